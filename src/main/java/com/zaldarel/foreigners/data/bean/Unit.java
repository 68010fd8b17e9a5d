/*
 * Unit model extending DBFlow's BaseModel, holding its section rows, a lock flag, total and
 * learned word counts and an animation flag.
 */
package com.zaldarel.foreigners.data.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.zaldarel.foreigners.data.bean.table.SectionTable;

import java.io.Serializable;
import java.util.List;

/**
 * 单元
 */

public class Unit extends BaseModel implements Serializable {
    public String id;
    public String name;

    public List<SectionTable> sections;

    public boolean locked;

    public int total; //单元总的单词数
    public boolean animated;

    public int learn;//已学

}
