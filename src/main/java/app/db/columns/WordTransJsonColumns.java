/*
 * Declares two TEXT columns for WordTable, en_trans_json and am_trans_json, by overriding
 * addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordTransJsonColumns extends TableColumnDefinition<WordTable> {

    public WordTransJsonColumns(Class<WordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // ErrorWordTable, SearchWordTable and VocabTable get the same pair in this order.
        addColumn(SQLiteType.TEXT, WordTable_Table.en_trans_json.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.am_trans_json.b1().Q0());
    }
}
