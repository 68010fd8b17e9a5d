/*
 * Declares two TEXT columns on ErrorWordTable, new_more_sentence_json and video_explain_json. Both
 * are taken from ErrorWordTable_Table.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import migration.TableColumnDefinition;

public class ErrorWordJsonColumns extends TableColumnDefinition<ErrorWordTable>{

    public ErrorWordJsonColumns(Class<ErrorWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // The two calls share SQLiteType.TEXT and run in this order. SearchWordJsonColumns
        // declares the same pair for SearchWordTable.
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.new_more_sentence_json.b1().Q0());
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.video_explain_json.b1().Q0());
    }

}
