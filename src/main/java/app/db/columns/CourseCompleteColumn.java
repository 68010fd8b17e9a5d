/*
 * Declares CourseTable's complete property as an INTEGER column when defineColumns runs.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import migration.TableColumnDefinition;

public class CourseCompleteColumn extends TableColumnDefinition<CourseTable> {

    /**
     * The table class is handed straight to the superclass; this class keeps no state of its own.
     */
    public CourseCompleteColumn(Class<CourseTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        addColumn(SQLiteType.INTEGER, CourseTable_Table.complete.b1().Q0());
    }

}
