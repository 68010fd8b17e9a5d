/*
 * A database row and serializable bean holding one word's learning result, test result and test
 * duration, keyed by word_id.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 学习结果表
 */
public class LearnResultTable extends BaseModel implements Serializable {

    /**
     * 单词ID
     */
    public String word_id;

    public LearnResultTable() {
    }

    /**
     * Sets only the id and the learning result. test_result keeps false and test_duration keeps 0.
     */
    public LearnResultTable(String word_id, boolean result) {
        this.word_id = word_id;
        this.learn_result = result;
    }

    /**
     * 学习结果  true 正确
     */
    public boolean learn_result;
    /**
     * 测试结果   true 正确
     */
    public boolean test_result;
    /**
     * 测试时长
     */
    public int test_duration;
}
