/*
 * Declares one TEXT column, similar_json, on SearchWordTable through a single addColumn call in
 * defineColumns, as the ErrorWord and Vocab variants do.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;
import migration.TableColumnDefinition;

/**
 * column:similar_json
 */
public class SearchWordSimilarColumns extends TableColumnDefinition<SearchWordTable> {
    /**
     * Forwards the class token to the base unchanged.
     */
    public SearchWordSimilarColumns(Class<SearchWordTable> tClass) {
        super(tClass);
    }

    @Override
    public void defineColumns() {

        // 添加column:similar_json
        addColumn(SQLiteType.TEXT, SearchWordTable_Table.similar_json.b1().Q0());
    }
}
