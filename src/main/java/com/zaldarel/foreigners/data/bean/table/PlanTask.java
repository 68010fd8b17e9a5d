package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class PlanTask extends BaseModel implements Serializable {

    public String user_id;//用户id

    public int id;//目标id

    public String name;//目标名称

    public int goal;//最终目标

    public int progress;//完成进度

    public int reward;//奖励次数

    public int jump;//跳过次数

    public String date;//目标日期

    public String goalList;

    public String progressList;

    /**
     * No column exists for isLock, so it is not stored and loads as false.
     */
    public boolean isLock;

    /**
     * Shown with the task; like isLock it has no column and is not stored.
     */
    public String desc;
}
