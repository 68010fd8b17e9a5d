/*
 * Declares the show_ads property of UserTable as an INTEGER column when defineColumns runs.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import migration.TableColumnDefinition;

public class UserAdsColumn extends TableColumnDefinition<UserTable> {

    public UserAdsColumn(Class<UserTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the single addColumn call. The property comes from UserTable_Table.
        addColumn(SQLiteType.INTEGER, UserTable_Table.show_ads.b1().Q0());
    }

}
