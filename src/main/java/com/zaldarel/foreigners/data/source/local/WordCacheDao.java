/*
 * Splits a course's words into batches of 100 and tracks each batch's first word number, size and
 * progress. getWordCaches returns the stored batches for the course in id order, or builds and
 * saves them through createWordCaches when none exist yet.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.WordCacheTable;
import com.zaldarel.foreigners.data.bean.table.WordCacheTable_Table;
import app.db.columns.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class WordCacheDao {

    public static List<WordCacheTable> getWordCaches(CourseTable currentCourse) {
        // Without a course there are no batches, so null is returned.
        if (currentCourse == null) {
            return null;
        }
        final List<WordCacheTable> curTagWordCache = SQLite.select().from(WordCacheTable.class).where(WordCacheTable_Table.course_id.eq(currentCourse.course_id)).orderBy(WordCacheTable_Table.id, true).queryList();
        if (curTagWordCache != null && curTagWordCache.size() > 0) {
            final WordCacheTable lastCourse = curTagWordCache.get(curTagWordCache.size() - 1);
            // A last batch stored with total 0 is set to 100 and its update queued, while the
            // corrected list is returned straight away.
            if (lastCourse.total == 0) {
                lastCourse.total = 100;
                updateWordCache(lastCourse);
            }
            return curTagWordCache;
        } else {
            return createWordCaches(currentCourse);
        }
    }

    private static List<WordCacheTable> createWordCaches(CourseTable currentCourse) {
        final List<WordCacheTable> wordCaches = new ArrayList<>();
        // Ceiling division: 250 words give 2 + 1 = 3 batches starting at words 1, 101 and 201, the
        // last holding 50; 300 words give 3 full batches; 0 words give none and an empty list.
        int batch = currentCourse.total_words / 100 + (currentCourse.total_words % 100 == 0 ? 0 : 1);
        for (int i = 1; i <= batch; i++) {
            WordCacheTable wordCacheTable = new WordCacheTable();
            wordCacheTable.course_id = currentCourse.course_id;
            wordCacheTable.first = (i - 1) * 100 + 1;
            wordCacheTable.progress = 0;
            if (i < batch) {
                wordCacheTable.total = 100;
            } else {
                wordCacheTable.total = currentCourse.total_words % 100 == 0 ? 100 : currentCourse.total_words % 100;
            }
            wordCaches.add(wordCacheTable);
        }
        //存入数据库
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper database) {
                for (WordCacheTable wc : wordCaches) {
                    wc.save();
                }
            }
        }).build().execute();
        return wordCaches;
    }

    public static void updateWordCache(WordCacheTable WordCacheTable) {
        WordCacheTable.async().update();
    }
}
