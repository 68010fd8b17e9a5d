/*
 * Declares ten TEXT columns on WordTable, one addColumn call each inside defineColumns. The word_
 * and _trans columns come in a, b, c order, followed by the antonym and synonym JSON columns. The
 * ErrorWord, SearchWord and Vocab text classes declare the identical set, so changing only this
 * class makes the four definitions differ.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

/**
 * text:en_videourl,en_thumbnailurl,word_a,word_b,word_c,a_trans,b_trans,c_trans,antonym_json,synonym_json
 */
public class WordTextColumns extends TableColumnDefinition<WordTable> {
    /**
     * Forwards the WordTable class token to the TableColumnDefinition base.
     */
    public WordTextColumns(Class<WordTable> tClass) {
        super(tClass);
    }

    /**
     * Every call here passes SQLiteType.TEXT; an integer column would use SQLiteType.INTEGER.
     */
    @Override
    public void defineColumns() {

        // 添加column:en_videourl
        addColumn(SQLiteType.TEXT, WordTable_Table.en_videourl.b1().Q0());

        // 添加column:en_thumbnailurl
        addColumn(SQLiteType.TEXT, WordTable_Table.en_thumbnailurl.b1().Q0());

        // 添加column:word_a
        addColumn(SQLiteType.TEXT, WordTable_Table.word_a.b1().Q0());

        // 添加column:word_b
        addColumn(SQLiteType.TEXT, WordTable_Table.word_b.b1().Q0());

        // 添加column:word_c
        addColumn(SQLiteType.TEXT, WordTable_Table.word_c.b1().Q0());

        // 添加column:a_trans
        addColumn(SQLiteType.TEXT, WordTable_Table.a_trans.b1().Q0());

        // 添加column:b_trans
        addColumn(SQLiteType.TEXT, WordTable_Table.b_trans.b1().Q0());

        // 添加column:c_trans
        addColumn(SQLiteType.TEXT, WordTable_Table.c_trans.b1().Q0());

        // 添加column:antonym_json
        addColumn(SQLiteType.TEXT, WordTable_Table.antonym_json.b1().Q0());

        // 添加column:synonym_json
        addColumn(SQLiteType.TEXT, WordTable_Table.synonym_json.b1().Q0());
    }
}
