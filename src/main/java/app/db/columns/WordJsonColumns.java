/*
 * Adds TEXT columns for WordTable inside defineColumns. Each of its two addColumn calls passes
 * SQLiteType.TEXT.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordJsonColumns extends TableColumnDefinition<WordTable>{

    public WordJsonColumns(Class<WordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This call reads new_more_sentence_json from WordTable_Table and runs before the second
        // declaration.
        addColumn(SQLiteType.TEXT, WordTable_Table.new_more_sentence_json.b1().Q0());
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.video_explain_json.b1().Q0());
    }

}
