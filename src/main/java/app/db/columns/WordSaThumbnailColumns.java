/*
 * Declares one TEXT column, sa_h_thumbnail, on WordTable through a single addColumn call in the
 * defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

/**
 * 文本:sa_h_thumbnail
 */
public class WordSaThumbnailColumns extends TableColumnDefinition<WordTable> {
    /**
     * Forwards the WordTable class token to the base unchanged.
     */
    public WordSaThumbnailColumns(Class<WordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:sa_h_thumbnail
        addColumn(SQLiteType.TEXT, WordTable_Table.sa_h_thumbnail.b1().Q0());
    }
}
