/*
 * Calls WordTableDao.deleteAll() and then declares one TEXT column, image, for WordTable by
 * overriding addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import migration.TableColumnDefinition;

public class WordImageColumn extends TableColumnDefinition<WordTable> {

    public WordImageColumn(Class<WordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // This is the only step in these files that calls a DAO. It runs every time addColumns
        // does, before the column is declared.
        WordTableDao.deleteAll();
        addColumn(SQLiteType.TEXT, WordTable_Table.image.b1().Q0());
    }
}
