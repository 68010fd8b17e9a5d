/*
 * Declares VocabTable's difficulty property as an INTEGER column when defineColumns runs.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabDifficultyColumn extends TableColumnDefinition<VocabTable> {

    public VocabDifficultyColumn(Class<VocabTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the single call. ErrorWordTable and SearchWordTable get the same declaration
        // from their own classes.
        addColumn(SQLiteType.INTEGER, VocabTable_Table.difficulty.b1().Q0());
    }

}
