/*
 * Declares three TEXT columns for SearchWordTable, word_a_s_video, word_b_s_video and
 * word_c_s_video, by overriding addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordVideoColumns extends TableColumnDefinition<SearchWordTable> {

    public SearchWordVideoColumns(Class<SearchWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // VocabVideoColumns and WordVideoColumns declare these three properties in the same order,
        // also as TEXT.
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.word_a_s_video.b1().Q0());
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.word_b_s_video.b1().Q0());
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.word_c_s_video.b1().Q0());
    }
}
