/*
 * Row model for SeasonTaskTable whose public fields SeasonTaskTable_Table reads and writes
 * directly, with day and task_id together as the key.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SeasonTaskTable extends BaseModel implements Serializable {
    public int day;
    public int task_id;
    public int task_type;
    public int sort;
    public String name;
    public int experience;
    public int flag;
    public int number;
    public int progress;
    public String imageurl;
}
