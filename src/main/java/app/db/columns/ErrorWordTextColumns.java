/*
 * Declares ten TEXT columns on ErrorWordTable, one addColumn call each inside defineColumns. The
 * word_ and _trans columns come in a, b, c order, followed by the antonym and synonym JSON
 * columns. SearchWordTextColumns, VocabTextColumns and WordTextColumns declare the identical
 * ten-column set, so changing only this class makes the four definitions differ.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

/**
 * text:en_videourl,en_thumbnailurl,word_a,word_b,word_c,a_trans,b_trans,c_trans,antonym_json,synonym_json
 */
public class ErrorWordTextColumns extends TableColumnDefinition<ErrorWordTable> {
    /**
     * Forwards the ErrorWordTable class token to the TableColumnDefinition base.
     */
    public ErrorWordTextColumns(Class<ErrorWordTable> tClass) {
        super(tClass);
    }

    /**
     * Every call here passes SQLiteType.TEXT; an integer column would use SQLiteType.INTEGER, as
     * the RightNum classes do.
     */
    @Override
    public void defineColumns() {

        // 添加column:en_videourl
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.en_videourl.b1().Q0());

        // 添加column:en_thumbnailurl
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.en_thumbnailurl.b1().Q0());

        // 添加column:word_a
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.word_a.b1().Q0());

        // 添加column:word_b
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.word_b.b1().Q0());

        // 添加column:word_c
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.word_c.b1().Q0());

        // 添加column:a_trans
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.a_trans.b1().Q0());

        // 添加column:b_trans
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.b_trans.b1().Q0());

        // 添加column:c_trans
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.c_trans.b1().Q0());

        // 添加column:antonym_json
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.antonym_json.b1().Q0());

        // 添加column:synonym_json
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.synonym_json.b1().Q0());
    }
}
