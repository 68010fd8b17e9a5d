/*
 * Declares the special_exercise_complete property of WordTable as an INTEGER column when
 * defineColumns runs.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordExerciseColumn extends TableColumnDefinition<WordTable>{

    public WordExerciseColumn(Class<WordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is a single call. VocabExerciseColumn declares the same property for VocabTable.
        addColumn(SQLiteType.INTEGER, WordTable_Table.special_exercise_complete.b1().Q0());
    }

}
