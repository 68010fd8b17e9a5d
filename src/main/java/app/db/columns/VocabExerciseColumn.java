/*
 * Declares the special_exercise_complete property of VocabTable as an INTEGER column through
 * defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabExerciseColumn extends TableColumnDefinition<VocabTable>{

    public VocabExerciseColumn(Class<VocabTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only addColumn call. WordExerciseColumn declares the same property for
        // WordTable.
        addColumn(SQLiteType.INTEGER, VocabTable_Table.special_exercise_complete.b1().Q0());
    }

}
