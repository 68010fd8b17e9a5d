/*
 * Declares one INTEGER column, rightNum, on WordTable via addColumn in defineColumns, as the
 * ErrorWord and Vocab variants do.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

/**
 * 添加正确数量字段
 */
public class WordRightNumColumns extends TableColumnDefinition<WordTable> {
    /**
     * Forwards the class token to the base.
     */
    public WordRightNumColumns(Class<WordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:rightNum
        addColumn(SQLiteType.INTEGER, WordTable_Table.rightNum.b1().Q0());
    }
}
