/*
 * Declares six TEXT columns for ErrorWordTable, translation_x_json through translation_y_json, by
 * overriding addColumns from TableColumnDefinition. Each column comes from a generated
 * ErrorWordTable_Table property.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordTranslationJsonColumns extends TableColumnDefinition<ErrorWordTable> {

    public ErrorWordTranslationJsonColumns(Class<ErrorWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {

        // All six share the TEXT type and get one call each. SearchWordTable and VocabTable
        // receive the same six in this order from their own classes.
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.translation_x_json.b1().Q0());
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.translation_c_json.b1().Q0());
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.translation_g_json.b1().Q0());
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.translation_s_json.b1().Q0());
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.translation_l_json.b1().Q0());
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.translation_y_json.b1().Q0());
    }
}
