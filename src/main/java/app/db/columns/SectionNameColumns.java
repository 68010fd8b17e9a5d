/*
 * Declares one TEXT column, name, on SectionTable through a single addColumn call in the
 * defineColumns override.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.SectionTable_Table;
import migration.TableColumnDefinition;

/**
 * 关卡名称字段：name
 */
public class SectionNameColumns extends TableColumnDefinition<SectionTable> {
    /**
     * Forwards the SectionTable class token to the base unchanged.
     */
    public SectionNameColumns(Class<SectionTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:name
        addColumn(SQLiteType.TEXT, SectionTable_Table.name.b1().Q0());
    }
}
