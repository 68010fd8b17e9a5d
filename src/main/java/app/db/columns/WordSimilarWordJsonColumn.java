/*
 * Declares one TEXT column for WordTable: defineColumn gives addColumn that SQLite type and the
 * value taken from WordTable_Table.similar_word_json, and the constructor passes the table class
 * to the superclass.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordSimilarWordJsonColumn extends TableColumnDefinition<WordTable> {
    public WordSimilarWordJsonColumn(Class<WordTable> databaseClass) {
        super(databaseClass);
    }

    @Override
    public void defineColumn() {
        addColumn(SQLiteType.TEXT, WordTable_Table.similar_word_json.b1().Q0());
    }

}
