/*
 * Application subclass that restores persisted counters at startup, loads the stored user, repairs
 * local course and study-record tables, and tracks foreground sessions. Static fields hold the
 * shared state (current user, session start, unreported study seconds, today's learn record), and
 * other code reaches it through static methods. A foreground tracker drives the session cycle:
 * going to the foreground stamps sessionStartTime, and going to the background turns the elapsed
 * time into study seconds, reports and stores them, refreshes the home-screen widget and may post
 * a reminder. Network calls are RxJava chains subscribed on the io scheduler and observed on the
 * main thread. appContext must be set before any preference access, which is why onCreate assigns
 * it first.
 */
package com.zaldarel.foreigners;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.multidex.MultiDexApplication;

import com.zaldarel.foreigners.ad.AdManager;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.CourseResponsitory;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.ForegroundTracker;
import com.zaldarel.foreigners.util.NotificationHelper;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.search.SearchWidgetProvider3;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ForeignersApp extends MultiDexApplication {
    /**
     * Loaded from SERIAL_RIGHT_NUM_KEY in onCreate, and again on foreground when it is zero;
     * written back on background only when positive, so a zero is never saved over a stored value.
     */
    public static int serialRightNum = 0;
    /**
     * Reset to now after each background report so the next interval counts from there; while
     * zero, the minute getters treat the session as not started.
     */
    private static long sessionStartTime = 0;// 启动时间点,单位毫秒
    /**
     * Carried across launches through STUDY_TIME_KEY and zeroed only when the server accepts a
     * duration report.
     */
    private static int studyTime = 0;// 学习的秒数
    public static UserTable currentUser;
    /**
     * Cache of the record for the current date, refreshed by loadTodayRecord when the date rolls
     * over.
     */
    private static LearnRecordTable todayRecord;
    public static Context appContext;
    private static boolean initialized = false;

    /**
     * Keeps a weekend streak stored as "date,count". A Saturday rewrites today's date with the
     * count unchanged, and a Sunday adds one only when the stored date is the day before. Example:
     * yesterday's date with 3 on a Sunday becomes today's date with 4. A missing or malformed
     * value restarts the count at 0.
     */
    private void updateWeekendStudyDays() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String nowDay = df.format(new Date());
        Calendar calendar = Calendar.getInstance();
        try {
            // Formatting and then parsing gives midnight of today, but only the day of week is
            // read from it.
            Date now = df.parse(nowDay);
            calendar.setTime(now);
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                String val = (String) PreferenceUtil.get(appContext, "WEEKEND_STUDY_DAYS", "");
                int days = 0;
                if (!TextUtils.isEmpty(val)) {
                    String[] item = val.split(",");
                    if (item.length == 2) {
                        String dateStr = item[0];
                        days = Integer.parseInt(item[1]);
                        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && DateUtils.dayDiff(dateStr, nowDay) == 1) {
                            days++;
                        }
                    }
                }
                // Written on every weekend day so that the next Sunday compares against the latest
                // weekend date.
                PreferenceUtil.put(appContext, "WEEKEND_STUDY_DAYS", nowDay + "," + days);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * loadTodayRecord runs first so the record exists and belongs to the current date before
     * seconds are added and saved.
     */
    private static void addTodayStudyTime(long time) {
        loadTodayRecord();
        todayRecord.study_time += time;
        LearnRecordDao.updateStudyTime(todayRecord);
    }

    /**
     * Each window has its own streak key and maximum key; a call outside both windows changes
     * nothing.
     */
    public static void updateTimeSlotStudyDays() {
        long now = System.currentTimeMillis();
        if (DateUtils.isInTimeRange(now, 6, 0, 7, 0)) {
            updateDailyCount("MORNING_STUDY_DAYS", "MORNING_STUDY_DAYS_MAX");
        }
        if (DateUtils.isInTimeRange(now, 22, 0, 24, 0)) {
            updateDailyCount("NIGHT_STUDY_DAYS", "NIGHT_STUDY_DAYS_MAX");
        }
    }

    /**
     * Adds time to the unreported total and sends the whole total, not just time. Example: 30
     * carried seconds plus 45 sends 75. Nothing happens without a user or when both values are
     * zero. On error the sum stays in memory, so the next call adds to it.
     */
    public static void reportStudyTime(long time) {
        if (currentUser != null && (studyTime != 0 || time != 0)) {
            studyTime += time;
            boolean reportFlag = (Boolean) PreferenceUtil.get(appContext, "REPORT_STUDY_TIME_KEY", true);
            if (reportFlag) {
                ForeignersApiService.INSTANCE.updateDuration(studyTime)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {
                        // After one accepted report the flag is false, so later calls take the
                        // else branch and only persist locally; nothing in this class sets it back
                        // to true.
                        PreferenceUtil.put(appContext, "REPORT_STUDY_TIME_KEY", false);
                        PreferenceUtil.put(appContext, "STUDY_TIME_KEY", 0);
                        studyTime = 0;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                PreferenceUtil.put(appContext, "STUDY_TIME_KEY", studyTime);
            }
        }
    }

    /**
     * For every placed search widget, pushes the words remaining toward the daily target and the
     * count of outstanding review groups. Because the update is partial, views not set here keep
     * their old content; exercise_num is left as it was when there is no review record for today.
     */
    private void updateWidgets() {
        AppWidgetManager appWidgetManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appWidgetManager = appContext.getSystemService(AppWidgetManager.class);
        } else {
            appWidgetManager = AppWidgetManager.getInstance(appContext);
        }
        ComponentName searchComponentName = new ComponentName(appContext, SearchWidgetProvider3.class);
        //查询下当前应用在桌面生成了几个对应wdiget
        int[] searchIds = appWidgetManager.getAppWidgetIds(searchComponentName);
        if (searchIds != null) {
            for (int i = 0; i < searchIds.length; i++) {
                //修改widget布局。应用@pakName 主要是因为内部会获取到这个包名下的资源id
                RemoteViews searchWidgetViews = new RemoteViews(appContext.getPackageName(), R.layout.appwidget_search_3);
                // The remainder is target minus test_today modulo target. Example: target 20 and
                // test_today 45 give 20 - 5 = 15. Once today's goal is complete, it is shown only
                // if learn_today is positive; otherwise it stays 0.
                int remain = 0;
                // Today's date and both record lookups are recomputed for each widget id, but they
                // yield the same values for every id.
                String dateMonthStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                LearnRecordTable learnRcord = LearnRecordDao.getRecordByDate(dateMonthStr);
                if (learnRcord != null && learnRcord.is_complete_goal) {
                    if (currentUser != null && currentUser.last_course != null && currentUser.last_course.learn_today > 0) {
                        remain = currentUser.target - (currentUser.last_course.test_today % currentUser.target);
                    }
                } else if (currentUser != null && currentUser.last_course != null) {
                    remain = currentUser.target - (currentUser.last_course.test_today % currentUser.target);
                }
                searchWidgetViews.setTextViewText(R.id.learn_num, remain + "");
                EbbinghausRecordTable ebbinghausRecord = EbbinghausRecordDao.queryRecordByStudyTime(dateMonthStr);
                if (ebbinghausRecord != null) {
                    int completeNum = 0;
                    int totalNum = 0;
                    // Group lists are comma-separated. The empty check matters because splitting
                    // "" still gives one element. Example: review "1,3,5" and complete "1" show 2,
                    // and a negative difference is clamped to 0.
                    if (!"".equals(ebbinghausRecord.review_group_num)) {
                        totalNum = ebbinghausRecord.review_group_num.split(",").length;
                    }
                    if (!"".equals(ebbinghausRecord.complete_group_num)) {
                        completeNum = ebbinghausRecord.complete_group_num.split(",").length;
                    }
                    int unCompleteNum = totalNum - completeNum;
                    searchWidgetViews.setTextViewText(R.id.exercise_num, "" + (unCompleteNum > 0 ? unCompleteNum : 0));
                }
                appWidgetManager.partiallyUpdateAppWidget(searchIds[i], searchWidgetViews);
            }
        }
    }

    /**
     * Counts carried seconds plus the current session, using integer minutes and a minimum of 1.
     * Example: 90 carried seconds and 50 session seconds give 140 / 60 = 2. With no session it
     * returns 1, not 0.
     */
    public int getStudyMinutes() {
        int minutes = sessionStartTime > 0 ? (int) ((studyTime + (System.currentTimeMillis() - sessionStartTime) / 1000) / 60) : 0;
        return minutes > 0 ? minutes : 1;
    }

    /**
     * Counts only the current session; a negative value, from a clock set backwards, is clamped to
     * 0.
     */
    public int getElapsedMinutes() {
        int minutes = sessionStartTime > 0 ? (int) ((System.currentTimeMillis() - sessionStartTime) / 1000 / 60) : 0;
        return minutes >= 0 ? minutes : 0;
    }

    public int getElapsedSeconds() {
        int seconds = sessionStartTime > 0 ? (int) ((System.currentTimeMillis() - sessionStartTime) / 1000) : 0;
        return seconds >= 0 ? seconds : 0;
    }

    /**
     * Both try blocks send the exception message as an analytics event and let startup continue,
     * so a failed user load leaves currentUser as it was and skips the course repair below.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        hideHiddenApiWarning();
        appContext = getApplicationContext();
        registerForegroundListener();
        AppInitializer.initSdks(this);
        serialRightNum = (int) PreferenceUtil.get(appContext, "SERIAL_RIGHT_NUM_KEY", 0);
        studyTime = (int) PreferenceUtil.get(appContext, "STUDY_TIME_KEY", 0);
        try {
            UserTable user = UserDao.getUser();
            if (user != null) {
                // When a stored user exists, an experience step still at its default 0 is moved to
                // -1.
                if ((int) PreferenceUtil.get(appContext, "EXPERIENCE_STEP_KEY", 0) == 0) {
                    PreferenceUtil.put(appContext, "EXPERIENCE_STEP_KEY", -1);
                }
            }
            applyUserData(user);
        } catch (Exception e) {
            MobclickAgent.onEvent(appContext, "E12_A10", e.getLocalizedMessage());
        }
        // Installed before the course repair below starts its Rx chains.
        setRxErrorHandler();
        try {
            if (currentUser != null && currentUser.last_course != null) {
                // When no study records exist and the word table matches the course's word total,
                // records are rebuilt from the words.
                if (StudyRecordLocalSource.countAllRecords() == 0 && WordTableDao.getWordCount() == currentUser.last_course.total_words) {
                    resetStudyProgress();
                }
                // A true result means sections were wiped and are being rebuilt, which also
                // triggers the record sync and progress report.
                boolean needCreate = initCourseSections(currentUser.last_course);
                syncBookStudyRecords(needCreate);
            }
        } catch (Exception e) {
            MobclickAgent.onEvent(appContext, "E12_A10", e.getLocalizedMessage());
        }
        updateWeekendStudyDays();
        initAdSdkForVip();
    }

    /**
     * Uses reflection to set the current ActivityThread's hidden-API warning flag to already
     * shown. Each step has its own try so that a failure in the first does not skip the second,
     * and failures are only printed.
     */
    private void hideHiddenApiWarning() {
        // 绕过隐藏api检测
        try {
            Class packageClz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor con = packageClz.getDeclaredConstructor(String.class);
            con.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThread = method.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain static flag; apart from these accessors, nothing in this class reads or writes it.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        ForeignersApp.initialized = initialized;
    }

    /**
     * The mediation ad SDK is initialized only for a user with more than 300 credits for whom
     * canShowAds returns false.
     */
    private void initAdSdkForVip() {
        if (currentUser != null && currentUser.Credits > 300 && !MembershipManager.getInstance().canShowAds(currentUser)) {
            AdManager.INSTANCE.initMediationAdSdk(appContext);
        }
    }

    /**
     * Reuses the cache while its test_date equals today; otherwise it loads today's row, or
     * creates one when none exists, so a process that lives past midnight switches to the new day.
     */
    private static void loadTodayRecord() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(new Date());
        if (todayRecord == null || !date.equals(todayRecord.test_date)) {
            todayRecord = LearnRecordDao.getRecordByDate(date);
            if (todayRecord == null) {
                todayRecord = LearnRecordDao.createRecord(date);
            }
        }
    }

    /**
     * Both blocks run only after sections were rebuilt. Record states are first realigned to the
     * first in-progress record's number, or all marked unlearned when there is none. Only then is
     * the next unlearned record picked and its word reported, so the pick sees the realigned
     * states.
     */
    private void syncBookStudyRecords(boolean needCreate) {
        if (needCreate) {
            BookStudyRecord study = StudyRecordLocalSource.findFirstInProgressRecord();
            if (study != null) {
                StudyRecordLocalSource.updateRecordStatesByNumber(study.number);
            } else {
                StudyRecordLocalSource.markAllUnlearned();
            }
        }
        if (needCreate) {
            BookStudyRecord study = StudyRecordLocalSource.getNextUnlearnedRecord();
            if(study!=null){
               reportLearnProgress(study.word_id);
            }
        }
    }

    /**
     * When section 1 of the course has total 3, all sections are deleted and rebuilt
     * asynchronously. It returns true at once, before the rebuild finishes, so callers cannot
     * assume the sections exist yet; rebuild results and errors are ignored.
     */
    private boolean initCourseSections(CourseTable last_course) {
        SectionTable section = SectionDao.getSectionByNumber(last_course.course_id, 1);
        if (section != null && section.total == 3) {
            SectionDao.deleteAll();
            CourseResponsitory.INSTANCE.initUnitSection(last_course)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean result) {
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
            return true;
        }
        return false;
    }

    /**
     * Inserts one study record per word summary from the word table.
     */
    private void resetStudyProgress() {
        StudyRecordLocalSource.insertRecordsFromWords(WordTableDao.getWordSummaries());
    }

    /**
     * Posts at most one reminder per day, and only when something was learned or reviewed today.
     * The date is stored only when a reminder is shown, so a later background move the same day
     * can still post one. Since % binds tighter than -, target 20 and test_today 45 give 15.
     */
    private void showRemainingWordsNotification() {
        if (currentUser == null) return;
        if (currentUser.last_course == null) return;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = df.format(new Date());
        String existDate = (String) PreferenceUtil.get(appContext, "EXIST_NOTIFICATION_DATE_KEY", "");
        if (todayStr.equals(existDate)) {
            return;
        }
        if ((currentUser.last_course.learn_today > 0 || currentUser.last_course.review_today > 0)) {
            int remain = currentUser.target - currentUser.last_course.test_today % currentUser.target;
            NotificationHelper.showNotification(appContext, "还剩" + remain + "个单词就要学完啦，快回来吧！", "");
            PreferenceUtil.put(appContext, "EXIST_NOTIFICATION_DATE_KEY", todayStr);
        }
    }

    /**
     * The tracker's callbacks hold the whole session cycle; onForeground only restarts timing and
     * never reports time.
     */
    private void registerForegroundListener() {
        ForegroundTracker tracker = new ForegroundTracker();
        tracker.start(this, new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                // Reloads only when zero, so an in-memory streak is not overwritten by an older
                // stored value.
                if (serialRightNum == 0) {
                    serialRightNum = (int) PreferenceUtil.get(appContext, "SERIAL_RIGHT_NUM_KEY", 0);
                }
                // Sends status "2" after stamping the start; the background path sends "1".
                sessionStartTime = System.currentTimeMillis();
                reportStudyNotice("2");
            }

            @Override
            public void onBackground() {
                if (serialRightNum > 0) {
                    PreferenceUtil.put(appContext, "SERIAL_RIGHT_NUM_KEY", serialRightNum);
                }
                // With no recorded start, elapsed time is 0, so only the carried studyTime, if
                // any, is reported.
                if (sessionStartTime <= 0) {
                    sessionStartTime = System.currentTimeMillis();
                }
                // Whole seconds by integer division. Example: 125,400 ms gives 125.
                long studySeconds = (System.currentTimeMillis() - sessionStartTime) / 1000;
                if (studySeconds > 0 || studyTime > 0) {
                    reportStudyTime(studySeconds);
                    if (studySeconds > 0) {
                        addTodayStudyTime(studySeconds);
                    }
                    // Restarting the clock keeps a second background callback without a foreground
                    // in between from counting the same interval twice.
                    sessionStartTime = System.currentTimeMillis();
                }
                reportStudyNotice("1");
                showRemainingWordsNotification();
                updateWidgets();
            }
        });
    }

    /**
     * Sends the status with the stored push token only when a token exists and the course has
     * preview_today or review_today above zero; responses and errors are ignored.
     */
    private void reportStudyNotice(String status) {
        if (currentUser == null) return;
        if (currentUser.last_course == null) return;
        String notifyToken = (String) PreferenceUtil.get(appContext, "xg_push_token_key", "");
        if (!TextUtils.isEmpty(notifyToken) && (currentUser.last_course.preview_today > 0 || currentUser.last_course.review_today > 0)) {
            ForeignersApiService.INSTANCE.studyNotice(status, notifyToken).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RespData>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(RespData respData) {
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Without a handler, RxJava 2 passes undeliverable errors to the thread's uncaught-exception
     * handler and the app crashes; this one only prints them.
     */
    private void setRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Saves "course_id,wordId,times" to REPORT_LEARN_PROGRESS before the request and clears it
     * only on response code 1. A failed request or another code leaves the pending value stored.
     */
    public void reportLearnProgress(String wordId) {
        if (currentUser == null || currentUser.last_course == null || TextUtils.isEmpty(wordId)) {
            return;
        }
        PreferenceUtil.put(appContext, "REPORT_LEARN_PROGRESS", currentUser.last_course.course_id + "," + wordId + "," + currentUser.last_course.getTimes());
        ForeignersApiService.INSTANCE.reportProcess(currentUser.last_course.course_id, wordId, "" + currentUser.last_course.getTimes())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull RespData resp) {
                if (resp != null && resp.code == 1) {
                    PreferenceUtil.put(appContext, "REPORT_LEARN_PROGRESS", "");
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {}

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Keeps a "date,count" streak for one time slot. Yesterday's date with 4 becomes 5; today's
     * date with 4 stays 4, so repeated calls in one day do not inflate it; an older or malformed
     * value restarts at 1. The maximum key is raised whenever the new count exceeds it.
     */
    private static void updateDailyCount(String countKey, String maxKey) {
        int maxDays = (int) PreferenceUtil.get(appContext, maxKey, 0);
        String val = (String) PreferenceUtil.get(appContext, countKey, "");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String nowDay = df.format(new Date());
        int days = 1;
        if (!TextUtils.isEmpty(val)) {
            String[] item = val.split(",");
            if (item.length == 2) {
                String dateStr = item[0];
                if (DateUtils.dayDiff(dateStr, nowDay) == 1) {
                    days = Integer.parseInt(item[1]) + 1;
                } else if (DateUtils.dayDiff(dateStr, nowDay) == 0) {
                    days = Integer.parseInt(item[1]);
                }
            }
        }
        PreferenceUtil.put(appContext, countKey, nowDay + "," + days);
        if (days > maxDays) {
            PreferenceUtil.put(appContext, maxKey, days);
        }
    }

    public static void applyUserData(UserTable user) {
        currentUser = user;
        if (currentUser != null) {
            // target is used as a modulo divisor in the widget and the notification, so a zero
            // would throw ArithmeticException there.
            if (currentUser.target == 0) currentUser.target = AppInitializer.MAX_RETRY_COUNT;
            PropertyManager.getInstance().setUserId(currentUser.uid);
            // The larger of local and server points wins and is written locally, and that value
            // also sets the membership level below.
            int validPoints = PropertyManager.getInstance().getMemberPoints();
            if (currentUser.stat_detail != null && validPoints < currentUser.stat_detail.points) {
                PropertyManager.getInstance().setMemberPoints(currentUser.stat_detail.points);
                validPoints = currentUser.stat_detail.points;
            }
            // Each stored item count is handed to PropertyManager once and then zeroed. Bomb and
            // plane default to 9 and 20 while their keys are unset, so those defaults are pushed
            // the first time.
            int goldNum = (int) PreferenceUtil.get(appContext, "GOLD_NUM_KEY", 0);
            if (goldNum > 0) {
                PropertyManager.getInstance().setGemCount(goldNum);
                PreferenceUtil.put(appContext, "GOLD_NUM_KEY", 0);
            }
            int bombNum = (int) PreferenceUtil.get(appContext, "BOMB_NUM_KEY", 9);
            if (bombNum > 0) {
                PropertyManager.getInstance().setBombCount(bombNum);
                PreferenceUtil.put(appContext, "BOMB_NUM_KEY", 0);
            }
            int planeNum = (int) PreferenceUtil.get(appContext, "PLANE_NUM_KEY", 20);
            if (planeNum > 0) {
                PropertyManager.getInstance().setPlaneCount(planeNum);
                PreferenceUtil.put(appContext, "PLANE_NUM_KEY", 0);
            }
            StatDetail statDetail = currentUser.stat_detail;
            // Task progress is capped at 2 and 3 days. Example: max_days 5 gives 2 and 3, and
            // max_days 2 gives 2 and 2; 1 or less is skipped.
            if (statDetail != null && statDetail.max_days > 1) {
                int keepTwoDays = statDetail.max_days > 2 ? 2 : statDetail.max_days;
                int keepThreeDays = statDetail.max_days > 3 ? 3 : statDetail.max_days;
                StudyPlanManager.getInstance().setMasterTaskProgress(22, keepTwoDays);
                StudyPlanManager.getInstance().setMasterTaskProgress(23, keepThreeDays);
            }
            MembershipManager.getInstance().updateLevel(currentUser.vip, validPoints);
            StudyPlanManager.getInstance().loadForUser(user.uid);
        }
    }
}
