/*
 * Declares the difficulty property of SearchWordTable as an INTEGER column when defineColumns
 * runs.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordDifficultyColumn extends TableColumnDefinition<SearchWordTable> {

    public SearchWordDifficultyColumn(Class<SearchWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the single call. The ErrorWord and Vocab difficulty classes repeat the pattern
        // for their own tables.
        addColumn(SQLiteType.INTEGER, SearchWordTable_Table.difficulty.b1().Q0());
    }

}
