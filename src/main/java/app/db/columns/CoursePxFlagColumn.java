/*
 * Declares the px_flag property of CourseTable as an INTEGER column inside the defineColumns
 * override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import migration.TableColumnDefinition;

public class CoursePxFlagColumn extends TableColumnDefinition<CourseTable> {

    public CoursePxFlagColumn(Class<CourseTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only statement. The SQLite type is fixed here and does not come from the
        // property.
        addColumn(SQLiteType.INTEGER, CourseTable_Table.px_flag.b1().Q0());
    }

}
