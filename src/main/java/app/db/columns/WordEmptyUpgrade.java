/*
 * Gives WordTable a TableColumnDefinition step whose addColumns body is empty, so this step
 * declares no columns at all.
 */
package app.db.columns;

import com.zaldarel.foreigners.data.bean.table.WordTable;
import migration.TableColumnDefinition;

public class WordEmptyUpgrade extends TableColumnDefinition<WordTable> {

    public WordEmptyUpgrade(Class<WordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // no columns added in this version
    }
}
