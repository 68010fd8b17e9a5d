/*
 * Declares one TEXT column, etyma_json, for ErrorWordTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordEtymaJsonColumn extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordEtymaJsonColumn(Class<ErrorWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // VocabTable and WordTable get the same etyma_json property as TEXT from their own
        // classes.
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.etyma_json.b1().Q0());
    }
}
