/*
 * Declares one TEXT column, spell_audiourl, on VocabTable through a single addColumn call in the
 * defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

/**
 * column:spell_audiourl
 */
public class VocabSpellAudioColumns extends TableColumnDefinition<VocabTable> {
    /**
     * Forwards the VocabTable class token to the base unchanged.
     */
    public VocabSpellAudioColumns(Class<VocabTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:spell_audiourl
        addColumn(SQLiteType.TEXT, VocabTable_Table.spell_audiourl.b1().Q0());
    }
}
