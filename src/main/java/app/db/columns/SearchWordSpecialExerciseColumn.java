/*
 * Declares one INTEGER column, special_exercise_complete, for SearchWordTable by overriding
 * addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordSpecialExerciseColumn extends TableColumnDefinition<SearchWordTable> {

    public SearchWordSpecialExerciseColumn(Class<SearchWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // ErrorWordSpecialExerciseColumn declares the same property with the same INTEGER type for
        // ErrorWordTable.
        addColumn(SQLiteType.INTEGER, SearchWordTable_Table.special_exercise_complete.b1().Q0());
    }
}
