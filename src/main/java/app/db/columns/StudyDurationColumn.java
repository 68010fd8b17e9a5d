/*
 * Declares one INTEGER column, study_duration_ms, for StudyInfoTable by overriding addColumns from
 * TableColumnDefinition.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable_Table;
import migration.TableColumnDefinition;

public class StudyDurationColumn extends TableColumnDefinition<StudyInfoTable> {

    public StudyDurationColumn(Class<StudyInfoTable> tableClass) {
        super(tableClass);
    }

    @Override
    public void addColumns() {
        // SQLite INTEGER storage holds signed values of up to eight bytes, enough for a Java long.
        addColumn(SQLiteType.INTEGER, StudyInfoTable_Table.study_duration_ms.b1().Q0());
    }
}
