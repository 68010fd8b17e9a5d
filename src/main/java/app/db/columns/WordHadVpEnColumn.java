/*
 * Adds an INTEGER column to the WordTable definition, passing addColumn that type and the value
 * reached through WordTable_Table.had_vp_en, with the constructor handing the table class upward.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordHadVpEnColumn extends TableColumnDefinition<WordTable> {
    public WordHadVpEnColumn(Class<WordTable> databaseClass) {
        super(databaseClass);
    }

    @Override
    public void defineColumn() {
        addColumn(SQLiteType.INTEGER, WordTable_Table.had_vp_en.b1().Q0());
    }

}
