/*
 * Declares one TEXT column for VocabTable by giving addColumn that SQLite type and the value
 * reached via VocabTable_Table.similar_word_json, with the table class passed up through the
 * constructor.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabSimilarWordJsonColumn extends TableColumnDefinition<VocabTable> {
    public VocabSimilarWordJsonColumn(Class<VocabTable> databaseClass) {
        super(databaseClass);
    }

    @Override
    public void defineColumn() {
        addColumn(SQLiteType.TEXT, VocabTable_Table.similar_word_json.b1().Q0());
    }

}
