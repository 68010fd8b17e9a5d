/*
 * Declares ErrorWordTable's similar_word_json property as a TEXT column through the defineColumns
 * override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordSimilarColumn extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordSimilarColumn(Class<ErrorWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is a single call. The SearchWordTable counterpart lives in SearchWordSimilarColumn.
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.similar_word_json.b1().Q0());
    }

}
