/*
 * Declares one INTEGER column, learn_type, on WordTable through a single addColumn call in the
 * defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

/**
 * column:learn_type
 */
public class WordLearnTypeColumns extends TableColumnDefinition<WordTable> {
    /**
     * Forwards the WordTable class token to the base unchanged.
     */
    public WordLearnTypeColumns(Class<WordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:learn_type
        addColumn(SQLiteType.INTEGER, WordTable_Table.learn_type.b1().Q0());
    }
}
