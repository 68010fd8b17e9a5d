// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql;

/** The SQLite storage classes a column can be declared with. */
public enum SQLiteType {
    INTEGER, REAL, TEXT, BLOB
}
