/*
 * Declares three TEXT columns for WordTable, word_a_s_video, word_b_s_video and word_c_s_video, by
 * overriding addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordVideoColumns extends TableColumnDefinition<WordTable> {

    public WordVideoColumns(Class<WordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // These are the same three properties, in the same order, as in SearchWordVideoColumns and
        // VocabVideoColumns.
        addColumn(SQLiteType.TEXT, WordTable_Table.word_a_s_video.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.word_b_s_video.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.word_c_s_video.b1().Q0());
    }
}
