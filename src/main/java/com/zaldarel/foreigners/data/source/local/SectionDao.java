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
        // Number is ordered with false, the opposite of getSections, so the first row is the
        // highest-numbered section that passes the read_count filter.
        SectionTable SectionTable = SQLite.f().w(SectionTable.class).h1(SectionTable_Table.book_id.M(bookId)).g1(SectionTable_Table.read_count.M0(1)).w(SectionTable_Table.number, false).y0();
        return SectionTable;
    }

    /**
     * 按背诵次数筛选，取编号最大的一个小节
     *
     * @param bookId 书本id
     */
    public static SectionTable getSpellSection(String bookId) {
        // This follows the same ordering as getReadSection, but filters on spell_count.
        SectionTable sectionTable = SQLite.f().w(SectionTable.class).h1(SectionTable_Table.book_id.M(bookId)).g1(SectionTable_Table.spell_count.M0(1)).w(SectionTable_Table.number, false).y0();
        return sectionTable;
    }

    /**
     * 更新背单词的次数
     *
     * @param bookId 书本id
     */
    public static void resetSpellCount(String bookId) {
        // Every section of the book is affected, not just one. It runs with execute() on the
        // calling thread, so the next getSpellSection already sees the reset.
        SQLite.update(SectionTable.class).s0(SectionTable_Table.spell_count.M(0)).h1(SectionTable_Table.book_id.M(bookId)).execute();
    }

    public static SectionTable getSectionContaining(String bookId, int index) {
        // Both start and start + total are tested against index. For example, start 101 and total
        // 100 give the bound 201.
        SectionTable SectionTable = SQLite.f().w(SectionTable.class).h1(SectionTable_Table.book_id.M(bookId)).g1(SectionTable_Table.start.x(index)).g1(SectionTable_Table.start.j(SectionTable_Table.total).M0(index)).y0();
        return SectionTable;
    }

    public static SectionTable getSectionByNumber(String bookId, int number) {
        SectionTable SectionTable = SQLite.f().w(SectionTable.class).h1(SectionTable_Table.book_id.M(bookId)).g1(SectionTable_Table.number.M(number)).y0();
        return SectionTable;
    }

    public static List<SectionTable> getSections(String bookID) {
        // True sorts by number ascending.
        return SQLite.f().w(SectionTable.class).h1(SectionTable_Table.book_id.M(bookID)).w(SectionTable_Table.number, true).O();
    }

    public static List<SectionTable> getSectionsByUnit(String bookID, String unitId) {
        return SQLite.f().w(SectionTable.class).h1(SectionTable_Table.book_id.M(bookID)).g1(SectionTable_Table.unit_id.M(unitId)).w(SectionTable_Table.number, true).O();
    }

    public static long countSections(String bookID) {
        return SQLite.g().w(SectionTable.class).h1(SectionTable_Table.book_id.M(bookID)).count();
    }

    public static List<SectionTable> getSectionsFrom(String bookID, int number) {
        // Number is compared with the given value, and the results are returned ascending.
        return SQLite.f().w(SectionTable.class).h1(SectionTable_Table.book_id.M(bookID)).g1(SectionTable_Table.number.Z0(number)).w(SectionTable_Table.number, true).O();
    }

    public static void saveSections(List<SectionTable> SectionTables) {
        // All sections are stored in one batch transaction.
        FlowManager.e(AppConstants.class)
                .i(FastStoreModelTransaction.c(FlowManager.k(SectionTable.class))
                        .d(SectionTables)
                        .f())
                .b()
                .c();
    }

    public static void deleteAll() {
        SQLite.delete(SectionTable.class).async().k();
    }
}
