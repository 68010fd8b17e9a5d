/*
 * Declares the zh_trans_status property of WordTable as an INTEGER column inside defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordStatusColumn extends TableColumnDefinition<WordTable> {

    public WordStatusColumn(Class<WordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the single addColumn call. The property comes from WordTable_Table.
        addColumn(SQLiteType.INTEGER, WordTable_Table.zh_trans_status.b1().Q0());
    }

}
