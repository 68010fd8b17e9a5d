/*
 * Declares six TEXT columns for VocabTable, translation_x_json through translation_y_json, by
 * overriding addColumns from TableColumnDefinition. Each column comes from a generated
 * VocabTable_Table property.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabTranslationJsonColumns extends TableColumnDefinition<VocabTable> {

    public VocabTranslationJsonColumns(Class<VocabTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // All six are TEXT with one call each. ErrorWordTable and SearchWordTable receive the same
        // six in this order.
        addColumn(SQLiteType.TEXT, VocabTable_Table.translation_x_json.b1().Q0());
        addColumn(SQLiteType.TEXT, VocabTable_Table.translation_c_json.b1().Q0());
        addColumn(SQLiteType.TEXT, VocabTable_Table.translation_g_json.b1().Q0());
        addColumn(SQLiteType.TEXT, VocabTable_Table.translation_s_json.b1().Q0());
        addColumn(SQLiteType.TEXT, VocabTable_Table.translation_l_json.b1().Q0());
        addColumn(SQLiteType.TEXT, VocabTable_Table.translation_y_json.b1().Q0());
    }
}
