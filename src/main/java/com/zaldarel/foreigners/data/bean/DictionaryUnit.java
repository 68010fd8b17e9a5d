/*
 * Serializable unit record that extends DBFlow's BaseModel, mixing stored counts and related
 * chapters with selection and animation flags for display.
 */
package com.zaldarel.foreigners.data.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

// 单元
public class DictionaryUnit extends BaseModel implements Serializable {
    public String id; // 单元id
    public String book_id;
    public String name;//单元名称
    public int total; //总数
    public int master;//已掌握
    public int star; //完成星星数
    public List<UnitChapter> chapters;//关联的章节
    public boolean isSelected;//用于批量选择时的选中
    public boolean animated;
    public int unit_words_cnt; // 单元所有单词数量
    public int unit_words_lea;//已学单词数量
}
