/*
 * Declares one INTEGER column, buka, for LearnRecordTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable_Table;
import migration.TableColumnDefinition;

public class LearnRecordBukaColumn extends TableColumnDefinition<LearnRecordTable> {

    public LearnRecordBukaColumn(Class<LearnRecordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // The column reference comes from the generated LearnRecordTable_Table property, and
        // INTEGER affinity in SQLite holds whole numbers.
        addColumn(SQLiteType.INTEGER, LearnRecordTable_Table.buka.b1().Q0());
    }
}
