/*
 * Records searched words through asynchronous saves and lists them newest first by add_time, at
 * most 100, filtered with word_id.u(); deleteAll clears the history asynchronously.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable_Table;

import java.util.List;

public class SearchWordTableDao {

    public static void saveSearchWord(SearchWordTable word) {
        // Queued through async(), so the word may not appear in listRecentWords right after this
        // returns.
        word.async().save();
    }

    public static List<SearchWordTable> listRecentWords() {
        return SQLite.select()
                .from(SearchWordTable.class)
                .where(SearchWordTable_Table.word_id.u())
                .orderBy(SearchWordTable_Table.add_time, false)
                .limit(100)
                .queryList();
    }

    public static void deleteAll() {
        SQLite.delete(SearchWordTable.class).async().execute();
    }

}
