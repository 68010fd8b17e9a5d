/*
 * Declares one TEXT column, spell_audiourl, on ErrorWordTable through one addColumn call in
 * defineColumns. The SearchWord, Vocab and Word variants repeat it for their tables.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

/**
 * column:spell_audiourl
 */
public class ErrorWordSpellAudioColumns extends TableColumnDefinition<ErrorWordTable> {
    /**
     * Only forwards the class token to the base.
     */
    public ErrorWordSpellAudioColumns(Class<ErrorWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:spell_audiourl
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.spell_audiourl.b1().Q0());
    }
}
