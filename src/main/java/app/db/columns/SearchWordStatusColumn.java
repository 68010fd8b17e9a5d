/*
 * Declares SearchWordTable's zh_trans_status property as an INTEGER column when defineColumns
 * runs.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordStatusColumn extends TableColumnDefinition<SearchWordTable> {

    public SearchWordStatusColumn(Class<SearchWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only statement. The other zh_trans_status classes pass the same INTEGER type
        // for their tables.
        addColumn(SQLiteType.INTEGER, SearchWordTable_Table.zh_trans_status.b1().Q0());
    }

}
