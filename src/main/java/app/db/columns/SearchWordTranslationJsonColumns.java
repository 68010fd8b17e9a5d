/*
 * Declares six TEXT columns for SearchWordTable, translation_x_json through translation_y_json, by
 * overriding addColumns from TableColumnDefinition. Each column comes from a generated
 * SearchWordTable_Table property.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordTranslationJsonColumns extends TableColumnDefinition<SearchWordTable> {

    public SearchWordTranslationJsonColumns(Class<SearchWordTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {

        // The six calls are independent and share the TEXT type. ErrorWordTable and VocabTable get
        // the same six in this order from their own classes.
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.translation_x_json.b1().Q0());
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.translation_c_json.b1().Q0());
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.translation_g_json.b1().Q0());
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.translation_s_json.b1().Q0());
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.translation_l_json.b1().Q0());
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.translation_y_json.b1().Q0());
    }
}
