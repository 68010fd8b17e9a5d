// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor whose by-name getters give null or 0 for a missing column or a NULL value. */
public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private boolean missing(int index) {
        return index == -1 || isNull(index);
    }

    public String getStringOrDefault(String column) {
        int index = getColumnIndex(column);
        return missing(index) ? null : getString(index);
    }

    public int getIntOrDefault(String column) {
        int index = getColumnIndex(column);
        return missing(index) ? 0 : getInt(index);
    }

    public long getLongOrDefault(String column) {
        int index = getColumnIndex(column);
        return missing(index) ? 0 : getLong(index);
    }

    /** The float of the column, 0 when missing or NULL. */
    public float v(String column) {
        int index = getColumnIndex(column);
        return missing(index) ? 0 : getFloat(index);
    }

    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
