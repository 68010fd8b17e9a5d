/*
 * Declares two TEXT columns for CourseTable, ad_image and then ad_jump, inside the defineColumns
 * override of TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import migration.TableColumnDefinition;

public class CourseAdColumns extends TableColumnDefinition<CourseTable>{

    public CourseAdColumns(Class<CourseTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // Both calls pass TEXT, and addColumn receives them in source order.
        addColumn(SQLiteType.TEXT, CourseTable_Table.ad_image.b1().Q0());
        addColumn(SQLiteType.TEXT, CourseTable_Table.ad_jump.b1().Q0());
    }

}
