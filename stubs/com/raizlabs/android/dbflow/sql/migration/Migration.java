// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** A schema change run, inside the upgrade's transaction, when the database version rises past its own. */
public interface Migration {
    void migrate(DatabaseWrapper database);
}
