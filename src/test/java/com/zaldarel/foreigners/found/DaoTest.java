/*
 * Exercises the DBFlow-backed DAOs for users, courses, words, error words and Ebbinghaus records
 * by writing rows and reading them back. Db.drain() sits between some writes and the reads that
 * check them, while WordTableDao saves are read back straight away. The last test closes the
 * database and replaces its file with an older one: a two-column CourseTable at one version below
 * the current one. Re-initialising FlowManager then has to add the migration columns and keep the
 * old row.
 */
package com.zaldarel.foreigners.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.zaldarel.foreigners.Db;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.data.source.local.WordTableDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import database.AppDatabase;

/** Rows through the DAOs, and an older database file upgraded with the migration columns. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * A course whose name follows from its id, such as "Book c1", so that each course can be told
     * apart.
     */
    private static CourseTable course(String id) {
        CourseTable course = new CourseTable();
        course.course_id = id;
        course.name = "Book " + id;
        return course;
    }

    /**
     * Generic so that the same fill-in serves both WordTable and ErrorWordTable and returns the
     * subtype the caller passed.
     */
    private static <T extends WordTable> T word(T word, String id, String name, String addTime) {
        word.word_id = id;
        word.name = name;
        word.add_time = addTime;
        return word;
    }

    @Test
    public void userAndCourseAreSavedUpdatedAndDeleted() throws Exception {
        UserTable user = new UserTable();
        // The text "null" as a uid is rejected, and the insert reports false.
        user.uid = "null";
        assertFalse("a broken uid is refused", UserDao.insertUser(user));
        user.uid = "u1";
        user.name = "Ann";
        user.target = 20;
        user.stat_detail = new StatDetail();
        // The stored user keeps this course: getUser returns it as last_course, and
        // queryCurrentCourse finds c1 for the times update below.
        user.last_course = course("c1");
        assertTrue(UserDao.insertUser(user));
        Db.drain();
        UserTable stored = UserDao.getUser();
        assertEquals("Ann", stored.name);
        assertEquals("c1", stored.last_course.course_id);

        user.target = 30;
        UserDao.updateTarget(user);
        CourseDao.updateTimes("c1", 3);
        Db.drain();
        assertEquals(30, UserDao.getUser().target);
        assertEquals(3, CourseDao.queryCurrentCourse().times);

        CourseDao.updateCourse(course("c2"));
        Db.drain();
        assertEquals("switching books replaces the course", "c2", CourseDao.queryCurrentCourse().course_id);

        // After the user is deleted, no current course is left either.
        assertTrue(UserDao.deleteUser(UserDao.getUser()));
        Db.drain();
        assertNull(UserDao.getUser());
        assertNull(CourseDao.queryCurrentCourse());
    }

    @Test
    public void wordsAndErrorWordsAreSavedQueriedUpdatedAndDeleted() throws Exception {
        WordTableDao.save(word(new WordTable(), "w1", "apple", ""));
        WordTableDao.save(word(new WordTable(), "w2", "pear", ""));
        assertEquals(2, WordTableDao.getWordCount());
        List<String> ids = new ArrayList<>();
        // w9 has no row. The result keeps the order asked for, w2 then w1, and leaves w9 out.
        for (WordTable w : WordTableDao.getWordsByIds(Arrays.asList("w2", "w9", "w1"))) {
            ids.add(w.word_id);
        }
        assertEquals("rows come back in the order asked, unknown ids left out", Arrays.asList("w2", "w1"), ids);
        WordTableDao.updateAmTransJson("w1", "[\"n. apple\"]");
        assertEquals("[\"n. apple\"]", WordTableDao.getWordById("w1").getAm_trans_json());
        // The keys arrive URL-encoded; "pick%20up" must come back in am_trans as "pick up".
        WordTableDao.updateAmTransJson("w1", "[{\"pick%20up\":{\"phonetic\":\"pik\"},\"look%20up\":{\"phonetic\":\"luk\"}}]");
        assertEquals("each URL-encoded spelling key is decoded", new HashSet<>(Arrays.asList("pick up", "look up")),
                WordTableDao.getWordById("w1").am_trans.get(0).keySet());
        WordTableDao.deleteAll();
        assertFalse(WordTableDao.hasWord("w1"));

        ErrorWordDao.saveErrorWords(Arrays.asList(
                word(new ErrorWordTable(), "w1", "apple", "2024-01-01 08:00:00"),
                word(new ErrorWordTable(), "w2", "pear", "2024-01-02 08:00:00")));
        Db.drain();
        assertEquals(2, ErrorWordDao.countErrorWords());
        // Page 0 of size 1 holds the newest add_time, w2 from 2024-01-02; page 1 holds w1.
        assertEquals("newest first", "w2", ErrorWordDao.queryErrorWordsPage(0, 1, false).get(0).word_id);
        assertEquals("w1", ErrorWordDao.queryErrorWordsPage(1, 1, false).get(0).word_id);
        ErrorWordDao.deleteErrorWordById("w2");
        assertEquals(1, ErrorWordDao.countErrorWords());
    }

    @Test
    public void aWordsPhrasesComeBackAsSaved() throws Exception {
        WordTable book = word(new WordTable(), "w102", "book", "");
        book.phrase = new ArrayList<>(Arrays.asList("letter", "school"));
        WordTableDao.save(book);
        assertEquals(Arrays.asList("letter", "school"), WordTableDao.getWordById("w102").phrase);
    }

    @Test
    public void ebbinghausRecordsAreSavedQueriedUpdatedAndCleared() throws Exception {
        for (String day : new String[]{"2024-01-01", "2024-01-02"}) {
            EbbinghausRecordTable record = new EbbinghausRecordTable();
            record.study_time = day;
            // The record for 2024-01-01 gets group 1 and the one for 2024-01-02 gets group 2, so
            // each record can be recognised after its date changes.
            record.learn_group_num = day.endsWith("1") ? 1 : 2;
            EbbinghausRecordDao.saveRecord(record);
        }
        Db.drain();
        assertEquals(2, EbbinghausRecordDao.countRecords());
        EbbinghausRecordTable latest = EbbinghausRecordDao.queryLatestRecord();
        assertEquals("2024-01-02", latest.study_time);
        // Only 2024-01-01 lies strictly before 2024-01-02, so one row comes back even though the
        // limit is 5.
        assertEquals(1, EbbinghausRecordDao.queryRecordsBeforeDate("2024-01-02", 5).size());

        // Moving the group-2 record back to 2023-12-31 makes the group-1 record of 2024-01-01 the
        // latest. The moved record must then be found under its new date.
        latest.study_time = "2023-12-31";
        EbbinghausRecordDao.updateRecordStudyTime(latest);
        Db.drain();
        assertEquals(1, EbbinghausRecordDao.queryLatestRecord().learn_group_num);
        assertEquals(2, EbbinghausRecordDao.queryRecordByStudyTime("2023-12-31").learn_group_num);

        EbbinghausRecordDao.clearRecords();
        Db.drain();
        assertEquals(0, EbbinghausRecordDao.countRecords());
    }

    @Test
    public void olderDatabaseIsUpgradedWithTheMigrationColumns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseDefinition definition = FlowManager.getDatabase(AppDatabase.class);
        String file = definition.getDatabaseName() + ".db";
        // The open database is closed before its file is deleted and rebuilt by hand.
        definition.close();
        context.deleteDatabase(file);
        SQLiteDatabase old = context.openOrCreateDatabase(file, Context.MODE_PRIVATE, null);
        // Only the old columns exist. The migration must add complete, master_num, file_key_json
        // and had_2t.
        old.execSQL("CREATE TABLE `CourseTable`(`course_id` TEXT, `name` TEXT, PRIMARY KEY(`course_id`))");
        old.execSQL("INSERT INTO `CourseTable`(`course_id`, `name`) VALUES('c1', 'Old book')");
        // One version below the current one, so the next init runs the upgrade from there.
        old.setVersion(definition.getDatabaseVersion() - 1);
        old.close();

        FlowManager.init(context);
        List<String> columns = new ArrayList<>();
        Cursor cursor = context.openOrCreateDatabase(file, Context.MODE_PRIVATE, null).rawQuery("PRAGMA table_info(`CourseTable`)", null);
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        assertTrue(columns.toString(), columns.containsAll(Arrays.asList("complete", "master_num", "file_key_json", "had_2t")));
        CourseTable kept = CourseDao.queryCurrentCourse();
        assertEquals("Old book", kept.name);
        // The added complete column reads as false for the row that existed before the upgrade.
        assertFalse(kept.complete);
        CourseDao.markCoursesComplete();
        assertTrue("the added column is written and read", CourseDao.queryCurrentCourse().complete);
    }
}
