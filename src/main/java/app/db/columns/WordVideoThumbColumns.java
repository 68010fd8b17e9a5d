/*
 * Declares two TEXT columns for WordTable, new_savideourl then new_sathumbnailurl, by overriding
 * addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordVideoThumbColumns extends TableColumnDefinition<WordTable> {

    public WordVideoThumbColumns(Class<WordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // This pair is separate from WordVideoColumns and WordHeadUrlColumns, and only WordTable
        // gets it among these files.
        addColumn(SQLiteType.TEXT, WordTable_Table.new_savideourl.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.new_sathumbnailurl.b1().Q0());
    }
}
