/*
 * Declares one INTEGER column, special_exercise_complete, for ErrorWordTable by overriding
 * addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordSpecialExerciseColumn extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordSpecialExerciseColumn(Class<ErrorWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // SearchWordSpecialExerciseColumn declares the same property with the same INTEGER type
        // for SearchWordTable.
        addColumn(SQLiteType.INTEGER, ErrorWordTable_Table.special_exercise_complete.b1().Q0());
    }
}
