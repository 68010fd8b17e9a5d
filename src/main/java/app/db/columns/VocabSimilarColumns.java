/*
 * Declares one TEXT column, similar_json, on VocabTable through a single addColumn call in
 * defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

/**
 * column:similar_json
 */
public class VocabSimilarColumns extends TableColumnDefinition<VocabTable> {
    /**
     * Forwards the VocabTable class token to the base unchanged.
     */
    public VocabSimilarColumns(Class<VocabTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:similar_json
        addColumn(SQLiteType.TEXT, VocabTable_Table.similar_json.b1().Q0());
    }
}
