/*
 * Holds one section: the ten fields from number to book_id are the columns SectionTable_Table
 * stores, and clone returns a shallow field-by-field copy.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SectionTable extends BaseModel implements Serializable, Cloneable {

    public int number;
    public String name;
    public int start;
    public int learn;
    public int total;
    public int spell_count;
    public int read_count;
    public String unit_id;
    public String unit_name;
    public String book_id;
    // Map state kept only in memory (as in UnitChapter); SectionTable_Table stores none of it.
    public int status, page, position, index, unit_index;
    public boolean animated, not_learn;


    @Override
    public SectionTable clone() {
        SectionTable tableTemp = null;
        try {
            // Every field is a primitive or a String, so the shallow copy shares no mutable state;
            // on CloneNotSupportedException the trace is printed and null is returned.
            tableTemp = (SectionTable) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return tableTemp;
    }
}
