/*
 * Keeps per-user counters and small string records for in-app properties (hit points, props, gems,
 * points, video and reading quotas) as rows in a local table, and keeps some of them in step with
 * a server. Each row is found by user id, a key constant and a date string: an empty date for
 * lasting values, today as yyyy-MM-dd for daily quotas, and the month as yyyy-MM for the monthly
 * counter. Every read goes through loadTable, which creates and saves a default row when none
 * exists, so a first read also writes. The fetch methods copy server values into local rows, while
 * the report and sync methods send values or acknowledgements back and discard the reply.
 * setUserId sets the owner of all later rows and first deletes that user's stored rows.
 */
package com.zaldarel.foreigners.memebership;

import android.text.TextUtils;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.table.PropertyTable;
import com.zaldarel.foreigners.data.source.local.PropertyTableDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.JqjyData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.PreferenceUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.annotations.NonNull;

public class PropertyManager {
    /**
     * Created lazily by getInstance; this one shared object carries the userId that every row
     * uses.
     */
    private static PropertyManager instance = null;

    /**
     * Owner written into each new row and used in every lookup; null until setUserId is called.
     */
    private String userId;

    private PropertyManager() {

    }

    /**
     * The four video keys are used only with tryConsumeExtra, so each dated row keeps in extra the
     * course ids already used that day.
     */
    private static final String mouthVideoKey = "MOUTH_VIDEO";
    private static final String assistVideoKey = "ASSIST_VIDEO";
    private static final String explainVideoKey = "EXPLAIN_VIDEO";
    private static final String synonymVideoKey = "SYNONYM_VIDEO";
    /**
     * Daily counter row: count is the number of readings taken on that date.
     */
    private static final String readingKey = "READING";



    /**
     * Counted per month: its rows are dated yyyy-MM, so a new month starts from a fresh row with
     * count 0.
     */
    private static final String bukaKey = "BUKA";
    private static final String memberPointsKey = "MEMBER_POINTS";
    private static final String hpCountKey = "HP_COUNT";
    /**
     * Undated, unlike the recover-times row below, which is dated per day.
     */
    private static final String hpRecoverStartKey = "HP_RECOVER_START";
    private static final String hpRecoverTimesKey = "HP_RECOVER_TIMES";
    /**
     * Kept as a string in the row's extra field rather than in count.
     */
    private static final String getPointsDataKey = "GET_POINTS_DATA";
    private static final String planeCountKey = "PLANE_COUNT";
    private static final String bombCountKey = "BOMB_COUNT";
    private static final String chronographCountKey = "CHRONOGRAPH_COUNT";
    private static final String eraserCountKey = "ERASER_COUNT";
    private static final String gemCountKey = "GEM_COUNT";
    private static final String deepImpressionCountKey = "DEEP_IMPRESSION_COUNT";
    /**
     * Daily quota that refreshDailyPresent sets to 5.
     */
    private static final String deepPerDayCountKey = "DEEP_PER_DAY_COUNT";
    private static final String deepImpressionShowedKey = "DEEP_IMPRESSION_SHOWED";

    /**
     * Preference key, not a table row: holds the last day refreshDailyPresent ran, as yyyy-MM-dd.
     */
    private static final String JQJY_PRESENT_DATE_KEY = "JQJY_PRESENT_DATE_KEY";

    /**
     * Undated row for key; if absent it is created with count 0, floatCount 0 and an empty extra.
     */
    private PropertyTable getTable(String key) {
        return loadTable(key, "", "", 0, 0);
    }

    private PropertyTable getTableByDate(String key, String date) {
        return loadTable(key, date, "", 0, 0);
    }

    /**
     * Looks up the row for (userId, key, date). The default arguments are used only when no row
     * exists; an existing row is returned as stored, whatever its values.
     */
    private PropertyTable loadTable(String key, String date, String defExtra, int defCount, float defFloat) {
        PropertyTable table = PropertyTableDao.getByUserNameDate(
                userId, key, date);
        if (table == null) {

            // The new row is saved at once, so the next read with the same key and date finds it
            // instead of creating another.
            table = createTable(key, date, defExtra, defCount, defFloat);
        }
        return table;
    }

    private int getCount(String key) {
        return getCountOrDefault(key, "", 0);
    }

