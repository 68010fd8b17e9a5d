/*
 * Declares one INTEGER column, had_2t, on CourseTable through a single addColumn call in the
 * defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import migration.TableColumnDefinition;

/**
 * column:had_2t
 */
public class CourseHad2tColumns extends TableColumnDefinition<CourseTable> {
    /**
     * Only forwards the table class token to the base constructor.
     */
    public CourseHad2tColumns(Class<CourseTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:had_2t
        addColumn(SQLiteType.INTEGER, CourseTable_Table.had_2t.b1().Q0());
    }
}
