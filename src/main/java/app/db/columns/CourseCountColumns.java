/*
 * Declares three INTEGER columns on CourseTable, sentence_count, savideo_count and explain_count,
 * by calling addColumn once per column inside the defineColumns override of the
 * TableColumnDefinition base.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import migration.TableColumnDefinition;

/**
 * 3个字段:sentence_count,savideo_count,explain_count
 */
public class CourseCountColumns extends TableColumnDefinition<CourseTable> {
    /**
     * Passes the CourseTable class token straight to the base and keeps no other state.
     */
    public CourseCountColumns(Class<CourseTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:sentence_count
        addColumn(SQLiteType.INTEGER, CourseTable_Table.sentence_count.b1().Q0());

        // 添加column:savideo_count
        addColumn(SQLiteType.INTEGER, CourseTable_Table.savideo_count.b1().Q0());

        // 添加column:explain_count
        addColumn(SQLiteType.INTEGER, CourseTable_Table.explain_count.b1().Q0());
    }
}
