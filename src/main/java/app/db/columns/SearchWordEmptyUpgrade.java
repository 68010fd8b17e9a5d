/*
 * Gives SearchWordTable a TableColumnDefinition step whose addColumns body is empty, so this step
 * declares no columns at all.
 */
package app.db.columns;

import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import migration.TableColumnDefinition;

public class SearchWordEmptyUpgrade extends TableColumnDefinition<SearchWordTable> {

    public SearchWordEmptyUpgrade(Class<SearchWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // no columns added in this version
    }
}
