/*
 * Declares one INTEGER column, report_exercise_data, for LearnRecordTable by overriding addColumns
 * from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable_Table;
import migration.TableColumnDefinition;

public class LearnRecordExerciseDataColumn extends TableColumnDefinition<LearnRecordTable> {

    /**
     * The generic parameter limits tableClass to Class<LearnRecordTable>, which matches the type
     * the base class is parameterised with.
     */
    public LearnRecordExerciseDataColumn(Class<LearnRecordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        addColumn(SQLiteType.INTEGER, LearnRecordTable_Table.report_exercise_data.b1().Q0());
    }
}
