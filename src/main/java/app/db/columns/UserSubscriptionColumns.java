/*
 * Declares two INTEGER columns on UserTable, subscription and then ctime_ts, through the
 * defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

public class UserSubscriptionColumns extends TableColumnDefinition<UserTable>{

    public UserSubscriptionColumns(Class<UserTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // Both properties come from UserTable_Table and use INTEGER, including ctime_ts.
        addColumn(SQLiteType.INTEGER, UserTable_Table.subscription.b1().Q0());
        addColumn(SQLiteType.INTEGER, UserTable_Table.ctime_ts.b1().Q0());
    }

}
