/*
 * Gives VocabTable a TableColumnDefinition step whose addColumns body is empty, so this step
 * declares no columns at all.
 */
package app.db.columns;

import com.zaldarel.foreigners.data.bean.table.VocabTable;
import migration.TableColumnDefinition;

public class VocabEmptyUpgrade extends TableColumnDefinition<VocabTable> {
    public VocabEmptyUpgrade(Class<VocabTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // no columns added in this version
    }
}
