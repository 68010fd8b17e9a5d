/*
 * Declares one INTEGER column, rightNum, on VocabTable via addColumn in defineColumns, as the
 * ErrorWord and Word variants do.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

/**
 * 添加正确数量字段
 */
public class VocabRightNumColumns extends TableColumnDefinition<VocabTable> {
    /**
     * Forwards the class token to the base.
     */
    public VocabRightNumColumns(Class<VocabTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:rightNum
        addColumn(SQLiteType.INTEGER, VocabTable_Table.rightNum.b1().Q0());
    }
}
