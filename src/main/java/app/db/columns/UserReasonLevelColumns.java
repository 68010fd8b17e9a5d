/*
 * Declares two INTEGER columns for UserTable, s_reason then s_level, by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

public class UserReasonLevelColumns extends TableColumnDefinition<UserTable> {

    public UserReasonLevelColumns(Class<UserTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // Each column has its own addColumn call, and both use INTEGER like every other UserTable
        // column in these files.
        addColumn(SQLiteType.INTEGER, UserTable_Table.s_reason.b1().Q0());
        addColumn(SQLiteType.INTEGER, UserTable_Table.s_level.b1().Q0());
    }
}
