/*
 * Declares two TEXT columns on SearchWordTable, new_more_sentence_json and video_explain_json.
 * Both are read from SearchWordTable_Table.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

public class SearchWordJsonColumns extends TableColumnDefinition<SearchWordTable>{

    public SearchWordJsonColumns(Class<SearchWordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // Both calls pass SQLiteType.TEXT, in this order. ErrorWordJsonColumns declares the same
        // pair for ErrorWordTable.
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.new_more_sentence_json.b1().Q0());
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.video_explain_json.b1().Q0());
    }

}
