/*
 * Declares two columns on UserTable in one defineColumns override: inviter_code as INTEGER and
 * invite_code as TEXT, so the two codes are stored with different SQLite types.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

/**
 * column:inviter_code,invite_code
 */
public class UserInviteColumns extends TableColumnDefinition<UserTable> {
    /**
     * Forwards the UserTable class token to the base.
     */
    public UserInviteColumns(Class<UserTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:inviter_code
        addColumn(SQLiteType.INTEGER, UserTable_Table.inviter_code.b1().Q0());

        // 添加column:invite_code
        addColumn(SQLiteType.TEXT, UserTable_Table.invite_code.b1().Q0());
    }
}
