/*
 * Declares one INTEGER column, auto_open, on HangTable through a single addColumn call in the
 * defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.HangTable;
import com.zaldarel.foreigners.data.bean.table.HangTable_Table;
import migration.TableColumnDefinition;

/**
 * column:auto_open
 */
public class HangAutoOpenColumns extends TableColumnDefinition<HangTable> {
    /**
     * Forwards the HangTable class token to the base unchanged.
     */
    public HangAutoOpenColumns(Class<HangTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:auto_open
        addColumn(SQLiteType.INTEGER, HangTable_Table.auto_open.b1().Q0());
    }
}
