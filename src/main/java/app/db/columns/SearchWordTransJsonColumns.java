/*
 * Declares two TEXT columns for SearchWordTable, en_trans_json and am_trans_json, by overriding
 * addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordTransJsonColumns extends TableColumnDefinition<SearchWordTable> {

    public SearchWordTransJsonColumns(Class<SearchWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // There is one addColumn call per column, in the same order the matching ErrorWord, Vocab
        // and Word classes use.
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.en_trans_json.b1().Q0());
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.am_trans_json.b1().Q0());
    }
}
