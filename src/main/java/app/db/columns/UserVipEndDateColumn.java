/*
 * Declares a TEXT column for UserTable: defineColumn hands addColumn that type with the value from
 * UserTable_Table.vip_end_date, and the constructor passes the table class to the superclass.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

public class UserVipEndDateColumn extends TableColumnDefinition<UserTable> {
    public UserVipEndDateColumn(Class<UserTable> databaseClass) {
        super(databaseClass);
    }

    @Override
    public void defineColumn() {
        addColumn(SQLiteType.TEXT, UserTable_Table.vip_end_date.b1().Q0());
    }

}
