/*
 * Declares the exercise_star property of LearnRecordTable as an INTEGER column in the
 * defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable_Table;
import migration.TableColumnDefinition;

public class LearnRecordStarColumn extends TableColumnDefinition<LearnRecordTable>{

    public LearnRecordStarColumn(Class<LearnRecordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only call. The property is read from LearnRecordTable_Table, matching the
        // generic type.
        addColumn(SQLiteType.INTEGER, LearnRecordTable_Table.exercise_star.b1().Q0());
    }

}
