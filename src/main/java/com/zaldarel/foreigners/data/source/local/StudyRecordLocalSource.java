/*
 * Static DBFlow helpers over the BookStudyRecord table, where each row ties a word_id to a 1-based
 * position number and an integer word_state. Writers rewrite positions from an in-memory list,
 * change word_state in bulk by number or by current state, or reconcile the table against a course
 * word list. Some writers run in async transactions or DBFlow async() calls; others run on the
 * caller's thread. Readers are synchronous queries that count or select rows by word_state and by
 * number. The range reads treat their start number as exclusive.
 */
package com.zaldarel.foreigners.data.source.local;

import android.text.TextUtils;

import app.db.columns.AppConstants;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord_Table;
import com.zaldarel.foreigners.data.bean.table.SectionTable_Table;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static and the class keeps no fields, so all state is in the database.
 */
public class StudyRecordLocalSource {

    /**
     * 重新编号，并把该单词及其之前的单词状态设为 -1
     */
    public static void markRecordsUnlearnedFrom(final List<BookStudyRecord> records,
                                                String wordId) {
        // Walks from the end so the flag turns on at the matching word and stays on for every
        // earlier entry; e.g. for a, b, c, d with wordId c, numbers become 1 to 4 and a, b and c
        // get state -1 while d keeps its state.
        boolean markCollect = false;
        for (int i = records.size() - 1; i >= 0; i--) {
            BookStudyRecord bookStudyRecord = records.get(i);
            // Every entry is renumbered to its list index plus one whether or not it is marked; if
            // no entry matches, only the numbers change.
            bookStudyRecord.number = i + 1;
            if (markCollect || bookStudyRecord.word_id.equals(wordId)) {
                markCollect = true;
                bookStudyRecord.word_state = -1;
            }
        }

        // The whole list, changed or not, is stored in one asynchronous fast-store transaction, so
        // this returns before the rows are written.
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(FastStoreModelTransaction
                .c(FlowManager.getModelAdapter(BookStudyRecord.class))
                .addAll(records)
                .build()).build().execute();
    }

