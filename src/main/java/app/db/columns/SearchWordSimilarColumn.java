/*
 * Declares the similar_word_json property of SearchWordTable as a TEXT column through
 * defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordSimilarColumn extends TableColumnDefinition<SearchWordTable> {

    public SearchWordSimilarColumn(Class<SearchWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is a single call whose property comes from SearchWordTable_Table, matching the
        // generic type.
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.similar_word_json.b1().Q0());
    }

}
