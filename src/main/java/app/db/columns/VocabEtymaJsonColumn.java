/*
 * Declares one TEXT column, etyma_json, for VocabTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabEtymaJsonColumn extends TableColumnDefinition<VocabTable> {

    public VocabEtymaJsonColumn(Class<VocabTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // ErrorWordTable and WordTable get the same etyma_json property as TEXT from their own
        // classes.
        addColumn(SQLiteType.TEXT, VocabTable_Table.etyma_json.b1().Q0());
    }
}
