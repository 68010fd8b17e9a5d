/*
 * Declares VocabTable's zh_trans_status property as an INTEGER column inside defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabStatusColumn extends TableColumnDefinition<VocabTable> {

    public VocabStatusColumn(Class<VocabTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the single call. The property is taken from VocabTable_Table.
        addColumn(SQLiteType.INTEGER, VocabTable_Table.zh_trans_status.b1().Q0());
    }

}
