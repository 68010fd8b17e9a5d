/*
 * Declares one TEXT column, spell_audiourl, on WordTable through a single addColumn call in the
 * defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

/**
 * column:spell_audiourl
 */
public class WordSpellAudioColumns extends TableColumnDefinition<WordTable> {
    /**
     * Forwards the WordTable class token to the base unchanged.
     */
    public WordSpellAudioColumns(Class<WordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:spell_audiourl
        addColumn(SQLiteType.TEXT, WordTable_Table.spell_audiourl.b1().Q0());
    }
}
