/*
 * Declares four TEXT columns on ErrorWordTable, c_imageurl, c_videourl, c_vthumbnailurl and
 * c_context_json, with one addColumn call each from defineColumns. Sibling classes declare the
 * same four-column set on SearchWordTable, VocabTable and WordTable.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

/**
 * column:c_imageurl,c_videourl,c_vthumbnailurl,c_context_json
 */
public class ErrorWordImageColumns extends TableColumnDefinition<ErrorWordTable> {
    /**
     * Forwards the ErrorWordTable class token to the base.
     */
    public ErrorWordImageColumns(Class<ErrorWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:c_imageurl
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.c_imageurl.b1().Q0());

        // 添加column:c_videourl
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.c_videourl.b1().Q0());

        // 添加column:c_vthumbnailurl
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.c_vthumbnailurl.b1().Q0());

        // 添加column:c_context_json
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.c_context_json.b1().Q0());
    }
}
