/*
 * Declares one INTEGER column, target, on UserTable through a single addColumn call in
 * defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

/**
 * column:target
 */
public class UserTargetColumns extends TableColumnDefinition<UserTable> {
    /**
     * Forwards the UserTable class token to the base unchanged.
     */
    public UserTargetColumns(Class<UserTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:target
        addColumn(SQLiteType.INTEGER, UserTable_Table.target.b1().Q0());
    }
}
