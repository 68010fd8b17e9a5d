/*
 * Declares UserTable's bdate property as a TEXT column inside the defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

public class UserBirthdateColumn extends TableColumnDefinition<UserTable> {

    public UserBirthdateColumn(Class<UserTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only statement. The type passed is TEXT, not INTEGER.
        addColumn(SQLiteType.TEXT, UserTable_Table.bdate.b1().Q0());
    }

}
