/*
 * Declares one INTEGER column, rightNum, on ErrorWordTable via addColumn in defineColumns. The
 * Vocab and Word variants add the same column to their own tables.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

/**
 * 添加正确数量字段
 */
public class ErrorWordRightNumColumns extends TableColumnDefinition<ErrorWordTable> {
    /**
     * Forwards the class token to the base.
     */
    public ErrorWordRightNumColumns(Class<ErrorWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:rightNum
        addColumn(SQLiteType.INTEGER, ErrorWordTable_Table.rightNum.b1().Q0());
    }
}
