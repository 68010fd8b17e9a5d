/*
 * Declares one INTEGER column, vip_type, for UserTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

public class UserVipTypeColumn extends TableColumnDefinition<UserTable> {

    /**
     * The parameter type Class<UserTable> keeps callers from passing another table class to the
     * base.
     */
    public UserVipTypeColumn(Class<UserTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        addColumn(SQLiteType.INTEGER, UserTable_Table.vip_type.b1().Q0());
    }
}
