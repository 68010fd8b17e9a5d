/*
 * Static helpers for app startup and logout: they set up SDKs, copy bundled asset data into app
 * storage, reset per-day state on the first start of each day, wipe a user's data on logout, and
 * hold a small in-memory bitmap cache. Most state lives in PreferenceUtil keys: the version
 * numbers that decide whether asset data is reloaded, the last start date, and the privacy-consent
 * flag that initUmengSdk reads. checkDailyStart chains recordFirstStartDate, initDirectories,
 * resetDailyCounters and updateStudyTime. The bitmap cache is a static map shared by cacheBitmap,
 * getBitmap and the two recycle methods.
 */
package com.zaldarel.foreigners;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.zaldarel.foreigners.audio.AudioController;
import com.zaldarel.foreigners.busevent.DataInitAction;
import com.zaldarel.foreigners.busevent.SearchDataInitAction;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.source.CourseResponsitory;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.LocalSearchWordDao;
import com.zaldarel.foreigners.data.source.local.RemindTableDao;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyInfoDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.data.source.local.VocabDao;
import com.zaldarel.foreigners.data.source.local.WordRightDao;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import com.zaldarel.foreigners.net.http.OKHttpFactory;
import com.zaldarel.foreigners.share.UmengShareHelper;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.CrashReporter;
import com.zaldarel.foreigners.util.FileUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.VibratorUtils;
import com.zaldarel.foreigners.video.VideoUtils;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppInitializer implements AppKeys {
    /**
     * getTrackId queries this content provider and passes the app's package name as the only
     * selection argument.
     */
    private static final String HUAWEI_TRACK_ID_URI = "content://com.huawei.appmarket.commondata/item/5";

    // Column indices of the AppGallery track id cursor
    private static final int COLUMN_ENTER_TIME = 1;
    private static final int COLUMN_INSTALL_TIME = 2;
    private static final int COLUMN_DOWNLOAD_TIME = 3;
    /**
     * getTrackId reads indices 1 to 4, so it reads nothing unless the cursor has more than
     * COLUMN_TRACK_ID columns (at least five).
     */
    private static final int COLUMN_TRACK_ID = 4;

    /**
     * The list is copied into an ArrayList, so callers can add or remove ids; the list from
     * Arrays.asList alone would be fixed-size.
     */
    public static final List<String> SUBJECT_IDS = new ArrayList<>(Arrays.asList("588", "5731", "4853", "2366", "3201", "6301", "5428"));

    /**
     * Not final, so it can be reassigned, but only before initUmengSdk runs; both init and preInit
     * read it.
     */
    public static String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static int MAX_RETRY_COUNT = 5;

    /**
     * The cache has no size limit and no locking; entries stay until clearBitmapCache or
     * recycleFirstBitmap removes them.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Removing through the key-set iterator keeps the map consistent while looping. Each removed
     * bitmap is recycled, so no holder may draw it afterwards.
     */
    public static void clearBitmapCache() {
        Set<String> urls = bitmapCache.keySet();

        Iterator<String> iterator = urls.iterator();
        while (iterator.hasNext()) {
            Bitmap bitmap = bitmapCache.get(iterator.next());
            iterator.remove();
            bitmap.recycle();
        }
    }

    /**
     * HashMap order is not insertion order, so the "first" bitmap is whichever key the map yields
     * first. An empty cache leaves the method with nothing done.
     */
    public static void recycleFirstBitmap() {
        Set<String> urls = bitmapCache.keySet();

        for (String url : urls) {
            Bitmap bitmap = bitmapCache.remove(url);
            bitmap.recycle();
            // The loop must stop here: the remove call changed the map, and the next step of the
            // for-each would throw ConcurrentModificationException.
            break;
        }
    }

    /**
     * The date is written only when the key is still empty, so it keeps the day of the first
     * recorded start.
     */
    private static void recordFirstStartDate() {
        String date = (String) PreferenceUtil.get(ForeignersApp.appContext, "first_start_app_date_key", "");
        if (TextUtils.isEmpty(date)) {
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            PreferenceUtil.put(ForeignersApp.appContext, "first_start_app_date_key", date);
        }
    }

    /**
     * Meant to run at each start. The per-day work below runs only once per calendar day, as
     * judged by the device clock and default time zone.
     */
    public static void checkDailyStart(Context context) {
        recordFirstStartDate();

        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String lastStartDate = (String) PreferenceUtil.get(ForeignersApp.appContext, "start_app_date_key", "");

        // On the very first run, the stored value is the empty default, so it never equals today's
        // string and the daily reset runs. The date is stored first, so a second call on the same
        // day skips the block.
        if (!date.equals(lastStartDate)) {
            PreferenceUtil.put(ForeignersApp.appContext, "start_app_date_key", date);

            initDirectories();

            resetDailyCounters();

            updateStudyTime(date);
        }
    }

    /**
     * The latest Ebbinghaus record decides the action. With no record, the method does nothing.
     */
    private static void updateStudyTime(final String date) {
        EbbinghausRecordTable ebbinghausRecord = EbbinghausRecordDao.queryLatestRecord();
        if (ebbinghausRecord == null) {
            return;
        }

        // For example, a record with learn_group_status 0 and current_review_group_num -1 fails
        // both tests, so the exercise words are cleared. A status of 1 or a review group of 0 or
        // more keeps them and moves study_time to today.
        if ((ebbinghausRecord.learn_group_status == 1 || ebbinghausRecord.current_review_group_num >= 0)) {
            if (!date.equals(ebbinghausRecord.study_time)) {
                ebbinghausRecord.study_time = date;
                AppLogger.verbose("plan", "updateRecords 1");
                EbbinghausRecordDao.updateRecordStudyTime(ebbinghausRecord);
            }

        } else {
            ExerciseWordDao.clearExerciseWords();
        }
    }

    /**
     * Called on logout. It ends the WeChat share session, drops the HTTP cookies, empties every
     * local DAO table listed and resets user preferences.
     */
    public static void clearUserData(Activity activity) {
        UmengShareHelper.logout(activity, UmengShareHelper.WEIXIN_MEDIA);
        OKHttpFactory.INSTANCE.clearCookie();
        UserDao.deleteUser(ForeignersApp.currentUser);
        CourseDao.clearCourses();
        StudyRecordLocalSource.deleteAllRecords();
        StudyInfoDao.deleteAll();
        RemindTableDao.deleteAllReminds();
        CourseDao.resetTodayProgress();
        LearnRecordDao.deleteAll();
        ExerciseWordDao.clearExerciseWords();
        EbbinghausRecordDao.clearRecords();
        VocabDao.deleteAll();
        WordRightDao.deleteAllAsync();
        ErrorWordDao.clearErrorWords();
        SectionDao.deleteAll();

        // Learning and review group counters go back to 0. The keys that -1 is written to here are
        // also set to -1 in resetDailyCounters.
        PreferenceUtil.put(ForeignersApp.appContext, "learn_current_group_num", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "review_current_group_num", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "review_current_group_error_num", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "request_assist_video_date_key", "");
        PreferenceUtil.put(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "start_course_category_list_key", true);
        PreferenceUtil.put(ForeignersApp.appContext, "SHOW_ENTRANCE_KEY", -1);
        PreferenceUtil.put(ForeignersApp.appContext, "BADGE_JSON", "");
        PreferenceUtil.put(ForeignersApp.appContext, "MORNING_STUDY_DAYS", "");
        PreferenceUtil.put(ForeignersApp.appContext, "MORNING_STUDY_DAYS_MAX", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "NIGHT_STUDY_DAYS", "");
        PreferenceUtil.put(ForeignersApp.appContext, "NIGHT_STUDY_DAYS_MAX", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "WEEKEND_STUDY_DAYS", "");
        PreferenceUtil.put(ForeignersApp.appContext, "CERTIFICATE_KEY", false);
        PreferenceUtil.put(ForeignersApp.appContext, "ENGLISH_NAME_KEY", "");
        PreferenceUtil.put(ForeignersApp.appContext, "SING_IN_INFO_KEY", "");
        PreferenceUtil.put(ForeignersApp.appContext, "GOLD_NUM_KEY", -1);
        PreferenceUtil.put(ForeignersApp.appContext, "EXPEND_GEM_VIDEO_DISCOUNT_TIMES", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "CONSUME_GOLD_VIDEO_NEW_TIP", false);
        PreferenceUtil.put(ForeignersApp.appContext, "CONSUME_GOLD_VIDEO_SECOND_TIP", false);
        PreferenceUtil.put(ForeignersApp.appContext, "CONSUME_GOLD_VIDEO_SECOND_TIP", false);
        PreferenceUtil.put(ForeignersApp.appContext, "USER_LOGOUT_KEY", true);
        PreferenceUtil.put(ForeignersApp.appContext, "USER_SYNONYM_PROGRESS_KEY", "");
        PreferenceUtil.put(ForeignersApp.appContext, "STORE_GET_GEM_DATE_KEY", "");
        PreferenceUtil.put(ForeignersApp.appContext, "VIDEO_GET_GEM_DATE_KEY", "");
        PreferenceUtil.put(ForeignersApp.appContext, "LESSON_COMPLETE_AD_KEY", "");
        PreferenceUtil.put(ForeignersApp.appContext, "TASK_MODIFY_PLAN_DATE_KEY", "");
        PreferenceUtil.put(ForeignersApp.appContext, "GET_SEASON_DATE_KEY", "");

        // These keys are removed instead of overwritten, so a later get returns whatever default
        // the caller passes.
        PreferenceUtil.remove(ForeignersApp.appContext, "CURRICULUM_COMPLETE_RECORD_KEY");
        PreferenceUtil.remove(ForeignersApp.appContext, "PRACTICE_SECTION_KEY_");
        PreferenceUtil.remove(ForeignersApp.appContext, "PRACTICE_PROGRESS_KEY_");
        PreferenceUtil.remove(ForeignersApp.appContext, "TEST_LEVEL_SCORE_KEY");
        PreferenceUtil.remove(ForeignersApp.appContext, "TEST_LEVEL_KEY");
        PreferenceUtil.remove(ForeignersApp.appContext, "TEST_LEVEL_UPDATE_TIME_KEY");
        PreferenceUtil.remove(ForeignersApp.appContext, "PLAN_PARAM_");

        // This runs last, after the stores are emptied, so the app's in-memory user state is
        // cleared only after its stored data is gone.
        ForeignersApp.applyUserData(null);
    }

    /**
     * Keys are the url strings that getBitmap later looks up.
     */
    public static void cacheBitmap(String url, Bitmap bitmap) {
        bitmapCache.put(url, bitmap);
    }

    /**
     * Returns at once; the recursive delete runs on a new, unmanaged thread, so callers get no
     * signal when it finishes.
     */
    public static void deleteFilesAsync(final Context context, final String dirPath) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDirRecursively(dirPath, true);
            }
        };

        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Empties the image, audio, video and log folders under the external cache on a background
     * thread. checkDailyStart calls it once a day.
     */
    public static void initDirectories() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDirRecursively(getExternalCachePath(ForeignersApp.appContext, "/image/"), false);
                FileUtils.deleteDirRecursively(getExternalCachePath(ForeignersApp.appContext, "/audio/"), false);
                FileUtils.deleteDirRecursively(getExternalCachePath(ForeignersApp.appContext, "/video/"), false);
                FileUtils.deleteDirRecursively(getExternalCachePath(ForeignersApp.appContext, "/log/"), false);
            }
        };

        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Each isFlag method returns a constant false. getTrackId, isLoginRequired and
     * isTrackReportEnabled therefore take their disabled path.
     */
    public static boolean isFlagQ() {
        return false;
    }

    public static boolean isFlagR() {
        return false;
    }

    public static boolean isFlagS() {
        return false;
    }

    public static boolean isFlagT() {
        return false;
    }

    public static boolean isFlagU() {
        return false;
    }

    public static boolean isFlagV() {
        return false;
    }

    public static boolean isFlagW() {
        return false;
    }

    public static boolean isFlagX() {
        return false;
    }

    public static boolean isFlagY() {
        return false;
    }

    public static boolean isFlagP() {
        return false;
    }

    public static boolean isFlagZ() {
        return false;
    }

    /**
     * Runs once a day from checkDailyStart and sets per-day counters and flags back to their
     * starting values. SHOW_ENTRANCE_KEY, EXPEND_GEM_VIDEO_DISCOUNT_TIMES and
     * LESSON_COMPLETE_AD_KEY are also reset by clearUserData.
     */
    public static void resetDailyCounters() {
        PreferenceUtil.put(ForeignersApp.appContext, "START_BUY_VIP_TIMES_KEY", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "TODAY_SHARE_KEY", false);
        PreferenceUtil.put(ForeignersApp.appContext, "SHOW_CALENDAR_SHARE_KEY", false);
        PreferenceUtil.put(ForeignersApp.appContext, "show_not_wifi_tips", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "word_reading_key", "");
        PreferenceUtil.put(ForeignersApp.appContext, "word_explain_video_key", "");
        PreferenceUtil.put(ForeignersApp.appContext, "word_assist_video_key", "");
        PreferenceUtil.put(ForeignersApp.appContext, "REWARD_NUM_KEY", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "REPORT_STUDY_TIME_KEY", true);
        PreferenceUtil.put(ForeignersApp.appContext, "SHOW_ENTRANCE_KEY", -1);
        PreferenceUtil.put(ForeignersApp.appContext, "EXPEND_GEM_VIDEO_DISCOUNT_TIMES", 0);
        PreferenceUtil.put(ForeignersApp.appContext, "LESSON_COMPLETE_AD_KEY", "");
    }

    /**
     * Returns null for a url that was never cached or has already been removed by one of the
     * recycle methods.
     */
    public static Bitmap getBitmap(String url) {
        return bitmapCache.get(url);
    }

    /**
     * The name is appended directly, so it must start with a slash. For example, "/image/" gives
     * "<external cache dir>/image/".
     */
    public static String getExternalCachePath(Context context, String name) {
        return context.getExternalCacheDir().getPath() + name;
    }

    /**
     * The trailing slash lets callers append a file name directly, as the copyAssets calls below
     * do.
     */
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getPath() + "/";
    }

    /**
     * Returns the empty string unless isFlagR is true and the provider yields enough columns. Any
     * exception during the query also leaves the result empty.
     */
    public static String getTrackId(Context context) {
        String result = "";
        if (isFlagR()) {
            Uri uri = Uri.parse(HUAWEI_TRACK_ID_URI);
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                // moveToFirst is not checked, so the code assumes the provider returns at least
                // one row for this package.
                cursor = contentResolver.query(uri, null, null, new String[]{context.getPackageName()}, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int ColumnCount = cursor.getColumnCount();

                    if (ColumnCount > COLUMN_TRACK_ID) {
                        AppLogger.info("getTrackId", "enter AppGallery time = " + cursor.getString(COLUMN_ENTER_TIME));
                        AppLogger.info("getTrackId", "installed time = " + cursor.getString(COLUMN_INSTALL_TIME));
                        AppLogger.info("getTrackId", "download time = " + cursor.getString(COLUMN_DOWNLOAD_TIME));
                        AppLogger.info("getTrackId", "track id = " + cursor.getString(COLUMN_TRACK_ID));
                        result = cursor.getString(COLUMN_TRACK_ID);
                    } else {
                        AppLogger.debug("getTrackId", "AppGallery not support");
                    }
                }
            } catch (Exception e) {

            } finally {
                // The cursor is closed on every path, including when an exception was caught.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Copies the "book" asset into the files directory, passing false as copyAssets' final
     * argument.
     */
    public static void initBookCache(Context context) {
        AppLogger.verbose("startLearn", "initBookCache start");
        FileUtils.copyAssets(context, "book", getFilesDirPath(context), false);

        AppLogger.verbose("startLearn", "initBookCache end");
    }

    /**
     * LOCAL_WORD_CACHE_VER_KEY is stored as 1 before the copy. Only the first run with a stored
     * version below 1 passes deleteOld=true to copyAssets.
     */
    public static void initCache(Context context) {
        boolean deleteOld = false;
        int cacheVer = (int) PreferenceUtil.get(ForeignersApp.appContext, "LOCAL_WORD_CACHE_VER_KEY", 0);

        AppLogger.verbose("startLearn", "initCache start");

        if (1 > cacheVer) {
            PreferenceUtil.put(ForeignersApp.appContext, "LOCAL_WORD_CACHE_VER_KEY", 1);

            deleteOld = true;
        }
        FileUtils.copyAssets(context, "cache", getExternalCachePath(context, "/"), deleteOld);

        AppLogger.verbose("startLearn", "initCache end");
    }

    /**
     * Reloads search data when the table is empty or the stored version is below 35. For example,
     * version 34 with rows present posts START, deletes every row, then copies and unzips the
     * archive again.
     */
    public static void initLocalSearchData(final Context context) {
        AppLogger.verbose("startLearn", "initLocalSearchData start");
        int version = (int) PreferenceUtil.get(ForeignersApp.appContext, "LOCAL_SEARCH_DATA_VER_KEY", 0);
        if (LocalSearchWordDao.count() <= 0 || 35 > version) {
            EventBus.getDefault().post(SearchDataInitAction.START);
            if (LocalSearchWordDao.count() > 0) {
                LocalSearchWordDao.deleteAll();
            }

            // The archive is copied into the files directory before unzipLocalSearchZip runs.
            String fileName = "b962286c-4bf3-11f0-9b3d-00163e0545b4.zip";
            FileUtils.copyAssets(context, fileName, getFilesDirPath(context), false);
            CourseResponsitory.INSTANCE.unzipLocalSearchZip();

            // The version is written only after the unzip returns, so an exception during the
            // unzip means the next run tries again.
            PreferenceUtil.put(ForeignersApp.appContext, "LOCAL_SEARCH_DATA_VER_KEY", 35);
        }

        AppLogger.verbose("startLearn", "initLocalSearchData end");
    }

    /**
     * Reloads word data when the table has fewer than 12000 words or the stored version is below
     * 4. Unlike initLocalSearchData, it deletes no existing rows first.
     */
    public static void initLocalWordData(final Context context) {
        AppLogger.verbose("startLearn", "initLocalWordData start");
        int version = (int) PreferenceUtil.get(ForeignersApp.appContext, "LOCAL_WORD_DATA_VER_KEY", 0);
        if (WordTableDao.getWordCount() < 12000 || 4 > version) {
            EventBus.getDefault().post(DataInitAction.START);

            String fileName = "d29b718a-c994-11ef-935a-00163e158d86.zip";

            FileUtils.copyAssets(context, fileName, getFilesDirPath(context), false);
            CourseResponsitory.INSTANCE.unzipLocalWordZip();

            // Written after the unzip, so a failed unzip leaves the old version and the next start
            // retries.
            PreferenceUtil.put(ForeignersApp.appContext, "LOCAL_WORD_DATA_VER_KEY", 4);
        }

        AppLogger.verbose("startLearn", "initLocalWordData end");
    }

    /**
     * The crash reporter is set up first and writes into the same /log/ folder that
     * initDirectories empties on each day's first start.
     */
    public static void initSdks(Application application) {
        CrashReporter.getInstance().init(application, AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/log/"));
        // DBFlow needs FlowManager.init before any of its database access.
        FlowManager.init(application); // DBFlow
        com.liulishuo.filedownloader.FileDownloader.setup(application); // FileDownload

        VideoUtils.useFullShowType();
        VideoUtils.configurePlayerOptions();

        // Before privacy consent, this does only the Umeng pre-init; see initUmengSdk.
        initUmengSdk(application);

        AudioController.setContext(application);

        VibratorUtils.loadSwitch();

        // System.loadLibrary throws UnsatisfiedLinkError if the native library is not packaged for
        // the device ABI.
        System.loadLibrary("msaoaidsec"); // msa
    }

    /**
     * What the privacy consent unlocks: the full SDK setup that initSdks defers until then.
     */
    public static void initialize(Context context) {
        // This does only what initUmengSdk does: a full setup if PRIVACY_RIGHTS_GRANTED is already
        // true in preferences, and otherwise preInit again.
        initUmengSdk(context);
    }

    /**
     * The same channel flag that guards the login wall in VipProductView2.
     */
    public static boolean isLoginRequired() {
        // isFlagW returns false, so this returns false.
        return isFlagW();
    }

    /**
     * The AppGallery track report reads the same provider as getTrackId, behind the same flag.
     */
    public static boolean isTrackReportEnabled() {
        // isFlagR returns false, so this returns false, just as getTrackId skips its query.
        return isFlagR();
    }

    public static boolean isHuaweiDevice() {
        // The manufacturer string is compared without regard to case, so "Huawei" also matches.
        return "HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /**
     * The consent preference chooses between the full Umeng and share setup and a bare preInit.
     * Calling this again after consent is stored upgrades to the full setup.
     */
    public static void initUmengSdk(Context context) {
        if ((boolean) PreferenceUtil.get(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", false)) {
            UMConfigure.init(context, UMENG_APP_KEY, BuildConfig.APP_NAME, UMConfigure.DEVICE_TYPE_PHONE, "");
            // In manual page mode, Umeng does not record page views on its own; pages must be
            // reported through MobclickAgent calls.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

            // 配置微信key
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setWXFileProvider("com.zaldarel.foreigners.fileprovider");

            // 配置QQ key
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setQQFileProvider("com.zaldarel.foreigners.fileprovider");
            // Tells the Tencent SDK that permission was granted. It is reached only when the
            // consent preference is true.
            Tencent.setIsPermissionGranted(true);

        } else {
            UMConfigure.preInit(context, UMENG_APP_KEY, BuildConfig.APP_NAME);
        }
    }

}
