/*
 * Declares SearchWordTable's had_vp_en property as an INTEGER column through defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordVpColumn extends TableColumnDefinition<SearchWordTable> {

    public SearchWordVpColumn(Class<SearchWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only call. ErrorWordVpColumn declares the same property for ErrorWordTable.
        addColumn(SQLiteType.INTEGER, SearchWordTable_Table.had_vp_en.b1().Q0());
    }

}
