/*
 * Declares the difficulty property of ErrorWordTable as an INTEGER column.
 * SearchWordDifficultyColumn and VocabDifficultyColumn do the same for their own tables.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordDifficultyColumn extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordDifficultyColumn(Class<ErrorWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // The property comes from ErrorWordTable_Table, which matches the generic type.
        addColumn(SQLiteType.INTEGER, ErrorWordTable_Table.difficulty.b1().Q0());
    }

}
