/*
 * Declares CourseTable's times property as an INTEGER column when defineColumns runs.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import migration.TableColumnDefinition;

public class CourseTimesColumn extends TableColumnDefinition<CourseTable>{

    public CourseTimesColumn(Class<CourseTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the single addColumn call. The table class reached the superclass through the
        // constructor.
        addColumn(SQLiteType.INTEGER, CourseTable_Table.times.b1().Q0());
    }

}
