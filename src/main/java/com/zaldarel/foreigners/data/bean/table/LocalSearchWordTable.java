/*
 * A database row for a locally searched word: id, translation, name and integer sort value.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LocalSearchWordTable extends BaseModel {
    public String wid;

    public String translation;

    public String name;

    public int sort;
}
