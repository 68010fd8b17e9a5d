/*
 * Declares WordTable's syllables property as a TEXT column when defineColumns runs.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordSyllablesColumn extends TableColumnDefinition<WordTable> {

    public WordSyllablesColumn(Class<WordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only statement, matching the other syllables declarations.
        addColumn(SQLiteType.TEXT, WordTable_Table.syllables.b1().Q0());
    }

}
