/*
 * Declares two TEXT columns for VocabTable, en_trans_json and am_trans_json, by overriding
 * addColumns from TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabTransJsonColumns extends TableColumnDefinition<VocabTable> {

    public VocabTransJsonColumns(Class<VocabTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // There is one addColumn call per column, so either can be changed or removed without
        // touching the other.
        addColumn(SQLiteType.TEXT, VocabTable_Table.en_trans_json.b1().Q0());
        addColumn(SQLiteType.TEXT, VocabTable_Table.am_trans_json.b1().Q0());
    }
}
