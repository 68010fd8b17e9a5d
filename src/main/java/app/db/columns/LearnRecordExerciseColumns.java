/*
 * Declares one INTEGER column, exercise_type, on LearnRecordTable by calling addColumn once from
 * defineColumns in the TableColumnDefinition base.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable_Table;
import migration.TableColumnDefinition;

/**
 * column:exercise_type
 */
public class LearnRecordExerciseColumns extends TableColumnDefinition<LearnRecordTable> {
    /**
     * Forwards the LearnRecordTable class token to the base; the class holds no state.
     */
    public LearnRecordExerciseColumns(Class<LearnRecordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:exercise_type
        addColumn(SQLiteType.INTEGER, LearnRecordTable_Table.exercise_type.b1().Q0());
    }
}
