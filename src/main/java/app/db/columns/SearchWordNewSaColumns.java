/*
 * Declares two TEXT columns on SearchWordTable, new_savideourl and new_sathumbnailurl, each
 * through its own addColumn call in defineColumns. It mirrors the ErrorWord and Vocab variants.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

/**
 * text:new_savideourl,new_sathumbnailurl
 */
public class SearchWordNewSaColumns extends TableColumnDefinition<SearchWordTable> {
    /**
     * Passes the class token to the base unchanged.
     */
    public SearchWordNewSaColumns(Class<SearchWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:new_savideourl
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.new_savideourl.b1().Q0());

        // 添加column:new_sathumbnailurl
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.new_sathumbnailurl.b1().Q0());
    }
}
