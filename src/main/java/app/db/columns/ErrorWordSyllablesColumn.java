/*
 * Declares ErrorWordTable's syllables property as a TEXT column when TableColumnDefinition calls
 * defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordSyllablesColumn extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordSyllablesColumn(Class<ErrorWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only statement. The Search, Vocab and Word syllables classes follow the same
        // single-call pattern.
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.syllables.b1().Q0());
    }

}
