/*
 * Stores one day's study and review group record. The SerializedName annotations map JSON keys
 * onto fields, and BaseModel ties the class to the database adapter.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * @function: (记录某一天某个任务中学习/复习的组数)
 */
public class EbbinghausRecordTable extends BaseModel implements Cloneable{
    public long id;
    @SerializedName("cdate")
    public String study_time="";//上课时间，如2012-01-12
    @SerializedName("n_list")
    public int learn_group_num;//学/复习第几组(大部分时候这个属性都是确定的,除非复习曾经的其他组)
    public int learn_group_status;//组状态 0未学习(可以学习的时候才设为0),1学习中SPRITE_STUDY_STATUS_DOING,2学习结束SPRITE_STUDY_STATUS_COMPLETE
    @SerializedName("p_group")
    public String review_group_num="";//已完成记忆组
    @SerializedName("c_group")
    public String complete_group_num="";
    public int current_review_group_num;//当前复习6.5的组号

    /**
     * Widens Object.clone to public. Every field is a primitive or an immutable String, so the
     * shallow copy shares no mutable state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
