/*
 * Declares one INTEGER column, profession, for UserTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

public class UserProfessionColumn extends TableColumnDefinition<UserTable> {

    public UserProfessionColumn(Class<UserTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // UserReasonLevelColumns, UserSetimeColumn and UserVipTypeColumn declare further INTEGER
        // columns on the same UserTable.
        addColumn(SQLiteType.INTEGER, UserTable_Table.profession.b1().Q0());
    }
}
