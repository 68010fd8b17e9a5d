/*
 * Declares one TEXT column, etyma_json, for WordTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordEtymaJsonColumn extends TableColumnDefinition<WordTable> {

    public WordEtymaJsonColumn(Class<WordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // This matches the TEXT etyma_json columns declared for ErrorWordTable and VocabTable.
        addColumn(SQLiteType.TEXT, WordTable_Table.etyma_json.b1().Q0());
    }
}
