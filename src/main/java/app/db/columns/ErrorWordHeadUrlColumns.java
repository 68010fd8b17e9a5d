/*
 * Declares two TEXT columns for ErrorWordTable, head_videourl then head_thumbnailurl, by
 * overriding addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordHeadUrlColumns extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordHeadUrlColumns(Class<ErrorWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // Each column has its own addColumn call, so changing or dropping one here leaves the
        // other untouched.
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.head_videourl.b1().Q0());
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.head_thumbnailurl.b1().Q0());
    }
}
