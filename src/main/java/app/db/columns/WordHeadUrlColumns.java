/*
 * Declares two TEXT columns for WordTable, head_videourl then head_thumbnailurl, by overriding
 * addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordHeadUrlColumns extends TableColumnDefinition<WordTable> {

    public WordHeadUrlColumns(Class<WordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // Each column has its own call, so one can be changed without touching the other.
        addColumn(SQLiteType.TEXT, WordTable_Table.head_videourl.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.head_thumbnailurl.b1().Q0());
    }
}
