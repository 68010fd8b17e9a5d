/*
 * Declares two TEXT columns for ErrorWordTable, en_trans_json and am_trans_json, by overriding
 * addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordTransJsonColumns extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordTransJsonColumns(Class<ErrorWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // The same pair, in the same order, is declared for SearchWordTable, VocabTable and
        // WordTable by their own TransJson classes.
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.en_trans_json.b1().Q0());
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.am_trans_json.b1().Q0());
    }
}
