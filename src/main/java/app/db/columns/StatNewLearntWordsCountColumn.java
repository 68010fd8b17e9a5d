/*
 * Declares an INTEGER column on StatDetail by giving addColumn that SQLite type and the value
 * taken from StatDetail_Table.new_learnt_words_count, with the table class passed up through the
 * constructor.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.StatDetail_Table;
import migration.TableColumnDefinition;

public class StatNewLearntWordsCountColumn extends TableColumnDefinition<StatDetail> {
    public StatNewLearntWordsCountColumn(Class<StatDetail> databaseClass) {
        super(databaseClass);
    }

    @Override
    public void defineColumn() {
        addColumn(SQLiteType.INTEGER, StatDetail_Table.new_learnt_words_count.b1().Q0());
    }

}