    private int getCountByDate(String key, String date) {
        return getCountOrDefault(key, date, 0);
    }

    /**
     * defCount applies only when the row is missing; an existing row with count 0 still returns 0.
     */
    private int getCountOrDefault(String key, String date, int defCount) {
        return loadTable(key, date, "", defCount, 0).count;
    }


    private String getExtra(String key) {
        return getExtraOrDefault(key, "", "");
    }

    private String getExtraByDate(String key, String date) {
        return getExtraOrDefault(key, date, "");
    }

    private String getExtraOrDefault(String key, String date, String defExtra) {

        return loadTable(key, date, defExtra, 0, 0).extra;
    }

    /**
     * defFloat is taken only when the row is created; an existing row returns its stored
     * floatCount after the migration step below.
     */
    private float getFloatCount(String key, int defFloat){

        PropertyTable table = loadTable(key, "", "", 0, defFloat);
        // Older records kept the value in the integer count; move it to floatCount
        if (table.floatCount == 0 && table.count != 0) {
            // For example a row with count 3 and floatCount 0 becomes floatCount 3.0 and count 0
            // and is saved, so the move happens once. A row with both fields at 0 is left alone
            // and returns 0.
            table.floatCount = table.count;
            table.count = 0;
            saveTable(table);
        }
        return table.floatCount;
    }

    // Grants the daily quota of 5 when no free deep impressions are left, at most once per day
    private void refreshDailyPresent() {

        // Date comes from the device clock in its default time zone; the same pattern is used for
        // every daily row in this class.
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Both counters are clamped at 0 by their getters, so a negative stored value counts as 0
        // here.
        if(getDeepImpressionCount() == 0 && getDeepPerDayCount() < 5){
            String jqjyPresentDate = (String)PreferenceUtil.get(ForeignersApp.appContext, JQJY_PRESENT_DATE_KEY,"");
            if(!nowDate.equals(jqjyPresentDate)) {
                setDeepPerDayCount(5);
            }
        }
        // The date is written on every call, granted or not, so an early call on a day when the
        // counters do not qualify uses up that day's chance: if count is 2 in the morning and 0
        // later the same day, nothing is granted.
        PreferenceUtil.put(ForeignersApp.appContext, JQJY_PRESENT_DATE_KEY, nowDate);
    }

