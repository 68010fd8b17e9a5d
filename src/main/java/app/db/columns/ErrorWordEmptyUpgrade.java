/*
 * Gives ErrorWordTable a TableColumnDefinition step whose addColumns body is empty, so this step
 * declares no columns at all.
 */
package app.db.columns;

import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import migration.TableColumnDefinition;

public class ErrorWordEmptyUpgrade extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordEmptyUpgrade(Class<ErrorWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // no columns added in this version
    }
}
