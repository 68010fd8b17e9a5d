/*
 * Declares two TEXT columns on VocabTable, new_savideourl and new_sathumbnailurl, each through its
 * own addColumn call in defineColumns, mirroring the ErrorWord and SearchWord variants.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

/**
 * text:new_savideourl,new_sathumbnailurl
 */
public class VocabNewSaColumns extends TableColumnDefinition<VocabTable> {
    /**
     * Passes the class token to the base unchanged.
     */
    public VocabNewSaColumns(Class<VocabTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:new_savideourl
        addColumn(SQLiteType.TEXT, VocabTable_Table.new_savideourl.b1().Q0());

        // 添加column:new_sathumbnailurl
        addColumn(SQLiteType.TEXT, VocabTable_Table.new_sathumbnailurl.b1().Q0());
    }
}
