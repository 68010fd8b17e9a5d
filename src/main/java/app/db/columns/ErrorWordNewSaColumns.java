/*
 * Declares two TEXT columns on ErrorWordTable, new_savideourl and new_sathumbnailurl, each through
 * its own addColumn call in defineColumns. SearchWordNewSaColumns and VocabNewSaColumns declare
 * the same pair for their tables.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

/**
 * text:new_savideourl,new_sathumbnailurl
 */
public class ErrorWordNewSaColumns extends TableColumnDefinition<ErrorWordTable> {
    /**
     * Passes the class token to the base unchanged.
     */
    public ErrorWordNewSaColumns(Class<ErrorWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:new_savideourl
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.new_savideourl.b1().Q0());

        // 添加column:new_sathumbnailurl
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.new_sathumbnailurl.b1().Q0());
    }
}
