/*
 * Manages the locally stored user together with its current course, stat detail and credits.
 * getUser assembles the user from the user table, CourseDao, StatDetailDao and preferences, and
 * discards a row whose uid is empty or the text null; insert, update and delete fan out to the
 * same stores, while the single-field updates change one row matched by uid.
 */
package com.zaldarel.foreigners.data.source.local;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.UserTable_Table;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class UserDao {
    public static UserTable getUser() {
        UserTable user = SQLite.select().from(UserTable.class).where(UserTable_Table.uid.u()).querySingle();
        if (user != null) {
            // A uid that is empty or the literal text null marks a bad row: clearUser runs, null
            // is returned, and an analytics event records the uid and the row count at that
            // moment, which may still include rows the asynchronous delete has not removed yet.
            if (TextUtils.isEmpty(user.uid) || "null".equals(user.uid)) {
                String uid = user.uid;
                clearUser();
                user = null;
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19", uid + "_" + countUsers());
            } else {
                user.last_course = CourseDao.queryCurrentCourse();
                user.stat_detail = StatDetailDao.getStatDetail(user.uid);
                // Credits live in preferences under a key built from the uid, defaulting to 0.
                user.Credits = (Integer) PreferenceUtil.get(ForeignersApp.appContext,"USER_CREDITS_KEY_"+user.uid,0);

            }
        }
        return user;
    }

    public static long countUsers() {
        return SQLite.selectCountOf().from(UserTable.class).count();
    }

    public static boolean insertUser(UserTable user) {
        // The same uid rule as getUser: such users are not saved, and the refusal is reported as
        // an analytics event.
        if (TextUtils.isEmpty(user.uid) || "null".equals(user.uid)) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19", "insert_null");
            return false;
        } else {
            CourseDao.saveCourse(user.last_course);
            StatDetail statDetail = user.stat_detail;
            // Copying the uid into the stat detail lets getUser find it by user_id later;
            // stat_detail must not be null here.
            statDetail.user_id = user.uid;
            StatDetailDao.saveStatDetail(statDetail);
            return user.async().save();
        }
    }

    public static boolean updateUser(UserTable user) {
        CourseDao.updateCourse(user.last_course);
        StatDetail statDetail = user.stat_detail;
        statDetail.user_id = user.uid;
        StatDetailDao.updateStatDetail(statDetail);
        return user.async().update();
    }

    public static void updateTarget(UserTable user) {
        SQLite.update(UserTable.class)
                .set(UserTable_Table.target.eq(user.target))
                .where(UserTable_Table.uid.eq(user.uid))
                .async().execute();
    }

    public static void updateBirthDate(UserTable user) {
        SQLite.update(UserTable.class)
                .set(UserTable_Table.bdate.eq(user.bdate))
                .where(UserTable_Table.uid.eq(user.uid))
                .async().execute();
    }

    public static void updateProfession(UserTable user) {
        SQLite.update(UserTable.class)
                .set(UserTable_Table.profession.eq(user.profession), UserTable_Table.s_reason.eq(user.s_reason), UserTable_Table.s_level.eq(user.s_level))
                .where(UserTable_Table.uid.eq(user.uid))
                .async().execute();
    }

    /**
     * 清除用户数据
     */
    public static void clearUser() {
        CourseDao.clearCourses();
        StatDetailDao.deleteAll();
        SQLite.delete(UserTable.class).async().execute();
    }

    public static boolean deleteUser(UserTable user) {
        if (user != null) {
            CourseDao.deleteCourse(user.last_course);
            StatDetailDao.deleteStatDetail(user.stat_detail);
            // Resets the stored credits for this uid to 0, so a later getUser for the same uid
            // starts from zero.
            PreferenceUtil.put(ForeignersApp.appContext,"USER_CREDITS_KEY_"+user.uid,0);
            return user.async().delete();
        }
        return false;
    }
}
