/*
 * Adds a TEXT column to the VocabTable definition: defineColumn passes the type and the value
 * taken from VocabTable_Table.phrase_json, and the constructor hands the table class upward.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabPhraseJsonColumn extends TableColumnDefinition<VocabTable> {
    public VocabPhraseJsonColumn(Class<VocabTable> databaseClass) {
        super(databaseClass);
    }

    @Override
    public void defineColumn() {
        addColumn(SQLiteType.TEXT, VocabTable_Table.phrase_json.b1().Q0());
    }

}
