/*
 * Ties LocalSearchWordTable to the TableColumnDefinition base but declares no columns, since its
 * defineColumns override has an empty body.
 */
package app.db.columns;

import com.zaldarel.foreigners.data.bean.table.LocalSearchWordTable;
import migration.TableColumnDefinition;

public class LocalSearchWordColumns extends TableColumnDefinition<LocalSearchWordTable> {
    public LocalSearchWordColumns(Class<LocalSearchWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {
    }
}
