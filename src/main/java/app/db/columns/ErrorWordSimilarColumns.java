/*
 * Declares one TEXT column, similar_json, on ErrorWordTable through a single addColumn call in
 * defineColumns. Matching classes do the same for SearchWordTable and VocabTable.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

/**
 * column:similar_json
 */
public class ErrorWordSimilarColumns extends TableColumnDefinition<ErrorWordTable> {
    /**
     * Forwards the class token to the base unchanged.
     */
    public ErrorWordSimilarColumns(Class<ErrorWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:similar_json
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.similar_json.b1().Q0());
    }
}
