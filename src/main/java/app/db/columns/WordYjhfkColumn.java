/*
 * Declares one TEXT column, yjhfk, for WordTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordYjhfkColumn extends TableColumnDefinition<WordTable> {

    public WordYjhfkColumn(Class<WordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // The same yjhfk property is TEXT on ErrorWordTable, SearchWordTable and VocabTable too.
        addColumn(SQLiteType.TEXT, WordTable_Table.yjhfk.b1().Q0());
    }
}
