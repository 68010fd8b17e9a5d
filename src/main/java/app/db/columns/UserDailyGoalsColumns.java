/*
 * Declares three INTEGER columns on UserTable in one defineColumns call: temp_daily_goals,
 * strengthen_daily_goals and temp_strengthen_daily_goals.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

public class UserDailyGoalsColumns extends TableColumnDefinition<UserTable>{

    public UserDailyGoalsColumns(Class<UserTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // The three calls share SQLiteType.INTEGER and reach addColumn in the order written.
        addColumn(SQLiteType.INTEGER, UserTable_Table.temp_daily_goals.b1().Q0());
        addColumn(SQLiteType.INTEGER, UserTable_Table.strengthen_daily_goals.b1().Q0());
        addColumn(SQLiteType.INTEGER, UserTable_Table.temp_strengthen_daily_goals.b1().Q0());
    }

}