    /**
     * Sends the gem total, the size of the change, a change type and a subtype as built by
     * addGemCount; the reply and any error are discarded, and local state does not depend on the
     * result.
     */
    private void reportGemStone(int gemstone, final int s, int change_type, int change_subtype){
        ForeignersApiService.INSTANCE.reportGemStone(gemstone, s,change_type,change_subtype)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Called by fetchGemStone only when the server's s flag is 1, after the server value has been
     * stored locally.
     */
    private void syncGemStone(){
        ForeignersApiService.INSTANCE.syncGemStone()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called by fetchProp only when s_delay is 1, after the chronograph count has been stored; the
     * reply is discarded.
     */
    private void syncPropDelay(){
        ForeignersApiService.INSTANCE.syncPropDelay(1)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called by fetchProp only when s_strength is 1, after setHpCount has stored the new value.
     */
    private void syncPropHp(){
        ForeignersApiService.INSTANCE.syncPropHp(1)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {  }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called by fetchProp only when s_redo is 1, after the eraser count has been stored.
     */
    private void syncPropRedo(){
        ForeignersApiService.INSTANCE.syncPropRedo(1)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {  }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a row with the given defaults for the current userId and saves it before returning
     * it.
     */
    private PropertyTable createTable(String key, String date, String defExtra, int defCount, float defFloat) {
        PropertyTable table;
        table = new PropertyTable();
        table.user_id = userId;
        table.name = key;
        table.date = date;
        table.count = defCount;
        table.floatCount = defFloat;
        table.extra = defExtra;
        saveTable(table);
        return table;
    }

    /**
     * Checks a per-date counter against limit and, if save is true, uses one. A limit of 0 or less
     * always refuses.
     */
    private boolean tryConsumeCount(String key, int limit, String date, boolean save) {
        if (limit <= 0) {
            return false;
        }
        PropertyTable table = getTableByDate(key, date);
        // With limit 3 and save true, the calls find count 0, 1 and 2 and succeed, leaving count
        // at 3; the fourth call fails. With save false the count never moves, so it only checks.
        if (table.count < limit) {
            if (save) {
                table.count += 1;
                saveTable(table);
            }
            return true;
        }
        return false;
    }

    private void saveTable(PropertyTable table) {
        if (table != null) {
            PropertyTableDao.saveProperty(table);
        }
    }

    // extra holds the comma-terminated list of elements already used for the date
    private boolean tryConsumeExtra(String key, String element, int limit, String date, boolean save) {
        // A limit of 0 or less refuses even an element already in the list.
        if (limit <= 0) {
            return false;
        }

        PropertyTable table = getTableByDate(key, date);
        String extra = table.extra;
        // An empty list accepts the first element for any limit of 1 or more.
        if (TextUtils.isEmpty(extra)) {
            if (save) {
                table.extra += (element + ",");
                saveTable(table);
            }
            return true;
        } else if (extra.contains(element + ",")) {
            return true;
        } else {
            // With extra "a,b," and limit 2, split gives 2 entries, so "c" is refused while "a"
            // was accepted above. With save false nothing is recorded.
            String[] split = extra.split(",");
            if (split.length < limit) {
                if (save) {
                    table.extra += (element + ",");
                    saveTable(table);
                }
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Lazy creation with no locking; later calls return the same object.
     */
    public static PropertyManager getInstance() {
        if (instance == null) {
            instance = new PropertyManager();
        }
        return instance;
    }

    /**
     * Uses local state when the deep impression has been shown or free ones remain; otherwise it
     * asks the server first. On a server error or a null reply nothing is stored and
     * refreshDailyPresent is not run on this call.
     */
    public void refreshJqjyState() {
        if (isDeepImpressionShowed() || getDeepImpressionCount() > 0) {
            refreshDailyPresent();
        } else {
            ForeignersApiService.INSTANCE.getJqjy()
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JqjyData>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(final JqjyData jsonObject) {
                            if (jsonObject == null)
                                return;

                            // Server state replaces the local values: had_show of 1 means shown,
                            // and free_cnt becomes the free count.
                            setDeepImpressionShowed(jsonObject.had_show == 1);
                            setDeepImpressionCount(jsonObject.free_cnt);

                            // refreshDailyPresent runs 300 ms later on a new thread, off the main
                            // thread, after the two values above have been saved.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(300);
                                        refreshDailyPresent();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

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


    public int getMemberPoints() {
        return getCount(memberPointsKey);
    }

    /**
     * Today's mouth-video row; course_id is the element recorded in its extra, and limit is the
     * number of distinct courses allowed per day.
     */
    public boolean tryUseMouthVideo(String course_id, int limit, boolean save) {
        String nowDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return tryConsumeExtra(mouthVideoKey, course_id, limit, nowDay, save);
    }

    public int getPlaneCount() {
        return getCount(planeCountKey);
    }

    /**
     * Copies hit points, delay and redo props from the server into local rows. Each value is taken
     * only when force is true or its s_ flag is 1, and a flag of 1 also triggers the matching sync
     * call.
     */
    public void fetchProp(final boolean force) {
        ForeignersApiService.INSTANCE.getProp()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {

                        if (jsonObject == null) {
                            return;
                        }

                        int delay = jsonObject.delay;
                        int redo = jsonObject.redo;
                        float hp = jsonObject.strength;
                        // When force is true, the server strength is replaced by the daily video
                        // limit, or by 5 when that limit is -1, and reported back; e.g. a limit of
                        // 8 stores and reports 8.
                        if(force || jsonObject.s_strength == 1) {
                            int limited = MembershipManager.getInstance().getDailyVideoLimit();
                            if(force){
                                if(limited == -1){
                                    hp = 5;
                                }else {
                                    hp = limited;
                                }
                                reportPropHp(hp);
                            }
                            // setHpCount clamps to 0..50, so a server strength of 60 is stored as
                            // 50.
                            setHpCount(hp);
                            if(jsonObject.s_strength == 1){
                                syncPropHp();
                            }
                        }

                        // Delay and redo take the server values unchanged; force does not replace
                        // them as it does for hit points.
                        if(force || jsonObject.s_delay == 1) {
                            setChronographCount(delay);
                            if(jsonObject.s_delay == 1){
                                syncPropDelay();
                            }
                        }

                        if(force || jsonObject.s_redo == 1) {
                            setEraserCount(redo);
                            if(jsonObject.s_redo == 1){
                                syncPropRedo();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Always records the use when it succeeds, unlike the video methods whose save flag can make
     * it a check only.
     */
    public boolean tryUseReading(int limit) {
        String nowDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return tryConsumeCount(readingKey, limit, nowDay, true);
    }

    public boolean tryUseSynonymVideo(String course_id, int limit, boolean save) {
        String nowDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return tryConsumeExtra(synonymVideoKey, course_id, limit, nowDay, save);
    }

    /**
     * Deletes the stored rows for the new user before any read, so later reads rebuild defaults or
     * take values from the fetch methods.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        PropertyTableDao.deleteByUser(this.userId);
    }


    /**
     * Fire-and-forget report of the count; the reply and errors are ignored.
     */
    public void reportJqjyNum(int count) {

        ForeignersApiService.INSTANCE.reportJqjyNum(count)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fire-and-forget; it does not change the local showed flag, which only
     * setDeepImpressionShowed writes.
     */
    public void reportJqjyShowed() {

        ForeignersApiService.INSTANCE.reportJqjyShowed()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Unlike the other network calls here, the request is subscribed on the io scheduler; the
     * reply and errors are ignored.
     */
    public void reportPoints(int point) {
        ForeignersApiService.INSTANCE.reportPoints(point)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RespData jsonObject) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Clamped to the same 0..50 range as setHpCount, so -2 is sent as 0 and 70 as 50.
     */
    public void reportPropHp(float hp) {

        if(hp < 0) {
            hp = 0;
        } else if(hp > 50) {
            hp = 50;
        }

        ForeignersApiService.INSTANCE.reportPropHp(hp)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Overwrites the undated row's count; the value is not clamped and not reported to the server.
     */
    public void setBombCount(int count) {
        PropertyTable table = getTable(bombCountKey);
        table.count = count;
        saveTable(table);
    }


    public void setChronographCount(int count) {
        PropertyTable table = getTable(chronographCountKey);
        table.count = count;
        saveTable(table);
    }


    public void setDeepImpressionCount(int count) {
        PropertyTable table = getTable(deepImpressionCountKey);
        table.count = count;
        saveTable(table);
    }


    /**
     * Adds to the stored total, saves, then reports. From 10 with count -3 the total becomes 7 and
     * the report sends 7, 3, type 2; count 5 sends 15, 5, type 1. A count of 0 is reported as type
     * 2.
     */
    public void addGemCount(int count, int change_subtype) {
        PropertyTable table = getTable(gemCountKey);
        table.count += count;
        saveTable(table);
        reportGemStone(table.count, Math.abs(count), count > 0 ? 1 : 2, change_subtype);
    }

    /**
     * Stored as count 1 or 0, read back by isDeepImpressionShowed.
     */
    public void setDeepImpressionShowed(boolean showed) {
        PropertyTable table = getTable(deepImpressionShowedKey);
        if (showed) {
            table.count = 1;
        } else {
            table.count = 0;
        }
        saveTable(table);
    }


    /**
     * Adds to this month's row; count may be negative, and the value is not clamped.
     */
    public void addBuka(int count) {
        String nowDate = new SimpleDateFormat("yyyy-MM").format(new Date());
        PropertyTable table = getTableByDate(bukaKey, nowDate);
        table.count += count;
        saveTable(table);
    }

    public void setDeepPerDayCount(int count) {
        PropertyTable table = getTable(deepPerDayCountKey);
        table.count = count;
        saveTable(table);
    }


    public void setEraserCount(int count) {
        PropertyTable table = getTable(eraserCountKey);
        table.count = count;
        saveTable(table);
    }

    public boolean tryUseAssistVideo(String course_id, int limit, boolean save) {
        String nowDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return tryConsumeExtra(assistVideoKey, course_id, limit, nowDay, save);
    }


    public void setGemCount(int count) {
        PropertyTable table = getTable(gemCountKey);
        table.count = count;
        saveTable(table);
    }

    public int getBombCount() {
        return getCount(bombCountKey);
    }

    public void setGetPointsData(String data) {
        PropertyTable table = getTable(getPointsDataKey);
        table.extra = data;
        saveTable(table);
    }

    /**
     * Reads only the current month's row, so last month's total is not included.
     */
    public int getBukaCount() {
        String nowDate = new SimpleDateFormat("yyyy-MM").format(new Date());
        return getCountByDate(bukaKey, nowDate);
    }


    /**
     * Values outside 0..50 are clamped before saving into floatCount; count is left as it is.
     */
    public void setHpCount(float count) {
        if(count < 0) {
            count = 0;
        } else if(count > 50) {
            count = 50;
        }
        PropertyTable table = getTable(hpCountKey);
        table.floatCount = count;
        saveTable(table);
    }


    public int getChronographCount() {
        return getCount(chronographCountKey);
    }


    public void setHpRecoverStart(int count) {
        PropertyTable table = getTable(hpRecoverStartKey);
        table.count = count;
        saveTable(table);
    }


    public void setMemberPoints(int count) {
        PropertyTable table = getTable(memberPointsKey);
        table.count = count;
        saveTable(table);
    }

    /**
     * Negative stored values read as 0 without being rewritten.
     */
    public int getDeepImpressionCount() {
        int count = getCount(deepImpressionCountKey);
        return count < 0 ? 0 : count;
    }


    public void setPlaneCount(int count) {
        PropertyTable table = getTable(planeCountKey);
        table.count = count;
        saveTable(table);
    }


    /**
     * True for any stored count of 1 or more.
     */
    public boolean isDeepImpressionShowed() {
        return getCount(deepImpressionShowedKey) >= 1;
    }

    /**
     * Fire-and-forget report of the delay value; the reply and errors are ignored.
     */
    public void reportPropDelay(int delay) {
        ForeignersApiService.INSTANCE.reportPropDelay(delay)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public int getDeepPerDayCount() {
        int count = getCount(deepPerDayCountKey);
        return count < 0 ? 0 : count;
    }


    /**
     * Fire-and-forget report of the redo value; the reply and errors are ignored.
     */
    public void reportPropRedo(int redo) {
        ForeignersApiService.INSTANCE.reportPropRedo(redo)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public int getEraserCount() {
        return getCount(eraserCountKey);
    }

    public boolean tryUseExplainVideo(String course_id, int limit, boolean save) {
        String nowDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return tryConsumeExtra(explainVideoKey, course_id, limit, nowDay, save);

    }

    /**
     * Writes today's row only; a new day starts from a fresh row with count 0.
     */
    public void setHpRecoverTimes(int count) {
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        PropertyTable table = getTableByDate(hpRecoverTimesKey, nowDate);
        table.count = count;
        saveTable(table);
    }

    /**
     * Zero or negative totals read as 0 without being rewritten, so addGemCount may still work
     * from a negative stored total.
     */
    public int getGemCount() {
        int c = getCount(gemCountKey);
        return c <= 0 ? 0 : c;
    }

    /**
     * Stores the server gem total when force is true or the server flag s is 1, and acknowledges
     * with syncGemStone only when s is 1. On error or a null reply the local total is left
     * unchanged.
     */
    public void fetchGemStone(final boolean force) {
        ForeignersApiService.INSTANCE.getGemStone()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData jsonObject) {

                        if (jsonObject == null) {
                            return;
                        }

                        int gemstone = jsonObject.gemstone;

                        if(force || jsonObject.s == 1) {
                            setGemCount(gemstone);
                            if(jsonObject.s == 1){
                                syncGemStone();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public String getGetPointsData() {
        return getExtra(getPointsDataKey);
    }


    /**
     * defValue is used only when no hit-point row exists yet; it is stored as that new row's
     * floatCount.
     */
    public float getHpCount(int defValue) {

        return getFloatCount(hpCountKey, defValue);
    }


    public int getHpRecoverStart() {
        return getCount(hpRecoverStartKey);
    }

    /**
     * Reads today's row, which is 0 until setHpRecoverTimes writes it on that day.
     */
    public int getHpRecoverTimes() {
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return getCountByDate(hpRecoverTimesKey, nowDate);
    }

}
