/*
 * Declares one INTEGER column, sybd, for StatDetail by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.StatDetail_Table;
import migration.TableColumnDefinition;

public class StatDetailSybdColumn  extends TableColumnDefinition<StatDetail> {

    /**
     * tableClass must be Class<StatDetail>, the same type the base class is parameterised with.
     */
    public StatDetailSybdColumn(Class<StatDetail> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        addColumn(SQLiteType.INTEGER, StatDetail_Table.sybd.b1().Q0());
    }
}
