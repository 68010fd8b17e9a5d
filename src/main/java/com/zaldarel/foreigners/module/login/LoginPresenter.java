/*
 * Drives the login screen: each sign-in route (Huawei ID, one-tap token, encrypted phone ticket,
 * QQ or WeChat authorization, SMS code check) ends in one server bind or check call, and a
 * successful result starts the same post-login chain. That chain fetches the user profile, stores
 * it on an io thread, then on the main thread writes server switches to preferences and starts
 * background syncs of test records, practice stars, word rights and vocabulary. It reports success
 * only after the user's last course, if any, has been initialised. Requests added to the shared
 * disposables set stop on cancelLogin; the background syncs are not added and keep running.
 */
package com.zaldarel.foreigners.module.login;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.PracticeStar;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.RemindTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.CourseResponsitory;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.RemindTableDao;
import com.zaldarel.foreigners.data.source.local.SeasonDao;
import com.zaldarel.foreigners.data.source.local.SeasonLevelDao;
import com.zaldarel.foreigners.data.source.local.SeasonTaskDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.BindRespData;
import com.zaldarel.foreigners.net.resp.PracticeStarResp;
import com.zaldarel.foreigners.net.resp.QrcodeRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.TestRecordRespData;
import com.zaldarel.foreigners.net.resp.UserNoticeResp;
import com.zaldarel.foreigners.net.resp.WordRespData;
import com.zaldarel.foreigners.net.resp.WordRightRespData;
import com.zaldarel.foreigners.share.UmengShareHelper;
import com.zaldarel.foreigners.util.AesUtils;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.MapUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Presenter whose result reaches the view as showLoading, showError, showWeChatQrCode,
 * onLoginCancel or onLoginSuccess; most user data moves through ForeignersApp.currentUser, the
 * DAOs and PreferenceUtil, not through fields of this class.
 */
public class LoginPresenter extends LoginContract.LoginPresenter {

    private static final String DATE_PATTERN = "yyyyMMddHHmmss";

