/*
 * Binds a TableColumnDefinition to LearnRecordTable with an empty defineColumns, so it declares no
 * column.
 */
package app.db.columns;

import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import migration.TableColumnDefinition;

public class LearnRecordStubColumns extends TableColumnDefinition<LearnRecordTable>{

    public LearnRecordStubColumns(Class<LearnRecordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {}

}
