/*
 * Declares one TEXT column, action_type, for MasterWordReportTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.MasterWordReportTable;
import com.zaldarel.foreigners.data.bean.table.MasterWordReportTable_Table;
import migration.TableColumnDefinition;

public class MasterWordReportActionTypeColumn extends TableColumnDefinition<MasterWordReportTable>{

    public MasterWordReportActionTypeColumn(Class<MasterWordReportTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {

        // The column is TEXT, not INTEGER, so under SQLite affinity rules its stored values are
        // kept as strings.
        addColumn(SQLiteType.TEXT, MasterWordReportTable_Table.action_type.b1().Q0());
    }
}
