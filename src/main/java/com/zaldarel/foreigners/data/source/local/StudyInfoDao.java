/*
 * Records and reads per-word study history. recordStudy builds a row from a timestamp and a page
 * duration and saves it off the calling thread; reads filter by study flag and an optional tag,
 * getRecentStudyInfos keeps only the newest 300, and groupByTag buckets a list by tag for
 * getStudyInfoMapByTag. Bulk inserts and saves each use one asynchronous transaction, so their
 * rows may not be readable right after the call.
 */
package com.zaldarel.foreigners.data.source.local;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable_Table;
import app.db.columns.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyInfoDao {

    public static void deleteAll() {
        SQLite.delete(StudyInfoTable.class).async().execute();
    }

    public static void deleteByStudyFlag(int studyFlag) {
        // Removes only the rows of one study flag; deleteByFlagAndTag narrows this further to one
        // tag.
        SQLite.delete(StudyInfoTable.class).where(StudyInfoTable_Table.study_flag.eq(studyFlag)).async().execute();
    }

    public static void deleteByFlagAndTag(int studyFlag, String tagId) {
        SQLite.delete(StudyInfoTable.class).where(StudyInfoTable_Table.study_flag.eq(studyFlag)).and(StudyInfoTable_Table.tag_id.eq(tagId)).async().execute();
    }

    public static void insertStudyInfos(List<StudyInfoTable> StudyInfoTables) {
        // Writes every row in one asynchronous batch, built with a different factory method from
        // the one saveStudyInfos uses.
        FlowManager.getDatabase(AppConstants.class)
                .beginTransactionAsync(FastStoreModelTransaction.a(FlowManager.getModelAdapter(StudyInfoTable.class))
                        .addAll(StudyInfoTables)
                        .build())
                .build()
                .execute();
    }

    /**
     * 按学习类型和标签查询学习记录，标签为空时只按学习类型查询
     */
    public static List<StudyInfoTable> getStudyInfosByTag(String tagId, int studyFlag) {
        if (TextUtils.isEmpty(tagId)) {
            return SQLite.select().from(StudyInfoTable.class).where(StudyInfoTable_Table.study_flag.eq(studyFlag)).queryList();
        } else {
            return SQLite.select().from(StudyInfoTable.class).where(StudyInfoTable_Table.study_flag.eq(studyFlag)).and(StudyInfoTable_Table.tag_id.eq(tagId)).queryList();
        }
    }

    /**
     * With no ordering, if several rows share the flag and word id, the row returned is whichever
     * the query yields first.
     */
    public static StudyInfoTable getStudyInfo(int studyFlag, String wordId) {
        return SQLite.select().from(StudyInfoTable.class)
                .where(StudyInfoTable_Table.study_flag.eq(studyFlag)).and(StudyInfoTable_Table.word_id.eq(wordId)).querySingle();
    }

    public static List<StudyInfoTable> getRecentStudyInfos(String tagId, int studyFlag) {
        // The cap applies to both branches. Rows are ordered by study time, newest first, so the
        // 300 rows kept are the most recent ones.
        int studyInfoCount = 300;//最多取300个
        if (TextUtils.isEmpty(tagId)) {
            return SQLite.select().from(StudyInfoTable.class).where(StudyInfoTable_Table.study_flag.eq(studyFlag)).orderBy(StudyInfoTable_Table.study_time, false).limit(studyInfoCount).queryList();
        } else {
            return SQLite.select().from(StudyInfoTable.class).where(StudyInfoTable_Table.study_flag.eq(studyFlag)).and(StudyInfoTable_Table.tag_id.eq(tagId)).orderBy(StudyInfoTable_Table.study_time, false).limit(studyInfoCount).queryList();
        }
    }

    /**
     * The empty tag sends getRecentStudyInfos down its flag-only branch, so the groups span every
     * tag but hold only the 300 newest rows; the result is null when there are none.
     */
    public static Map<String, List<StudyInfoTable>> getStudyInfoMapByTag(int studyFlag) {
        //读取学习记录
        List<StudyInfoTable> studyInfoTables = StudyInfoDao.getRecentStudyInfos("", studyFlag);
        //按章节tag分组
        return StudyInfoDao.groupByTag(studyInfoTables);
    }

    public static void saveStudyInfoAsync(final StudyInfoTable studyInfoTable) {
        // The new thread only queues an asynchronous save, so the row is written later and no
        // result or error reaches the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                studyInfoTable.async().save();
            }
        }).start();
    }

    public static void recordStudy(int studyFlag, String wordId, long studyTimeLong,
                                   long durationTimeFromPage, int studyFeedback) {
        String studyTime;
        // A timestamp of zero or less leaves study_time empty instead of formatting the epoch;
        // otherwise it is formatted in the device's default time zone.
        if(studyTimeLong>0) {
            studyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(studyTimeLong));
        }else{
            studyTime = "";
        }
        // Milliseconds become whole seconds, rounded toward zero, and only a result of exactly 0
        // is raised to 1: 2500 ms gives 2, 800 ms gives 0 and then 1.
        long studyDuration = (durationTimeFromPage / 1000);
        studyDuration = (int) (studyDuration == 0 ? 1 : studyDuration);
        // The row belongs to whichever user ForeignersApp.currentUser holds at call time; the raw
        // milliseconds are kept alongside in study_duration_ms.
        StudyInfoTable table = new StudyInfoTable(ForeignersApp.currentUser);
        table.word_id = wordId;
        table.study_flag = studyFlag;
        table.study_time = studyTime;
        table.study_duration = (int) studyDuration;
        table.study_duration_ms = durationTimeFromPage;
        table.study_result = studyFeedback;
        saveStudyInfoAsync(table);
    }

    public static void saveStudyInfos(List<StudyInfoTable> StudyInfoTables) {
        FlowManager.getDatabase(AppConstants.class)
                .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(StudyInfoTable.class))
                        .addAll(StudyInfoTables)
                        .build()//构建模型
                )
                .build()
                .execute();

    }

    public static Map<String, List<StudyInfoTable>> groupByTag(List<StudyInfoTable> studyInfoTableList) {
        // Null or empty input yields null rather than an empty map, so callers must check for
        // null.
        if (studyInfoTableList == null || studyInfoTableList.size() <= 0) {
            return null;
        }
        Map<String, List<StudyInfoTable>> map = new HashMap<String, List<StudyInfoTable>>();
        for (int i = 0; i < studyInfoTableList.size(); i++) {
            StudyInfoTable studyInfoTable = studyInfoTableList.get(i);
            // Rows keep their input order inside each tag's list, and rows with a null tag_id
            // share one group because HashMap accepts a null key.
            if (map.containsKey(studyInfoTable.tag_id)) {
                map.get(studyInfoTable.tag_id).add(studyInfoTable);
            } else {
                List<StudyInfoTable> curTagList = new ArrayList<StudyInfoTable>();
                curTagList.add(studyInfoTable);
                map.put(studyInfoTable.tag_id, curTagList);
            }
        }
        return map;
    }


}
