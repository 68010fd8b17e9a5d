/*
 * Declares the zh_trans_status property of ErrorWordTable as an INTEGER column inside
 * defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordStatusColumn extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordStatusColumn(Class<ErrorWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // The same property name is declared for SearchWordTable, VocabTable and WordTable by the
        // matching Status classes.
        addColumn(SQLiteType.INTEGER, ErrorWordTable_Table.zh_trans_status.b1().Q0());
    }

}
