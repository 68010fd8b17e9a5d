// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Work done inside one database transaction. */
public interface ITransaction {
    void execute(DatabaseWrapper databaseWrapper);
}
