/*
 * Holds a user's study statistics as public fields: counts of books, days, minutes and words,
 * along with ranks, points and stars, with the rates held as strings.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class StatDetail extends BaseModel implements Serializable{
    public int complete_book_count;
    public int total_study_days;//成长周期
    public int total_study_minutes;
    public int average_study_minutes;//平均学习时间
    public int new_learnt_words_count;
    public int average_study_words;//每日掌握
    public int master_words_count;//总掌握
    public int share_count;
    /**
     * The rates are strings while every count is an int, so arithmetic on them needs parsing
     * first.
     */
    public String right_rate;//每日平均正确率
    public String three_star_rate;
    public int star_count;
    public int today_study;
    public String user_id;
    public String segment_rank;
    public int user_rank;
    public int points;
    public int max_days;
    public int sybd;
}
