package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

// 单元单词
public class DictionaryUnitWord implements Serializable {
    public String unit_id; // 单元id
    // 单词id
    public String word_id;
    public String word_name;//单词
    public int right; //答对次数
    public int score; //分数
    public int learned;//是否已经学过
    /**
     * Defaults to "" rather than null, so it can be compared without a null check.
     */
    public String header_name = "";
    public boolean isSelected;//用于批量选择时的选中
}