    /**
     * 重新设定课程单词的索引
     */
    public static void renumberRecords(final List<BookStudyRecord> records) {
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                // Runs on the transaction's thread, so the in-memory numbers are also set there;
                // each row is matched by word_id, and an entry whose id is not in the table
                // updates nothing.
                for (int i = 0; i < records.size(); i++) {
                    BookStudyRecord bookStudyRecord = records.get(i);
                    bookStudyRecord.number = i + 1;
                    SQLite.update(BookStudyRecord.class)
                            .set(BookStudyRecord_Table.number.eq(bookStudyRecord.number))
                            .where(BookStudyRecord_Table.word_id.eq(bookStudyRecord.word_id))
                            .execute();
                }
            }
        }).build().execute();
    }

    /**
     * 把课程单词都更新到本地数据库中去
     */
    public static void replaceCourseRecords(final List<BookStudyRecord> courseRecords) {
        AppLogger.verbose("updateCourseRecord", "getRecordCount start");
        // Only word_id is loaded for the local rows, which is all the diff below needs.
        final List<BookStudyRecord> localRecords = getAllRecords();
        final List<BookStudyRecord> insertRecords = new ArrayList<>();
        final List<BookStudyRecord> deleteRecords = new ArrayList<>();
        HashMap<String, BookStudyRecord> wordMap = new HashMap<>();
        HashMap<String, BookStudyRecord> localMap = new HashMap<>();

        // Indexed by word_id; with a duplicate id in the course list the map keeps the last entry.
        for (BookStudyRecord record : courseRecords) {
            wordMap.put(record.word_id, record);
        }
        // Local rows whose word is absent from the course list are scheduled for deletion.
        for (BookStudyRecord localRecord : localRecords) {
            localMap.put(localRecord.word_id, localRecord);
            if (!wordMap.containsKey(localRecord.word_id)) {
                deleteRecords.add(localRecord);
            }
        }
        // Course entries with no local row are inserted, while words on both sides are left alone
        // with their local state and number; e.g. local a, b and course b, c delete a, insert c
        // and keep b.
        for (BookStudyRecord courseRecord : courseRecords) {
            if (!localMap.containsKey(courseRecord.word_id)) {
                insertRecords.add(courseRecord);
            }

        }
        // executeSync runs the transaction on the calling thread and returns only after every
        // delete and insert is done.
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {

                AppLogger.verbose("updateCourseRecord", "execute start");
                for (BookStudyRecord record : deleteRecords) {
                    SQLite.delete(BookStudyRecord.class)
                            .where(BookStudyRecord_Table.word_id.eq(record.word_id))
                            .execute();
                }
                for (BookStudyRecord record : insertRecords) {
                    // Only word_id and word_state are written by this statement; orReplace lets a
                    // repeated word_id replace the earlier row instead of failing.
                    SQLite.insert(BookStudyRecord.class)
                            .columnValues(
                                    BookStudyRecord_Table.word_id.eq(record.word_id),
                                    BookStudyRecord_Table.word_state.eq(record.word_state)
                            )
                            .orReplace()
                            .execute();
                }
                AppLogger.verbose("updateCourseRecord", "execute end");
            }
        }).build().executeSync();
    }

    /**
     * 更新单词状态
     */
    public static void updateWordState(String wordId, int state) {
        // Queued through DBFlow's async(), so it returns before the row changes; an unknown
        // word_id matches no row.
        SQLite.update(BookStudyRecord.class)
                .set(BookStudyRecord_Table.word_state.eq(state))
                .where(BookStudyRecord_Table.word_id.eq(wordId))
                .async()
                .execute();
    }

    /**
     * 设置未学习单词之前的数据
     *
     * @param wordId
     */
    public static void markWordUnlearned(final String wordId) {
        // An empty id or a word with no record leaves the table unchanged.
        if (TextUtils.isEmpty(wordId)) {
            return;
        }
        final BookStudyRecord record = findRecordByWordId(wordId);
        if (null == record) {
            return;
        }

        // Async transaction that sets state -1 on the word and on every row numbered at or below
        // it; e.g. number 12 marks rows 1 to 12.
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                SQLite.update(BookStudyRecord.class)
                        .set(BookStudyRecord_Table.word_state.eq(-1))
                        .where(BookStudyRecord_Table.number.lessThanOrEq(record.number))
                        .execute();
            }
        }).build().execute();
    }

    public static void setWordStatesNotOneToOne() {
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                // The notEq(1) filter limits the write to rows whose value actually changes.
                SQLite.update(BookStudyRecord.class)
                        .set(BookStudyRecord_Table.word_state.eq(1))
                        .where(BookStudyRecord_Table.word_state.notEq(1))
                        .execute();
            }
        }).build().execute();
    }

    public static void deleteAllRecords() {
        // Queued asynchronously; removes every row.
        SQLite.delete(BookStudyRecord.class).async().execute();
    }

    public static void markAllUnlearned() {
        // Runs on the caller's thread and sets every row to -1.
        SQLite.update(BookStudyRecord.class)
                .set(BookStudyRecord_Table.word_state.eq(-1))
                .execute();
    }

    /**
     * 更新单词背诵数据:
     * 1、该索引之前已掌握的单词状态设为 -1，之后的单词状态设为 1
     *
     * @param masterNumber 开始索引
     */
    public static void updateRecordStatesByNumber(int masterNumber) {


        // First pass: only rows at state 10 below masterNumber go to -1; rows there in other
        // states keep their state.
        SQLite.update(BookStudyRecord.class)
                .set(BookStudyRecord_Table.word_state.eq(-1))
                .where(BookStudyRecord_Table.number.lessThan(masterNumber))
                .and(BookStudyRecord_Table.word_state.eq(10))
                .execute();

        // Second pass: every row above masterNumber not already at 1 becomes 1, including states
        // 10 and -1. The row numbered exactly masterNumber is touched by neither pass; e.g. with
        // 5, rows 1 to 4 at state 10 become -1, row 5 stays, and rows 6 onward become 1.
        SQLite.update(BookStudyRecord.class)
                .set(BookStudyRecord_Table.word_state.eq(1))
                .where(BookStudyRecord_Table.number.greaterThan(masterNumber))
                .and(BookStudyRecord_Table.word_state.notEq(1))
                .execute();
    }

    public static List<BookStudyRecord> getAllRecords() {
        // Only the word_id column is selected, so the returned records carry no other fields from
        // the row.
        return SQLite.select(BookStudyRecord_Table.word_id)
                .from(BookStudyRecord.class)
                .queryList();
    }

    public static BookStudyRecord getFirstRecord() {
        // No filter or order; returns the first row the query yields, or null for an empty table.
        return SQLite.select()
                .from(BookStudyRecord.class)
                .querySingle();
    }

    public static BookStudyRecord findRecordByWordId(String wordId) {

        // querySingle gives null when no row has this word_id, and the callers in this class check
        // for that.
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_id.eq(wordId))
                .querySingle();
    }

    /**
     * 获取收藏单词数目
     */
    public static long countUnlearned() {
        // Counts rows in state -1.
        return SQLite.selectCountOf()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(-1))
                .count();
    }

    public static BookStudyRecord findFirstInProgressRecord() {
        // Matches state 1 or 2 with no ordering, so this query does not fix which such row is
        // returned.
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(1))
                .or(BookStudyRecord_Table.word_state.eq(2))
                .querySingle();
    }

    /**
     * 获取最小的未背单词
     */
    public static BookStudyRecord getFirstNewRecord() {
        // Returns one state-0 row; no order clause is applied.
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(0))
                .querySingle();
    }

    /**
     * 获取收藏单词中最靠后一个
     */
    public static BookStudyRecord getNextUnlearnedRecord() {
        // Sorted by number descending, so the highest-numbered row in state -1 is returned.
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(-1))
                .orderBy(BookStudyRecord_Table.number, false)
                .querySingle();
    }

    /**
     * 获取所有已学习单词数目(包含进行中的单词)
     */
    public static long countInProgress() {
        // Counts rows in state 1 or 2.
        return SQLite.selectCountOf()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(1))
                .or(BookStudyRecord_Table.word_state.eq(2))
                .count();
    }

    public static List<BookStudyRecord> getInProgressRecords(int groupSize) {
        // The descending sort on word_state puts state-2 rows before state-1 rows; at most
        // groupSize rows are returned.
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(1))
                .or(BookStudyRecord_Table.word_state.eq(2))
                .orderBy(BookStudyRecord_Table.word_state, false)
                .limit(groupSize)
                .queryList();
    }

    public static List<BookStudyRecord> getRecordsInRange(int startNum, int wordCount) {
        // Lower bound exclusive, upper bound inclusive: startNum 20 with wordCount 10 gives
        // numbers 21 to 30, with no ordering.
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.number.greaterThan(startNum))
                .and(BookStudyRecord_Table.number.lessThanOrEq(startNum + wordCount))
                .queryList();
    }

    /**
     * 获取已掌握的单词数
     */
    public static long countMastered() {
        return SQLite.selectCountOf()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(10))
                .count();

    }

    /**
     * 获取所有已经学习单词数
     */
    public static long countLearnedRecords() {
        // Every row not at -1 counts, so states 0, 1, 2 and 10 are all included.
        return SQLite.selectCountOf()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.notEq(-1))
                .count();
    }

    public static List<BookStudyRecord> getReviewRecords(int groupNumber, int sectionSize) {
        // Skips states -1 and 10 and pages through the rest: groupNumber 2 with sectionSize 20
        // reads up to 20 rows from offset 40, with no order clause.
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.notEq(-1))
                .and(BookStudyRecord_Table.word_state.notEq(10))
                .limit(sectionSize)
                .offset(groupNumber * sectionSize)
                .queryList();
    }

    public static List<BookStudyRecord> getRecordsAfterWord(String wordId, int groupSize) {
        // Stays 0 when the id is empty or unknown, so the query then takes every row numbered
        // above 0.
        int recordNumber = 0;
        if (!TextUtils.isEmpty(wordId)) {
            BookStudyRecord curRecord = StudyRecordLocalSource.findRecordByWordId(wordId);
            if (curRecord != null) {
                recordNumber = curRecord.number;
            }
        }
        // Sorted ascending by number, returning at most groupSize rows after the given word.
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.number.greaterThan(recordNumber))
                .orderBy(BookStudyRecord_Table.number, true)
                .limit(groupSize)
                .queryList();
    }

    /**
     * 获取所有单词数目
     */
    public static long countAllRecords() {
        return SQLite.selectCountOf()
                .from(BookStudyRecord.class)
                .count();
    }

    public static int getWordNumber(String wordId) {
        BookStudyRecord bookStudyRecord = SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_id.eq(wordId))
                .querySingle();
        // A word with no record yields 0.
        if (bookStudyRecord != null) {
            return bookStudyRecord.number;
        } else {
            return 0;
        }
    }

    /**
     * 获取所有新词数目
     */
    public static long countNewRecords() {
        // Counts rows in state 0.
        return SQLite.selectCountOf()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(0))
                .count();
    }

    public static List<BookStudyRecord> getNewRecords() {
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(0))
                .queryList();
    }

    /**
     * At most limit rows in state 0, in no fixed order.
     */
    public static List<BookStudyRecord> getNewRecordsWithLimit(int limit) {
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.word_state.eq(0))
                .limit(limit)
                .queryList();
    }

    public static List<BookStudyRecord> getRecordsInNumberRange(int startNum, int wordCount) {
        // Same range as getRecordsInRange, but sorted ascending by number.
        return SQLite.select()
                .from(BookStudyRecord.class)
                .where(BookStudyRecord_Table.number.greaterThan(startNum))
                .and(BookStudyRecord_Table.number.lessThanOrEq(startNum + wordCount))
                .orderBy(BookStudyRecord_Table.number, true)
                .queryList();
    }

    public static void insertRecordsFromWords(final List<WordTable> words) {
        // Async transaction; each word becomes a new row carrying its word_id, learn_type as
        // word_state, rightNum and review_flag, and no number is set here.
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                for (int i = 0; i < words.size(); i++) {
                    WordTable wordTable = words.get(i);
                    BookStudyRecord record = new BookStudyRecord();
                    record.word_id = wordTable.word_id;
                    record.word_state = wordTable.learn_type;
                    record.rightNum = wordTable.rightNum;
                    record.review_flag = wordTable.review_flag;
                    record.insert();
                }
            }
        }).build().execute();
    }

    public static void setAllWordStatesToOne() {
        // Runs on the caller's thread and sets every row to state 1.
        SQLite.update(BookStudyRecord.class)
                .set(BookStudyRecord_Table.word_state.eq(1))
                .execute();
    }
}
