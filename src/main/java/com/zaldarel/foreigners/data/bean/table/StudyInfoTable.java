/*
 * Holds one word's study record, saved locally through DBFlow's BaseModel and sent as JSON through
 * Gson under short keys. The fields marked transient are skipped by Gson and Java serialization,
 * yet the table adapter still stores them.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.zaldarel.foreigners.ForeignersApp;

import java.io.Serializable;

/**
 * 本地存储单词学习的相关信息
 */
public class StudyInfoTable extends BaseModel implements Serializable {

    @SerializedName("w")
    public String word_id;

    //是课程的id
    public transient String tag_id;

    //单词的学习状态
    public transient int study_flag;
    //学习时长
    public transient long study_duration;
    @SerializedName("r")
    public int study_result;
    //学习时间
    @SerializedName("t")
    public String study_time;
    @SerializedName("ms")
    public long study_duration_ms;

    public StudyInfoTable() {
    }

    /**
     * Takes tag_id from the user's last course only when both that user and its last_course are
     * non-null; otherwise tag_id stays null.
     */
    public StudyInfoTable(UserTable userTable) {
        if (userTable != null) {
            if (userTable.last_course != null) {
                // tag_id is read from the last course of userTable.
                tag_id = userTable.last_course.course_id;
            }
        }
    }

}
