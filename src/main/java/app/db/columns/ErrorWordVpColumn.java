/*
 * Declares the had_vp_en property of ErrorWordTable as an INTEGER column through defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordVpColumn extends TableColumnDefinition<ErrorWordTable>{

    public ErrorWordVpColumn(Class<ErrorWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the single addColumn call. SearchWordVpColumn declares the same property for
        // SearchWordTable.
        addColumn(SQLiteType.INTEGER, ErrorWordTable_Table.had_vp_en.b1().Q0());
    }

}
