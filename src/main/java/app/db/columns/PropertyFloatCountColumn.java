/*
 * Declares one REAL column, floatCount, for PropertyTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.PropertyTable;
import com.zaldarel.foreigners.data.bean.table.PropertyTable_Table;
import migration.TableColumnDefinition;

public class PropertyFloatCountColumn extends TableColumnDefinition<PropertyTable> {

    public PropertyFloatCountColumn(Class<PropertyTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // REAL is SQLite's floating-point affinity, and no other column in these files is declared
        // with it.
        addColumn(SQLiteType.REAL, PropertyTable_Table.floatCount.b1().Q0());
    }
}
