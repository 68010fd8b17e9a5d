// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

/** A column's name. */
public class NameAlias {
    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /** The name without quotes, e.g. word_id. */
    public String Q0() {
        return name;
    }
}
