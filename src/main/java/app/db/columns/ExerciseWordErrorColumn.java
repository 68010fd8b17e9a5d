/*
 * Declares one INTEGER column, error, for ExerciseWordTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable_Table;
import migration.TableColumnDefinition;

public class ExerciseWordErrorColumn extends TableColumnDefinition<ExerciseWordTable> {

    /**
     * The Class<ExerciseWordTable> parameter type lets the compiler reject any other table class
     * passed up to the base constructor.
     */
    public ExerciseWordErrorColumn(Class<ExerciseWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        addColumn(SQLiteType.INTEGER, ExerciseWordTable_Table.error.b1().Q0());
    }
}
