/*
 * Declares one extra column for BookStudyRecord by overriding defineColumns, the hook
 * TableColumnDefinition exposes.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord_Table;
import migration.TableColumnDefinition;

public class BookStudyNumberColumn extends TableColumnDefinition<BookStudyRecord>{

    public BookStudyNumberColumn(Class<BookStudyRecord> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // Pairs SQLiteType.INTEGER with the number property of BookStudyRecord_Table in a single
        // addColumn call.
        addColumn(SQLiteType.INTEGER, BookStudyRecord_Table.number.b1().Q0());
    }

}
