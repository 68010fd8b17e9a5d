/*
 * Declares the a_h_thumbnail property of WordTable as a TEXT column through defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordThumbnailColumn extends TableColumnDefinition<WordTable>{

    public WordThumbnailColumn(Class<WordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is a single call. The property is read from WordTable_Table.
        addColumn(SQLiteType.TEXT, WordTable_Table.a_h_thumbnail.b1().Q0());
    }

}
