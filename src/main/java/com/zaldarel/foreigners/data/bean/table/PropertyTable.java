/*
 * Plain DBFlow model holding a name, user id, date, int count, float count and extra string.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class PropertyTable extends BaseModel implements Serializable {

    public String name;

    public String user_id;

    public String date;


    public int count;

    public float floatCount;

    public String extra;
}
