package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord_Table;

import java.util.List;

/**
 * Latest study-book records, for the section screens that place the reader in the book.
 */
public class BookStudyRecordStore {

    /**
     * The highest-numbered records already studied (state 1 or 2), at most count of them.
     */
    public static List<BookStudyRecord> getLatestStudied(int count) {
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(1))
                .or(BookStudyRecord_Table.word_state.eq(2))
                .orderBy(BookStudyRecord_Table.number, false)
                .limit(count)
                .queryList();
    }

    /**
     * The highest-numbered records of any state, at most count of them.
     */
    public static List<BookStudyRecord> getLatestRecords(int count) {
        return SQLite.select()
                .from(BookStudyRecord.class)
                .orderBy(BookStudyRecord_Table.number, false)
                .limit(count)
                .queryList();
    }
}
