/*
 * Declares one TEXT column, yjhfk, for ErrorWordTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordYjhfkColumn extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordYjhfkColumn(Class<ErrorWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // The same yjhfk property is declared as TEXT for SearchWordTable, VocabTable and
        // WordTable too.
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.yjhfk.b1().Q0());
    }
}
