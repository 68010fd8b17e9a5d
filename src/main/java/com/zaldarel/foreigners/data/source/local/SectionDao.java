/*
 * Queries the sections of a book, each row carrying a book id, a number, a start and a total, plus
 * read and spell counters. Lists come back ordered by number ascending, single lookups return one
 * row or null, and resetSpellCount writes synchronously while the batch save and the full wipe are
 * asynchronous.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.SectionTable_Table;
import app.db.columns.AppConstants;

import java.util.List;

public class SectionDao {

    /**
     * 按阅读次数筛选，取编号最大的一个小节
     *
     * @param bookId 书本id
     */
    public static SectionTable getReadSection(String bookId) {
        // Sorting by number descending makes querySingle return the highest-numbered section that
        // passes the read_count filter, or null.
        return SQLite.select().from(SectionTable.class).where(SectionTable_Table.book_id.eq(bookId)).and(SectionTable_Table.read_count.M0(1)).orderBy(SectionTable_Table.number, false).querySingle();
    }

    /**
     * 按背诵次数筛选，取编号最大的一个小节
     *
     * @param bookId 书本id
     */
    public static SectionTable getSpellSection(String bookId) {
        // Same selection as getReadSection, but the filter is on spell_count.
        return SQLite.select().from(SectionTable.class).where(SectionTable_Table.book_id.eq(bookId)).and(SectionTable_Table.spell_count.M0(1)).orderBy(SectionTable_Table.number, false).querySingle();
    }

    /**
     * 更新背单词的次数
     *
     * @param bookId 书本id
     */
    public static void resetSpellCount(String bookId) {
        // Runs synchronously on the calling thread and zeroes spell_count for every section of the
        // book in one statement.
        SQLite.update(SectionTable.class).set(SectionTable_Table.spell_count.eq(0)).where(SectionTable_Table.book_id.eq(bookId)).execute();
    }

    public static SectionTable getSectionContaining(String bookId, int index) {
        // Requires start to be strictly less than index plus a further condition built from start
        // and total; with no ordering, when several sections match, the row returned is whichever
        // the query yields first.
        return SQLite.select().from(SectionTable.class).where(SectionTable_Table.book_id.eq(bookId)).and(SectionTable_Table.start.lessThan(index)).and(SectionTable_Table.start.j(SectionTable_Table.total).M0(index)).querySingle();
    }

    public static SectionTable getSectionByNumber(String bookId, int number) {
        return SQLite.select().from(SectionTable.class).where(SectionTable_Table.book_id.eq(bookId)).and(SectionTable_Table.number.eq(number)).querySingle();
    }

    public static List<SectionTable> getSections(String bookID) {
        return SQLite.select().from(SectionTable.class).where(SectionTable_Table.book_id.eq(bookID)).orderBy(SectionTable_Table.number, true).queryList();
    }

    public static List<SectionTable> getSectionsByUnit(String bookID, String unitId) {
        return SQLite.select().from(SectionTable.class).where(SectionTable_Table.book_id.eq(bookID)).and(SectionTable_Table.unit_id.eq(unitId)).orderBy(SectionTable_Table.number, true).queryList();
    }

    public static long countSections(String bookID) {
        // Counts matching rows in the database without loading them.
        return SQLite.selectCountOf().from(SectionTable.class).where(SectionTable_Table.book_id.eq(bookID)).count();
    }

    public static List<SectionTable> getSectionsFrom(String bookID, int number) {
        // Returns the sections numbered at most number, in ascending order; for number 3 that is
        // every section of the book numbered 3 or lower.
        return SQLite.select().from(SectionTable.class).where(SectionTable_Table.book_id.eq(bookID)).and(SectionTable_Table.number.lessThanOrEq(number)).orderBy(SectionTable_Table.number, true).queryList();
    }

    public static void saveSections(List<SectionTable> SectionTables) {
        FlowManager.getDatabase(AppConstants.class)
                .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(SectionTable.class))
                        .addAll(SectionTables)
                        .build())
                .build()
                .execute();
    }

    public static void deleteAll() {
        SQLite.delete(SectionTable.class).async().execute();
    }
}
