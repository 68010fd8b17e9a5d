/*
 * Declares one TEXT column, file_key_json, on CourseTable by calling addColumn from the
 * defineColumns override of the TableColumnDefinition base.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import migration.TableColumnDefinition;

/**
 * column:file_key_json
 */
public class CourseFileKeyColumns extends TableColumnDefinition<CourseTable> {
    /**
     * Forwards the CourseTable class token to the base unchanged.
     */
    public CourseFileKeyColumns(Class<CourseTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:file_key_json
        addColumn(SQLiteType.TEXT, CourseTable_Table.file_key_json.b1().Q0());
    }
}
