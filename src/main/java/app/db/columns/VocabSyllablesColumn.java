/*
 * Declares the syllables property of VocabTable as a TEXT column through the defineColumns
 * override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabSyllablesColumn extends TableColumnDefinition<VocabTable> {

    public VocabSyllablesColumn(Class<VocabTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only statement, matching the other syllables classes.
        addColumn(SQLiteType.TEXT, VocabTable_Table.syllables.b1().Q0());
    }

}
