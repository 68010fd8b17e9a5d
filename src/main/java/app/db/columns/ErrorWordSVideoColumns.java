/*
 * Declares three TEXT columns on ErrorWordTable, word_a_s_video, word_b_s_video and
 * word_c_s_video. It calls addColumn once per column in defineColumns, in a, b, c order.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

/**
 * text:word_a_s_video,word_b_s_video,word_c_s_video
 */
public class ErrorWordSVideoColumns extends TableColumnDefinition<ErrorWordTable> {
    /**
     * Forwards the ErrorWordTable class token to the TableColumnDefinition base; the class has no
     * fields of its own.
     */
    public ErrorWordSVideoColumns(Class<ErrorWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:word_a_s_video
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.word_a_s_video.b1().Q0());

        // 添加column:word_b_s_video
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.word_b_s_video.b1().Q0());

        // 添加column:word_c_s_video
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.word_c_s_video.b1().Q0());
    }
}
