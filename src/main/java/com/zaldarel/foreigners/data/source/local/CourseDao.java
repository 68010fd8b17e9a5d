/*
 * Static helpers that read and write the locally stored course rows through DBFlow's SQLite query
 * builder. Most update helpers have no where clause, so they change the given columns on every
 * course row at once. updateCourse merges a course object from the server with the stored one: it
 * keeps local progress when the course id matches, and when the id differs it drops the old course
 * and all study records. Some calls are queued with async() while others run synchronously on the
 * calling thread, so a read made right after an async write may not see that write yet.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.CourseTable_Table;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 当前的课程
 */
public class CourseDao {

    /**
     * The delete is queued asynchronously, so rows can still be present when this method returns.
     */
    public static void clearCourses() {
        SQLite.delete(CourseTable.class).async().execute();
    }


    /**
     * Returns false for null input; otherwise it returns whatever the async delete call reports,
     * not the outcome of the finished delete.
     */
    public static boolean deleteCourse(CourseTable courseTable) {
        if (courseTable != null) {
            return courseTable.async().delete();
        }
        return false;
    }


    /**
     * querySingle yields the first matching row, or null when nothing matches; updateCourse treats
     * null as "no course stored yet".
     */
    public static CourseTable queryCurrentCourse() {
        return SQLite.select()
                .from(CourseTable.class)
                .where(CourseTable_Table.course_id.u())
                .querySingle();
    }


    /**
     * 保存课程到DB
     */
    public static boolean saveCourse(final CourseTable courseTable) {
        // Follows the same null guard and async return rule as deleteCourse.
        if (courseTable != null) {
            return courseTable.async().save();
        }
        return false;
    }


    public static void markCoursesComplete() {
        // There is no where clause, so every stored course row is flagged complete in one
        // synchronous update.
        SQLite.update(CourseTable.class).set(CourseTable_Table.complete.eq(Boolean.TRUE)).execute();
    }


    public static void updateMasterNum(int masterNum) {
        // Sets master_num on all course rows, synchronously.
        SQLite.update(CourseTable.class).set(CourseTable_Table.master_num.eq(masterNum)).execute();
    }


    public static void updateStudyProgress(int studyType, int studiedTotal) {
        // Both columns are written in a single UPDATE statement that covers every course row.
        SQLite.update(CourseTable.class).set(
                CourseTable_Table.study_type.eq(studyType),
                CourseTable_Table.studied_total.eq(studiedTotal)
        ).execute();
    }


    /**
     * 更新课程
     */
    public static void updateCourse(CourseTable web_courseTable) {
        CourseTable old_course = queryCurrentCourse();
        if (old_course == null) {
            // When no course is stored, the server copy is saved unchanged and no merge is needed.
            saveCourse(web_courseTable);
            return;
        }
        //如果课程对象不一样,则表示切换新的课程,需要清除原有学习记录
        if (!old_course.course_id.equals(web_courseTable.course_id)) {
            UserTable userTable = ForeignersApp.currentUser;
            String uid = userTable != null ? userTable.uid : "";
            // The analytics event carries the user's uid, or an empty string when no user is
            // loaded.
            MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A10", uid);
            // The old row and all study records are dropped before the new course is saved, so
            // progress from the previous course does not carry over.
            deleteCourse(old_course);
            StudyRecordLocalSource.deleteAllRecords();
            saveCourse(web_courseTable);
        } else {
            //如果课程是同一个,应该继承本地
            web_courseTable.study_type = old_course.study_type;
            // The local counters, times and both file JSON values overwrite the server values; the
            // merged object is then written back with an async update, not a save.
            web_courseTable.studied_total = old_course.studied_total;
            web_courseTable.learn_today = old_course.learn_today;
            web_courseTable.review_today = old_course.review_today;
            web_courseTable.preview_today = old_course.preview_today;
            web_courseTable.test_today = old_course.test_today;
            web_courseTable.strengthen_today = old_course.strengthen_today;
            web_courseTable.times = old_course.times;
            web_courseTable.setFile_key_json(old_course.getFile_key_json());
            web_courseTable.setFileurl_json(old_course.getFileurl_json());
            web_courseTable.async().update();
        }
    }


    public static void updateTodayProgress(CourseTable courseTable) {
        // Copies today's counters and studied_total from the given object onto every course row in
        // one synchronous update; courseTable must be non-null.
        SQLite.update(CourseTable.class).set(
                CourseTable_Table.learn_today.eq(courseTable.learn_today),
                CourseTable_Table.review_today.eq(courseTable.review_today),
                CourseTable_Table.preview_today.eq(courseTable.preview_today),
                CourseTable_Table.test_today.eq(courseTable.test_today),
                CourseTable_Table.strengthen_today.eq(courseTable.strengthen_today),
                CourseTable_Table.studied_total.eq(courseTable.studied_total)
        ).execute();
    }

    public static void updateTimes(String courseId, int times) {
        // This is the only update here that filters by course_id, so only the matching course's
        // times value changes.
        SQLite.update(CourseTable.class).set(
                CourseTable_Table.times.eq(times)
        ).where(CourseTable_Table.course_id.eq(courseId)).execute();
    }

    public static void updateFileKeys(CourseTable courseTable) {
        // Writes both JSON columns on all course rows, queued asynchronously.
        SQLite.update(CourseTable.class).set(
                CourseTable_Table.file_key_json.eq(courseTable.getFile_key_json()),
                CourseTable_Table.fileurl_json.eq(courseTable.getFileurl_json())
        ).async().execute();
    }

    public static void resetTodayProgress() {
        // The preference flag is set to false first, even when no user or course is loaded.
        PreferenceUtil.putValue(ForeignersApp.appContext, "HOME_LEARN_BTN_STATUS_CONTINUE_KEY", false);
        UserTable user = ForeignersApp.currentUser;
        if (user != null) {
            CourseTable last_course = user.last_course;
            if (last_course != null) {
                // The in-memory last_course is zeroed as well as the database rows, so the two
                // stay in step; studied_total is not reset.
                last_course.review_today = 0;
                last_course.preview_today = 0;
                last_course.learn_today = 0;
                last_course.test_today = 0;
                last_course.strengthen_today = 0;
                SQLite.update(CourseTable.class).set(
                        CourseTable_Table.review_today.eq(0),
                        CourseTable_Table.preview_today.eq(0),
                        CourseTable_Table.learn_today.eq(0),
                        CourseTable_Table.test_today.eq(0),
                        CourseTable_Table.strengthen_today.eq(0)
                ).execute();
            }
        }
    }
}
