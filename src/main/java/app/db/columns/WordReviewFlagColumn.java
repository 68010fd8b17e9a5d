/*
 * Declares WordTable's review_flag property as a TEXT column through defineColumns.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordReviewFlagColumn extends TableColumnDefinition<WordTable> {

    public WordReviewFlagColumn(Class<WordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This is the only call. The type passed is TEXT even though the property name ends in
        // flag.
        addColumn(SQLiteType.TEXT, WordTable_Table.review_flag.b1().Q0());
    }

}
