/*
 * Declares one TEXT column, phrase_json, on WordTable through a single addColumn call in
 * defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordPhraseColumns extends TableColumnDefinition<WordTable> {
    /**
     * Forwards the WordTable class token to the base unchanged.
     */
    public WordPhraseColumns(Class<WordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:phrase_json
        addColumn(SQLiteType.TEXT, WordTable_Table.phrase_json.b1().Q0());
    }
}
