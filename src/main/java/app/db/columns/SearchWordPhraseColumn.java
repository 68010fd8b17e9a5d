/*
 * Declares SearchWordTable's phrase_json property as a TEXT column inside the defineColumns
 * override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordPhraseColumn extends TableColumnDefinition<SearchWordTable> {

    public SearchWordPhraseColumn(Class<SearchWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only addColumn call. ErrorWordPhraseColumn declares the same property for
        // ErrorWordTable.
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.phrase_json.b1().Q0());
    }

}
