/*
 * Declares the syllables property of SearchWordTable as a TEXT column in the defineColumns
 * override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordSyllablesColumn extends TableColumnDefinition<SearchWordTable> {

    public SearchWordSyllablesColumn(Class<SearchWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is a single addColumn call. The sibling syllables classes all pass TEXT as well.
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.syllables.b1().Q0());
    }

}
