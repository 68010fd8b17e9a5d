/*
 * Adds TEXT columns for VocabTable when defineColumns runs. Each of its two addColumn calls is
 * paired with SQLiteType.TEXT.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import migration.TableColumnDefinition;

public class VocabJsonColumns extends TableColumnDefinition<VocabTable>{

    public VocabJsonColumns(Class<VocabTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This call reads new_more_sentence_json from VocabTable_Table and runs first, before the
        // second TEXT declaration.
        addColumn(SQLiteType.TEXT, VocabTable_Table.new_more_sentence_json.b1().Q0());
        addColumn(SQLiteType.TEXT, ErrorWordTable_Table.video_explain_json.b1().Q0());
    }

}
