/*
 * Declares six TEXT columns on WordTable in one defineColumns override. Each is a translation
 * property whose name differs by one letter before _json.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordTranslationColumns extends TableColumnDefinition<WordTable>{

    public WordTranslationColumns(Class<WordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // All six calls pass SQLiteType.TEXT and run in source order, from translation_x_json to
        // translation_y_json. Add new variants here only if they also take TEXT.
        addColumn(SQLiteType.TEXT, WordTable_Table.translation_x_json.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.translation_c_json.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.translation_g_json.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.translation_s_json.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.translation_l_json.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.translation_y_json.b1().Q0());
    }

}
