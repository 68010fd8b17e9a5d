/*
 * Declares one TEXT column, yjhfk, for VocabTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabYjhfkColumn extends TableColumnDefinition<VocabTable> {

    public VocabYjhfkColumn(Class<VocabTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // The column reference is taken from the generated VocabTable_Table property rather than a
        // literal string.
        addColumn(SQLiteType.TEXT, VocabTable_Table.yjhfk.b1().Q0());
    }
}
