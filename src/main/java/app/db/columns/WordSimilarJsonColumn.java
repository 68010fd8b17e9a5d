/*
 * Declares one TEXT column, similar_json, for WordTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordSimilarJsonColumn extends TableColumnDefinition<WordTable> {

    public WordSimilarJsonColumn(Class<WordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // Among these files only WordTable gets similar_json, and its reference comes from the
        // generated WordTable_Table property.
        addColumn(SQLiteType.TEXT, WordTable_Table.similar_json.b1().Q0());
    }
}
