/*
 * Declares one TEXT column, a_h_thumbnail, for ErrorWordTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordThumbnailColumn extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordThumbnailColumn(Class<ErrorWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // VocabThumbnailColumn declares the same a_h_thumbnail property as TEXT for VocabTable.
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.a_h_thumbnail.b1().Q0());
    }
}
