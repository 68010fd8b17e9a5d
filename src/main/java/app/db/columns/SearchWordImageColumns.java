/*
 * Declares four TEXT columns on SearchWordTable, c_imageurl, c_videourl, c_vthumbnailurl and
 * c_context_json, with one addColumn call each from defineColumns. It matches the four-column set
 * declared for ErrorWordTable, VocabTable and WordTable.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

/**
 * column:c_imageurl,c_videourl,c_vthumbnailurl,c_context_json
 */
public class SearchWordImageColumns extends TableColumnDefinition<SearchWordTable> {
    /**
     * Forwards the SearchWordTable class token to the base.
     */
    public SearchWordImageColumns(Class<SearchWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:c_imageurl
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.c_imageurl.b1().Q0());

        // 添加column:c_videourl
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.c_videourl.b1().Q0());

        // 添加column:c_vthumbnailurl
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.c_vthumbnailurl.b1().Q0());

        // 添加column:c_context_json
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.c_context_json.b1().Q0());
    }
}
