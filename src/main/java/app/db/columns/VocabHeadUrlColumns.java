/*
 * Declares two TEXT columns for VocabTable, head_videourl then head_thumbnailurl, by overriding
 * addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabHeadUrlColumns extends TableColumnDefinition<VocabTable> {

    public VocabHeadUrlColumns(Class<VocabTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // The same pair is declared in this order for ErrorWordTable and WordTable.
        addColumn(SQLiteType.TEXT, VocabTable_Table.head_videourl.b1().Q0());
        addColumn(SQLiteType.TEXT, VocabTable_Table.head_thumbnailurl.b1().Q0());
    }
}
