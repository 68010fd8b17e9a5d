/*
 * Declares one INTEGER column, setime, for UserTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

public class UserSetimeColumn extends TableColumnDefinition<UserTable>{

    public UserSetimeColumn(Class<UserTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // The column reference is taken from the generated UserTable_Table property rather than a
        // literal string.
        addColumn(SQLiteType.INTEGER, UserTable_Table.setime.b1().Q0());
    }
}
