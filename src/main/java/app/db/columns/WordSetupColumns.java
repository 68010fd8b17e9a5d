/*
 * Calls WordTableDao.deleteAll from defineColumns and declares no columns for WordTable.
 */
package app.db.columns;

import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import migration.TableColumnDefinition;

public class WordSetupColumns extends TableColumnDefinition<WordTable>{

    public WordSetupColumns(Class<WordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only statement, so the DAO call runs each time defineColumns is invoked.
        WordTableDao.deleteAll();
    }

}