    /**
     * Calls bindCheckUser with the phone and does not send a code itself; result 0 starts the same
     * fetchUserInfo and syncNotice chain as bindUser, any other result shows the server's
     * result_msg, and a null body or a network error shows a fixed message.
     */
    @Override
    void sendSmsCode(final String phone) {
        ForeignersApiService.INSTANCE.bindCheckUser(phone)
                .subscribe(new Observer<BindRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets cancelLogin dispose it before the
                        // response arrives.
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(BindRespData bindRespData) {
                        if (bindRespData != null) {
                            if (bindRespData.result == 0) {
                                PreferenceUtil.put(ForeignersApp.appContext, "REPORT_OAID_KEY", true);
                                fetchUserInfo();
                                syncNotice();
                            } else {
                                getView().showError(bindRespData.result_msg);
                            }
                        }else {
                            getView().showError("绑定失败");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getView().showError("网络请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Maps the Huawei ID account onto the bind parameters and binds with an empty ticket.
     */
    @Override
    void loginWithHuawei(AuthHuaweiId result) {
        Map<String, String> params = new HashMap<>();
        params.put("hw_uid", result.getOpenId());
        params.put("nickname", result.getDisplayName());
        int gender = result.getGender();
        // The provider's gender codes are remapped to the server's: 0 gives "1", 1 gives "2", and
        // any other value, such as -1, gives "0".
        String genderStr = gender == 0 ? "1" : gender == 1 ? "2" : "0";
        params.put("sex", genderStr);
        params.put("access_token", result.getAccessToken());
        params.put("header", result.getAvatarUriString());
        // Drops any entry with an empty value, so the server never receives a key whose field the
        // account left blank.
        MapUtils.removeEmptyValues(params);
        bindUser("", params);
    }

    /**
     * The one-tap token is sent alone under um_mobile_token, with an empty binding ticket.
     */
    @Override
    void loginWithToken(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("um_mobile_token", token);
        bindUser("", params);
    }

    /**
     * Wraps the token and phone number in a small JSON string, AES-encrypts it with the fixed key
     * and IV, and sends the result as the binding ticket with no other parameters.
     */
    @Override
    void loginWithAccount(String token, String account) {
        final String KEY = "AES_KEY_16_BYTES";
        final String IV = "just set iv okey";
        // The JSON is built by string concatenation, so the values go in exactly as passed, with
        // no escaping.
        String data = "{\"token\": \"" + token + "\", \"phoneNumber\": \"" + account +  "\"}";
        String ticket;
        try {
            ticket = AesUtils.encrypt(KEY, IV, data);
        } catch (Exception e) {
            // A failure in encryption is rethrown unchecked on the caller's thread, and in that
            // case no bind request is sent.
            throw new RuntimeException(e);
        }
        bindUser(ticket, new HashMap<String, String>());
    }

    @Override
    public void prepareLogin() {
        getView().showLoading();
    }

    /**
     * The profile is saved inside doOnNext on an io thread before the main-thread observer runs,
     * so the observer can rely on ForeignersApp.currentUser already holding the new user.
     */
    private void fetchUserInfo() {
        ForeignersApiService.INSTANCE.userInfo()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<UserTable>() {
                    @Override
                    public void accept(UserTable tempUser) {
                        if (tempUser != null) {
                            // Property refreshes run only after saveUserInfo has applied the new
                            // user, so they act for the account that has just logged in.
                            saveUserInfo(tempUser);
                            PropertyManager.getInstance().fetchGemStone(true);
                            PropertyManager.getInstance().fetchProp(true);
                            PropertyManager.getInstance().refreshJqjyState();
                        }
                        // Runs even when the profile is null, and then resets the promotion
                        // preferences to their empty defaults.
                        saveHomePromote();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfoObserver());

    }

    /**
     * Reconciles the fetched profile with the user in memory, taking one of three branches: same
     * account, different account, or no current user.
     */
    private void saveUserInfo(UserTable tempUser) {
        if (ForeignersApp.currentUser != null) {
            // Same uid: the locally held Credits are carried over onto the fetched profile before
            // it replaces the in-memory user and the stored row.
            if (tempUser.uid.equals(ForeignersApp.currentUser.uid)) {
                tempUser.Credits = ForeignersApp.currentUser.Credits;
                ForeignersApp.applyUserData(tempUser);
                UserDao.updateUser(tempUser);
            } else {
                // 切换了账号
                PreferenceUtil.put(ForeignersApp.appContext, "SWITCH_ACCOUNT_RESET_TASK_KEY", true);
                PreferenceUtil.put(ForeignersApp.appContext, "STORE_GET_GEM_DATE_KEY", "");
                PreferenceUtil.put(ForeignersApp.appContext, "VIDEO_GET_GEM_DATE_KEY", "");
                // The previous account's row and learn records are removed before the new user is
                // inserted, so no history from the old account is left.
                UserDao.deleteUser(ForeignersApp.currentUser);
                LearnRecordDao.deleteAll();
                ForeignersApp.applyUserData(tempUser);
                UserDao.insertUser(tempUser);

                // Season, level and task tables are emptied in both the switch branch and the
                // first-login branch, but not for the same account.
                SeasonDao.deleteAll();
                SeasonLevelDao.deleteAll();
                SeasonTaskDao.deleteAll();
            }
        } else {
            // First login on this device: the learn records are not cleared here, unlike in the
            // switch branch.
            PreferenceUtil.put(ForeignersApp.appContext, "SWITCH_ACCOUNT_RESET_TASK_KEY", true);
            ForeignersApp.applyUserData(tempUser);
            UserDao.insertUser(tempUser);
            SeasonDao.deleteAll();
            SeasonLevelDao.deleteAll();
            SeasonTaskDao.deleteAll();
        }

        // The step is set to 1 only when stat_detail exists and new_learnt_words_count is below 1,
        // for example 0; a count of 3 or a missing stat_detail sets it to -1.
        if (tempUser.stat_detail != null && tempUser.stat_detail.new_learnt_words_count < 1) {
            PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 1);
        } else {
            PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", -1);
        }
    }

    /**
     * Copies the promotion fields of the user saveUserInfo has just applied, or resets them to "",
     * 0 and "" when no user is set.
     */
    private void saveHomePromote() {
        if (ForeignersApp.currentUser != null) {
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_PROMOTE_CONFIG", ForeignersApp.currentUser.index_content);
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_PROMOTE_JUMP_TYPE", ForeignersApp.currentUser.jump_type);
            PreferenceUtil.put(ForeignersApp.appContext, "MINE_VIP_PROMOTE_CONTENT", ForeignersApp.currentUser.popup_window_content);
        } else {
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_PROMOTE_CONFIG", "");
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_PROMOTE_JUMP_TYPE", 0);
            PreferenceUtil.put(ForeignersApp.appContext, "MINE_VIP_PROMOTE_CONTENT", "");
        }
    }

    /**
     * Requests run and are handled on io threads; the final subscriber ignores every event, so a
     * failure here leaves the preferences and word map as they were and tells the view nothing.
     */
    private void updateWordRight() {
        ForeignersApiService.INSTANCE.getWordRight()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<WordRightRespData, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(WordRightRespData wordRightRespData) {
                        HashMap<String, Integer> list = new HashMap<>();
                        if (wordRightRespData != null) {
                            if (ForeignersApp.currentUser != null) {
                                // Replaces the Credits that saveUserInfo kept from memory with the
                                // server's word_points and stores them under a key built from the
                                // uid, for example USER_CREDITS_KEY_ followed by that uid.
                                ForeignersApp.currentUser.Credits  = wordRightRespData.word_points;
                                PreferenceUtil.put(ForeignersApp.appContext, "USER_CREDITS_KEY_" + ForeignersApp.currentUser.uid, ForeignersApp.currentUser.Credits);
                            }
                            list = wordRightRespData.word_right_data;
                        }

                        // With a null response the map stays empty, and an empty map is still
                        // passed to saveRightMap.
                        return WordRepository.getInstance().saveRightMap(list);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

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
     * Shared end point of the Huawei, token, account-ticket and third-party routes: the ticket is
     * "" unless it comes from loginWithAccount, and userInfos holds provider fields or is empty.
     */
    private void bindUser(String bindingTicket, Map<String, String> userInfos) {
        ForeignersApiService.INSTANCE.bindUser(bindingTicket, userInfos)
                .subscribe(new Observer<BindRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(BindRespData bindRespData) {
                        if(bindRespData != null){
                            if(bindRespData.result == 0){
                                // The flag is set before the follow-up calls; fetchUserInfo and
                                // syncNotice are then both started without waiting on each other.
                                PreferenceUtil.put(ForeignersApp.appContext, "REPORT_OAID_KEY", true);
                                fetchUserInfo();
                                syncNotice();
                            }else{
                                getView().showError(bindRespData.result_msg);
                            }
                        }else{
                            getView().showError("绑定失败");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getView().showError("网络请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The loading state is shown before the SDK screen opens, and shareCallback later clears it by
     * binding, cancelling or showing an error.
     */
    @Override
    public void loginWithQq(Activity activity) {
        getView().showLoading();
        UmengShareHelper.login(activity, UmengShareHelper.QQ_MEDIA, shareCallback);
    }

    @Override
    public void loginWithWeChat(Activity activity) {
        // With no WeChat app installed the flow shows a QR code from the server instead of
        // starting SDK authorization.
        if(!UmengShareHelper.isInstalled(activity, UmengShareHelper.WEIXIN_MEDIA)){
            getView().showLoading();
            fetchWeChatQrCode();
        }else {
            getView().showLoading();
            UmengShareHelper.login(activity, UmengShareHelper.WEIXIN_MEDIA,shareCallback);
        }
    }

    @Override
    public void onViewAttached() {

    }


    /**
     * Clearing the set disposes every subscription registered in it, so an answer still on its way
     * can no longer move the view to success or error.
     */
    @Override
    void cancelLogin() {
        disposables.clear();
        getView().onLoginCancel();
    }

    /**
     * Opens VerificationCodeActivity and does nothing else; no request is made here.
     */
    @Override
    void loginWithPhoneActivity(Activity activity) {
        activity.startActivity(new android.content.Intent(activity, VerificationCodeActivity.class));
    }

    /**
     * Built when the presenter is constructed and shared by the QQ and WeChat routes; a non-empty
     * map of authorization fields is passed to bindUser unchanged.
     */
    private UmengShareHelper.AuthCallback shareCallback = new UmengShareHelper.AuthCallback() {
        @Override
        public void onSuccess(Map<String, String> openId) {
            if (openId != null && !openId.isEmpty()) {
                bindUser("", openId);
            } else {
                // A null or empty map counts as an authorization error, not a cancel.
                getView().showError("授权异常");
            }
        }

        @Override
        public void onCancel() {
            getView().onLoginCancel();
        }

        @Override
        public void onError() {
            getView().showError("授权失败");
        }
    };

    /**
     * Checks the SMS code with the server; unlike the bind calls this response reports success as
     * code 0 and its error text in message, and success starts the same post-login chain.
     */
    @Override
    void verifyPhoneCode(String telephone, String smsCode) {
        ForeignersApiService.INSTANCE.userCheck(telephone, smsCode)
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RespData respData) {
                        if (respData != null) {
                            if (respData.code == 0) {
                                PreferenceUtil.put(ForeignersApp.appContext, "REPORT_OAID_KEY", true);
                                fetchUserInfo();
                                syncNotice();
                            } else {
                                getView().showError(respData.message);
                            }
                        } else {
                            getView().showError("绑定失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getView().showError("网络请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the practice star history and saves it as exercise records on an io thread; an empty
     * list writes nothing, and errors are ignored.
     */
    private void syncPracticeStar(){
        ForeignersApiService.INSTANCE.getPracticeStarList()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<PracticeStarResp>() {
                    @Override
                    public void accept(PracticeStarResp resp) {
                        if(resp != null) {
                            if(resp.list != null && resp.list.size() > 0){
                                List<LearnRecordTable> list = new ArrayList<>();
                                for (PracticeStar practiceStar : resp.list) {
                                    LearnRecordTable practiceRecord = new LearnRecordTable();
                                    // Each server entry becomes a learn record marked as an
                                    // exercise with the goal completed, carrying the star count
                                    // and date across; buka is true only when the server sends 1.
                                    practiceRecord.exercise_type  = true;
                                    practiceRecord.exercise_star  = practiceStar.star;
                                    practiceRecord.test_date = practiceStar.date;
                                    practiceRecord.is_complete_goal = true;
                                    practiceRecord.buka = practiceStar.buka == 1;
                                    list.add(practiceRecord);
                                }
                                LearnRecordDao.saveExerciseRecords(list);
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PracticeStarResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PracticeStarResp practiceStarResp) {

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
     * Downloads test history only when the device holds no completed records, so an account that
     * already has local progress skips this sync and the practice-star sync it leads to.
     */
    private void syncTestRecordIfEmpty() {
        long records = LearnRecordDao.countCompletedRecords();
        if (records > 0) {
            return;
        }
        syncTestRecord(0);
    }


    /**
     * Pages through test records by cursor, with 0 as the first page; each page is saved before
     * the next request, and np drives both the recursion and the stop.
     */
    private void syncTestRecord(long np) {
        AppLogger.verbose("test", "requestStarDate np=" + np);
        ForeignersApiService.INSTANCE.testRecord(np)
                .observeOn(Schedulers.io())
                .flatMap(new Function<TestRecordRespData, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(TestRecordRespData testRecordRespData) {
                        if (testRecordRespData != null && testRecordRespData.list != null) {
                            LearnRecordDao.completeRecords(testRecordRespData.list);
                            RespData.Info is = testRecordRespData.info;
                            // A nonzero np starts a separate request for the next page; for
                            // example page 0 returning np 40 fetches page 40, and a page with np 0
                            // ends the chain.
                            if (is != null && is.np != 0) {
                                syncTestRecord(is.np);
                                return Observable.just(false);
                            }
                            // Practice stars are synced once, after the final page, and only if
                            // that page had a list.
                            syncPracticeStar();
                        }

                        return Observable.just(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean loadAll) {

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
     * Pages the vocabulary list by mId cursor: the next page is requested before this page is
     * saved, so several pages can be in flight at the same time.
     */
    private void fetchVocabList(long lastMId) {
        ForeignersApiService.INSTANCE.vocabList(lastMId)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(new Function<WordRespData, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(WordRespData vocabList) {
                        if (vocabList.info.np != 0) {
                            fetchVocabList(vocabList.info.np);
                        }
                        // Each page is saved by WordRepository; the subscriber below ignores the
                        // result and any error.
                        return WordRepository.getInstance().saveVocabList(vocabList.list);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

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
     * Stored reminders are deleted on the calling thread before the request goes out, so a failed
     * request leaves no reminder row at all.
     */
    private void syncNotice(){
        RemindTableDao.deleteAllReminds();
        ForeignersApiService.INSTANCE.getNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserNoticeResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(UserNoticeResp userNoticeResp) {
                        if (userNoticeResp != null) {
                            RemindTable remindInfo = new RemindTable();
                            // Id 1 is fixed, so the reminder settings are always stored under that
                            // single key.
                            remindInfo.id = 1L;
                            remindInfo.wechat_notice = userNoticeResp.wechat_notice;
                            remindInfo.local_notice = userNoticeResp.local_notice;
                            remindInfo.time = userNoticeResp.clock_time;
                            remindInfo.week_list_str = userNoticeResp.week_list_str;
                            remindInfo.wechat_notice_bind = userNoticeResp.wechat_notice_bind;
                            remindInfo.wechat_notice_scode = userNoticeResp.wechat_notice_scode;
                            RemindTableDao.saveRemind(remindInfo);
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

    //获取公众号二维码
    private void fetchWeChatQrCode(){
        // The second observeOn replaces the first for delivery, so onNext and onError both run on
        // the main thread.
        ForeignersApiService.INSTANCE.getWeChatQrCode()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QrcodeRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(QrcodeRespData qrcodeRespData) {
                        if(qrcodeRespData != null){
                            if(getView() != null)
                                getView().showWeChatQrCode(qrcodeRespData.noncestr, qrcodeRespData.timestamp+"", qrcodeRespData.signature);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null)
                            getView().showError("网络请求失败，请检查网络");
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Completes the login on the main thread once the profile has been stored: it writes the
     * server's feature switches, starts the background syncs and then either reports success or
     * first initialises the last course.
     */
    private Observer<UserTable> userInfoObserver(){
        return new Observer<UserTable>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(UserTable user) {
                // Local study records are removed on every login, whatever the account.
                StudyRecordLocalSource.deleteAllRecords();

                if(user != null) {
                    if (user.server_config != null) {
                        PreferenceUtil.put(ForeignersApp.appContext, "TEST_ZPK_DOMAIN_KEY", user.server_config.zpk_domain);
                        PreferenceUtil.put(ForeignersApp.appContext, "REPORT_LEARN_INFO",user.server_config.report_new == 1);
                        PreferenceUtil.put(ForeignersApp.appContext, "TEST_REPORT_SENTENCE_CLICK",user.server_config.report_stat_sentence == 1);
                        // scts counts as on only when it equals 1, while xhtl below counts as on
                        // only when it equals 2; every other value stores false.
                        if(user.server_config.scts == 1){
                            PreferenceUtil.put(ForeignersApp.appContext, "TEST_SCTS_KEY",true);
                        }else{
                            PreferenceUtil.put(ForeignersApp.appContext, "TEST_SCTS_KEY",false);
                        }
                        if(user.server_config.xhtl == 2){
                            PreferenceUtil.put(ForeignersApp.appContext, "TEST_XHTL_KEY",true);
                        }else{
                            PreferenceUtil.put(ForeignersApp.appContext, "TEST_XHTL_KEY",false);
                        }

                        PreferenceUtil.put(ForeignersApp.appContext, "TEST_READ_TEST_KEY", user.server_config.read_test);

                    }
                }

                // These three syncs start without being awaited and are not registered in
                // disposables, so login success does not wait for them.
                syncTestRecordIfEmpty();
                updateWordRight();
                fetchVocabList(0);
                PreferenceUtil.put(ForeignersApp.appContext, "start_course_category_list_key", false);
                // Reads the user that saveUserInfo applied in doOnNext; with no last course the
                // login finishes at once, otherwise success waits for initCourseData.
                if (ForeignersApp.currentUser.last_course == null) {
                    if (getView() != null) {
                        getView().onLoginSuccess();
                    }
                } else {
                    initCourseData(ForeignersApp.currentUser.last_course);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Reached on a failed profile request or on an exception thrown while the profile
                // was being saved in doOnNext.
                getView().showError("更新信息失败");
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * A null course does nothing, so onLoginSuccess is not called on this path; otherwise the
     * master words are prepared on an io thread and the outcome is reported on the main thread.
     */
    public void initCourseData(final CourseTable course) {
        if (course != null) {
            CourseResponsitory.INSTANCE.initAndSyncMasterWords(course)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }
                        @Override
                        public void onNext(Boolean aBoolean) {
                            // The flag is cleared before the delayed reset is scheduled, so the
                            // reset runs once per account switch even if this method is called
                            // again.
                            if ((Boolean) PreferenceUtil.get(ForeignersApp.appContext, "SWITCH_ACCOUNT_RESET_TASK_KEY", false)) {
                                PreferenceUtil.put(ForeignersApp.appContext, "SWITCH_ACCOUNT_RESET_TASK_KEY", false);
                                // after an account switch, reset the task award state and refresh today's plan a second later
                                Observable.timer(1, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) {
                                        PreferenceUtil.put(ForeignersApp.appContext, "TASK_AWARD_UN_GET_KEY", 0);
                                        StudyPlanManager.getInstance().refreshTodayPlan();
                                    }
                                });
                            }

                            if (getView() != null) {
                                getView().onLoginSuccess();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // With no view attached the error is dropped and the analytics event
                            // is not sent.
                            if (getView() == null) {
                                return;
                            }
                            // The analytics event carries the exception's localized message as its
                            // label.
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E12_A08", e.getLocalizedMessage());
                            getView().showError("数据初始化失败");
                        }
                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

}
