/*
 * Declares three TEXT columns for VocabTable, word_a_s_video, word_b_s_video and word_c_s_video,
 * by overriding addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabVideoColumns extends TableColumnDefinition<VocabTable> {

    public VocabVideoColumns(Class<VocabTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // SearchWordVideoColumns and WordVideoColumns declare these three properties in this same
        // order.
        addColumn(SQLiteType.TEXT, VocabTable_Table.word_a_s_video.b1().Q0());
        addColumn(SQLiteType.TEXT, VocabTable_Table.word_b_s_video.b1().Q0());
        addColumn(SQLiteType.TEXT, VocabTable_Table.word_c_s_video.b1().Q0());
    }
}
