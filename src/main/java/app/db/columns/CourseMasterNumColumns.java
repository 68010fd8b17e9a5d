/*
 * Declares one INTEGER column, master_num, on CourseTable through a single addColumn call in
 * defineColumns, using the TableColumnDefinition base.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import migration.TableColumnDefinition;

/**
 * column:master_num
 */
public class CourseMasterNumColumns extends TableColumnDefinition<CourseTable> {
    /**
     * Forwards the CourseTable class token to the base, and nothing else is stored.
     */
    public CourseMasterNumColumns(Class<CourseTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:master_num
        addColumn(SQLiteType.INTEGER, CourseTable_Table.master_num.b1().Q0());
    }
}
