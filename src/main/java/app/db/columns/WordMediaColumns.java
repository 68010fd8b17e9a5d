/*
 * Declares ten TEXT columns on WordTable in one defineColumns call. The list covers the assist and
 * short_assist video and thumbnail properties, the sentence and translation JSON, aduration,
 * saduration and add_time.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.TableColumnDefinition;

public class WordMediaColumns extends TableColumnDefinition<WordTable>{

    public WordMediaColumns(Class<WordTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // Every one of the ten calls passes SQLiteType.TEXT, including aduration, saduration and
        // add_time. addColumn receives them one property per call, in the order listed.
        addColumn(SQLiteType.TEXT, WordTable_Table.assistVideo.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.assistThumbnail.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.short_assist.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.short_assist_video.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.short_assist_thumbnail.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.more_sentence_json.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.full_translation_json.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.aduration.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.saduration.b1().Q0());
        addColumn(SQLiteType.TEXT, WordTable_Table.add_time.b1().Q0());
    }

}
