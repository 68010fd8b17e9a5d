/*
 * Declares the phrase_json property of ErrorWordTable as a TEXT column when defineColumns runs.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordPhraseColumn extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordPhraseColumn(Class<ErrorWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only addColumn call. SearchWordPhraseColumn mirrors it for SearchWordTable.
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.phrase_json.b1().Q0());
    }

}
