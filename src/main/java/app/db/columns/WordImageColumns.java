/*
 * Declares four TEXT columns on WordTable, c_imageurl, c_videourl, c_vthumbnailurl and
 * c_context_json, with one addColumn call each from defineColumns. It matches the set declared for
 * ErrorWordTable, SearchWordTable and VocabTable.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

/**
 * column:c_imageurl,c_videourl,c_vthumbnailurl,c_context_json
 */
public class WordImageColumns extends TableColumnDefinition<WordTable> {
    /**
     * Forwards the WordTable class token to the base.
     */
    public WordImageColumns(Class<WordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:c_imageurl
        addColumn(SQLiteType.TEXT, WordTable_Table.c_imageurl.b1().Q0());

        // 添加column:c_videourl
        addColumn(SQLiteType.TEXT, WordTable_Table.c_videourl.b1().Q0());

        // 添加column:c_vthumbnailurl
        addColumn(SQLiteType.TEXT, WordTable_Table.c_vthumbnailurl.b1().Q0());

        // 添加column:c_context_json
        addColumn(SQLiteType.TEXT, WordTable_Table.c_context_json.b1().Q0());
    }
}
