/*
 * Declares six INTEGER columns for CourseTable in one defineColumns override: study_type first,
 * then the five properties ending in _today.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import migration.TableColumnDefinition;

public class CourseStudyColumns extends TableColumnDefinition<CourseTable>{

    public CourseStudyColumns(Class<CourseTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // All six calls pass SQLiteType.INTEGER, one call per CourseTable_Table property, in the
        // order written. A new property belongs in this list only if it also takes INTEGER.
        addColumn(SQLiteType.INTEGER, CourseTable_Table.study_type.b1().Q0());
        addColumn(SQLiteType.INTEGER, CourseTable_Table.learn_today.b1().Q0());
        addColumn(SQLiteType.INTEGER, CourseTable_Table.review_today.b1().Q0());
        addColumn(SQLiteType.INTEGER, CourseTable_Table.preview_today.b1().Q0());
        addColumn(SQLiteType.INTEGER, CourseTable_Table.test_today.b1().Q0());
        addColumn(SQLiteType.INTEGER, CourseTable_Table.strengthen_today.b1().Q0());
    }

}
