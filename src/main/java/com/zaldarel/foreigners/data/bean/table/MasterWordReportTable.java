/*
 * DBFlow model for one row with an auto-set long id, course and word ids, and an action type.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MasterWordReportTable extends BaseModel {

    public long id;

    public String course_id; //课程ID

    public String word_id; //掌握单词ID

    public String action_type;
}
