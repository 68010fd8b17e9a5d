/*
 * Describes one INTEGER column for StatDetail: the constructor hands the table class to the
 * superclass, and defineColumn passes addColumn the type and the value reached through
 * StatDetail_Table.today_study.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.StatDetail_Table;
import migration.TableColumnDefinition;

public class StatDetailTodayStudyColumn extends TableColumnDefinition<StatDetail> {
    public StatDetailTodayStudyColumn(Class<StatDetail> databaseClass) {
        super(databaseClass);
    }

    @Override
    public void defineColumn() {
        addColumn(SQLiteType.INTEGER, StatDetail_Table.today_study.b1().Q0());
    }

}
