/*
 * Declares one TEXT column, sa_h_thumbnail, on VocabTable through a single addColumn call in the
 * defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

/**
 * 文本:sa_h_thumbnail
 */
public class VocabSaThumbnailColumns extends TableColumnDefinition<VocabTable> {
    /**
     * Forwards the VocabTable class token to the base unchanged.
     */
    public VocabSaThumbnailColumns(Class<VocabTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:sa_h_thumbnail
        addColumn(SQLiteType.TEXT, VocabTable_Table.sa_h_thumbnail.b1().Q0());
    }
}
