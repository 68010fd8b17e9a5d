/*
 * Declares one TEXT column, yjhfk, for SearchWordTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordYjhfkColumn extends TableColumnDefinition<SearchWordTable> {

    public SearchWordYjhfkColumn(Class<SearchWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // The column reference is taken from the generated SearchWordTable_Table property rather
        // than a literal string.
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.yjhfk.b1().Q0());
    }
}
