/*
 * Declares one TEXT column, a_h_thumbnail, for VocabTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabThumbnailColumn extends TableColumnDefinition<VocabTable> {

    public VocabThumbnailColumn(Class<VocabTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // ErrorWordThumbnailColumn declares the same property as TEXT for ErrorWordTable.
        addColumn(SQLiteType.TEXT, VocabTable_Table.a_h_thumbnail.b1().Q0());
    }
}
