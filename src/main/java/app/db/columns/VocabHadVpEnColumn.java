/*
 * Describes an INTEGER column on VocabTable, handing addColumn that type and the value reached
 * through VocabTable_Table.had_vp_en, with the constructor forwarding the table class to the
 * superclass.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabHadVpEnColumn extends TableColumnDefinition<VocabTable> {
    public VocabHadVpEnColumn(Class<VocabTable> databaseClass) {
        super(databaseClass);
    }

    @Override
    public void defineColumn() {
        addColumn(SQLiteType.INTEGER, VocabTable_Table.had_vp_en.b1().Q0());
    }

}
