package com.zaldarel.foreigners.data.bean.table;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 练习模块
 */
public class ExerciseWordTable extends BaseModel implements Serializable {
    public String wid;
    @SerializedName("word")
    public String name;
    public int right;
    public int error;
    /**
     * trans and isExpand have no column in ExerciseWordTable_Table, so they are never saved and
     * are lost on reload.
     */
    public String trans;

    public boolean isExpand;

    /**
     * Per-type marks from the practice list (above 0: that practice is done); like trans they have
     * no column.
     */
    public int spell;
    public int listen;
    public int pronounce;

    /**
     * Ticked for the next review on the start screen; every loaded word starts ticked (the screen
     * counts the whole list as selected). No column.
     */
    public boolean selected = true;
}
