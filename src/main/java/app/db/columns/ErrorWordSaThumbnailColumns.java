/*
 * Declares one TEXT column, sa_h_thumbnail, on ErrorWordTable through a single addColumn call in
 * the defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

/**
 * 文本:sa_h_thumbnail
 */
public class ErrorWordSaThumbnailColumns extends TableColumnDefinition<ErrorWordTable> {
    /**
     * Forwards the ErrorWordTable class token to the base constructor unchanged.
     */
    public ErrorWordSaThumbnailColumns(Class<ErrorWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:sa_h_thumbnail
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.sa_h_thumbnail.b1().Q0());
    }
}
