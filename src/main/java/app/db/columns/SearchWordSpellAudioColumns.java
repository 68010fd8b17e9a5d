/*
 * Declares one TEXT column, spell_audiourl, on SearchWordTable through one addColumn call in
 * defineColumns, matching the ErrorWord, Vocab and Word variants.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

/**
 * column:spell_audiourl
 */
public class SearchWordSpellAudioColumns extends TableColumnDefinition<SearchWordTable> {
    /**
     * Only forwards the class token to the base.
     */
    public SearchWordSpellAudioColumns(Class<SearchWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:spell_audiourl
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.spell_audiourl.b1().Q0());
    }
}
