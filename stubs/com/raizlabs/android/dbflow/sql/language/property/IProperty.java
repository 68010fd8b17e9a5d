// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language.property;

/** A column of a table. */
public interface IProperty {
    /** The quoted column name, e.g. `word_id`. */
    String getQuery();
}
