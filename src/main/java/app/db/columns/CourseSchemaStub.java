/*
 * Binds a TableColumnDefinition to CourseTable whose defineColumns is empty, so it adds no column.
 */
package app.db.columns;

import com.zaldarel.foreigners.data.bean.table.CourseTable;
import migration.TableColumnDefinition;

public class CourseSchemaStub extends TableColumnDefinition<CourseTable> {

    public CourseSchemaStub(Class<CourseTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {}
}
