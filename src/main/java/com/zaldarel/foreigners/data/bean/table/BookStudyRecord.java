/*
 * DBFlow model for a word's study record in a book, stored by BookStudyRecord_Table with word_id
 * as the key; word_state starts at 1 in new instances.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class BookStudyRecord extends BaseModel implements Serializable {
    public String word_id;						//词书单词id
    public int word_state=1;				// 词书单词学习状态
    public String study_time;				//单词学习时间
    public String review_flag;				//复习状态

    public int rightNum;            //复习时的测试正确次数
    public int number;

    public int sort;//排序
}
