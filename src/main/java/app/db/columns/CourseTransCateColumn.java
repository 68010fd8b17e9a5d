/*
 * Declares one INTEGER column, trans_cate, for CourseTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import migration.TableColumnDefinition;

public class CourseTransCateColumn extends TableColumnDefinition<CourseTable> {

    public CourseTransCateColumn(Class<CourseTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // The column reference comes from the generated CourseTable_Table property rather than a
        // literal string.
        addColumn(SQLiteType.INTEGER, CourseTable_Table.trans_cate.b1().Q0());
    }
}
