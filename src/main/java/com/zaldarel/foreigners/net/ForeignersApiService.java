/*
 * Gives the app one shared entry point for its server calls. An enum singleton builds the Retrofit
 * ApiService proxy once, and each public method forwards its arguments to one ApiService method,
 * usually adding the current user id and token from HttpParams. Most methods pass the resulting
 * Observable through getTransformer, so the request runs on the IO scheduler and results arrive on
 * the Android main thread. The credentials are read when a method is called, not when its
 * Observable is subscribed. A few methods also do local work: wordList reshapes a response, and
 * masterAction writes a preference flag.
 */
package com.zaldarel.foreigners.net;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.RefundConfig;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.net.http.RetrofitClient;
import com.zaldarel.foreigners.net.resp.AdVideoResp;
import com.zaldarel.foreigners.net.resp.AliOrderInfoResp;
import com.zaldarel.foreigners.net.resp.AssistVideoRespData;
import com.zaldarel.foreigners.net.resp.BindRespData;
import com.zaldarel.foreigners.net.resp.ChapterExerciseRespData;
import com.zaldarel.foreigners.net.resp.ChapterGrammarExerciseRespData;
import com.zaldarel.foreigners.net.resp.ChapterRespData;
import com.zaldarel.foreigners.net.resp.ContactImageRespData;
import com.zaldarel.foreigners.net.resp.CourseChapterGroupRespData;
import com.zaldarel.foreigners.net.resp.CourseChapterRespData;
import com.zaldarel.foreigners.net.resp.CourseRespData;
import com.zaldarel.foreigners.net.resp.CurrentRankRespData;
import com.zaldarel.foreigners.net.resp.CurriculumListRespData;
import com.zaldarel.foreigners.net.resp.CurriculumRespData;
import com.zaldarel.foreigners.net.resp.DictionaryCategoryRespData;
import com.zaldarel.foreigners.net.resp.DictionaryLessonNameRespData;
import com.zaldarel.foreigners.net.resp.DictionaryListRespData;
import com.zaldarel.foreigners.net.resp.DictionaryRecommendRespData;
import com.zaldarel.foreigners.net.resp.DictionarySearchRespData;
import com.zaldarel.foreigners.net.resp.DictionaryUnitListRespData;
import com.zaldarel.foreigners.net.resp.DictionaryUnitWordListRespData;
import com.zaldarel.foreigners.net.resp.EbbinghausExerciseRespData;
import com.zaldarel.foreigners.net.resp.EbbinghausRespData;
import com.zaldarel.foreigners.net.resp.ExerciseWordRespData;
import com.zaldarel.foreigners.net.resp.GiveNameRespData;
import com.zaldarel.foreigners.net.resp.HangRespData;
import com.zaldarel.foreigners.net.resp.HeadersRespData;
import com.zaldarel.foreigners.net.resp.HotCommentRespData;
import com.zaldarel.foreigners.net.resp.InviteFriendRespData;
import com.zaldarel.foreigners.net.resp.JqjyData;
import com.zaldarel.foreigners.net.resp.MasterWordResp;
import com.zaldarel.foreigners.net.resp.MemberActivityRespData;
import com.zaldarel.foreigners.net.resp.MemberContractRespData;
import com.zaldarel.foreigners.net.resp.MemberHistoryRespData;
import com.zaldarel.foreigners.net.resp.MemberListRespData;
import com.zaldarel.foreigners.net.resp.MemberPopupRespData;
import com.zaldarel.foreigners.net.resp.MemberRenewRespData;
import com.zaldarel.foreigners.net.resp.MoreSentenceResp;
import com.zaldarel.foreigners.net.resp.NextCourseResp;
import com.zaldarel.foreigners.net.resp.OtherPayOrderInfoResp;
import com.zaldarel.foreigners.net.resp.PackageUpdateResp;
import com.zaldarel.foreigners.net.resp.PartListRespData;
import com.zaldarel.foreigners.net.resp.PowerRankData;
import com.zaldarel.foreigners.net.resp.PracticeStarResp;
import com.zaldarel.foreigners.net.resp.ProblemResp;
import com.zaldarel.foreigners.net.resp.ProcessRespData;
import com.zaldarel.foreigners.net.resp.QRcodePayOrderInfoResp;
import com.zaldarel.foreigners.net.resp.QrcodeRespData;
import com.zaldarel.foreigners.net.resp.ReadingRespData;
import com.zaldarel.foreigners.net.resp.RecommendCourseRespData;
import com.zaldarel.foreigners.net.resp.RecordRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.SeasonDayTasksRespData;
import com.zaldarel.foreigners.net.resp.SeasonLevelRespData;
import com.zaldarel.foreigners.net.resp.SeasonRespData;
import com.zaldarel.foreigners.net.resp.SeasonTasksRespData;
import com.zaldarel.foreigners.net.resp.SecondQuestionResp;
import com.zaldarel.foreigners.net.resp.SectionRecordRespData;
import com.zaldarel.foreigners.net.resp.ShowEntranceRespData;
import com.zaldarel.foreigners.net.resp.StudyWordRespData;
import com.zaldarel.foreigners.net.resp.SynonymCourseRespData;
import com.zaldarel.foreigners.net.resp.TaskData;
import com.zaldarel.foreigners.net.resp.TestRecordRespData;
import com.zaldarel.foreigners.net.resp.TransDataRespData;
import com.zaldarel.foreigners.net.resp.TsdxRespData;
import com.zaldarel.foreigners.net.resp.UserNoticeResp;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.net.resp.WXOrderInfoResp;
import com.zaldarel.foreigners.net.resp.WordDetailRespData;
import com.zaldarel.foreigners.net.resp.WordRespData;
import com.zaldarel.foreigners.net.resp.WordRightRespData;
import com.zaldarel.foreigners.net.resp.WordSampleListRespData;
import com.zaldarel.foreigners.util.PreferenceUtil;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

/**
 * A single enum constant means the JVM creates the instance once, on first use of the class, under
 * the language's thread-safe class initialization. Every caller shares the one mForeignersApi
 * proxy.
 */
public enum ForeignersApiService {
    INSTANCE;

    /**
     * This field is package-private and not final. It holds the Retrofit-generated proxy, is
     * assigned once in the constructor, and every forwarding method reads it.
     */
    ApiService mForeignersApi;

    /**
     * The constructor runs during enum class initialization, so RetrofitClient.INSTANCE must be
     * able to hand out its Retrofit object at that moment. If getRetrofit or create throws here,
     * the class fails to initialize, and later uses of INSTANCE fail as well.
     */
    ForeignersApiService() {
        mForeignersApi = RetrofitClient.INSTANCE.getRetrofit().create(ApiService.class);
    }

    /**
     * Sends the scanned code with the caller's params map and the device id from HttpParams; the
     * fourth argument is always an empty string. The map is forwarded as given, so its keys and
     * values are the caller's responsibility.
     */
    public Observable<BindRespData> bindUser(String qrCode, Map<String, String> params) {
        return mForeignersApi
                .bindUser(HttpParams.getUid(), HttpParams.getToken(), HttpParams.getDeviceId(), "", qrCode, params)
                .compose(getTransformer());
    }

    /**
     * Uses the same credentials and device id as bindUser but sends no params map. It calls the
     * binding-check endpoint for the same code, so a caller can query the state before or after
     * bindUser.
     */
    public Observable<BindRespData> bindCheckUser(String qrCode) {
        return mForeignersApi
                .checkWeixinQrcodeBinding(HttpParams.getUid(), HttpParams.getToken(), HttpParams.getDeviceId(), qrCode)
                .compose(getTransformer());
    }

    /**
     * Always sends the constant 1 as the first argument, ahead of the credentials. getGemStone
     * reads the value from a separate endpoint, and reportGemStone posts detailed counts
     * elsewhere.
     */
    public Observable<RespData> syncGemStone() {
        return mForeignersApi
                .syncGemstone(1, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());

    }

    /**
     * Sends only the user id and token; this goes to the read endpoint, while syncGemStone goes to
     * the sync one.
     */
    public Observable<RespData> getGemStone() {
        return mForeignersApi
                .getGemstone(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends no arguments beyond the credentials, and it calls the receiveVip endpoint despite the
     * getter-style name.
     */
    public Observable<RespData> getVip(){
        return mForeignersApi
                .receiveVip(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Registers the device id from HttpParams under the current user, and the last field is always
     * an empty string. bindUser sends the same device id with its own extra data.
     */
    public Observable<RespData> bindDevice() {
        return mForeignersApi
                .postDeviceInfo(HttpParams.getUid(), HttpParams.getToken(), HttpParams.getDeviceId(), "")
                .compose(getTransformer());
    }

    /**
     * Unlike most methods here, the user id comes from the caller while the token still comes from
     * HttpParams, so the two can belong to different sessions if the caller passes another id.
     * Platform, app version and app name are sent as fixed strings, together with the fixed
     * payment code "5".
     */
    public Observable<WXOrderInfoResp> createWXOrder(String userId, String productId, String orderId, String periodId) {
        return mForeignersApi
                .createWxOrder("android", "2.7.0130", "foreigners", HttpParams.getToken(), userId, productId, orderId, "5", periodId)
                .compose(getTransformer());
    }

    /**
     * Has the same shape as createWXOrder but calls a different endpoint with the fixed payment
     * code "1". The platform, version and app strings are repeated literally in both methods, so a
     * change to them must be made in both.
     */
    public Observable<AliOrderInfoResp> createAliOrder(String userId, String productId, String orderId, String periodId) {
        return mForeignersApi
                .createAliOrder("android", "2.7.0130", "foreigners", HttpParams.getToken(), userId, productId, orderId, "1", periodId)
                .compose(getTransformer());
    }

    /**
     * Sends only the credentials; the rank for a specific type, date and page comes from
     * getPowerRank instead.
     */
    public Observable<CurrentRankRespData> getCurrentRank(){
        return mForeignersApi
                .getCurrentRank(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Here the payment kind is a caller argument rather than a fixed code as in the two order
     * methods above. The product and payment come before the credentials, matching the ApiService
     * method's parameter order.
     */
    public Observable<QRcodePayOrderInfoResp> createQRcodePayOrder(String productId, String payment) {
        return mForeignersApi
                .createQrcodeOrder(productId, payment, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Fetches one activity by id, while memberActivityList below returns the list, which takes no
     * id.
     */
    public Observable<MemberActivityRespData> memberActivityData(String activityId) {
        return mForeignersApi
                .getMemberActivityInfo(activityId, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<MemberListRespData> memberActivityList() {
        return mForeignersApi
                .getMemberActivityList(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the activity id to the close endpoint but returns the same response type as
     * memberActivityData, so callers can read the updated activity from the reply.
     */
    public Observable<MemberActivityRespData> memberActivityClose(String activityId) {
        return mForeignersApi
                .closeMemberActivity(activityId, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Takes no contract id; only the user id and token identify what gets closed, whereas
     * memberContractList reads the contracts from their own endpoint.
     */
    public Observable<RespData> memberContractClose() {
        return mForeignersApi
                .closeContract(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<MemberContractRespData> memberContractList() {
        return mForeignersApi
                .getContractList(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Calls the signature endpoint and types the reply as QrcodeRespData; the request has no other
     * arguments.
     */
    public Observable<QrcodeRespData> getWeChatQrCode() {
        return mForeignersApi
                .getWeixinSignature(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends only the product id and credentials; the prepay order details come back in
     * OtherPayOrderInfoResp.
     */
    public Observable<OtherPayOrderInfoResp> createOtherPayOrder(String productId) {
        return mForeignersApi
                .createPrepayOrder(productId, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * The uid parameter is forwarded as the first argument of getOrderStatus. It is separate from
     * HttpParams.getUid(), which is sent as well. Callers typically poll this after
     * createQRcodePayOrder, by resubscribing or calling again.
     */
    public Observable<RespData> QRcodeOrderStatus(String uid) {
        return mForeignersApi
                .getOrderStatus(uid, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * No transformer is applied here, so the subscription thread and the delivery thread are
     * whatever the subscriber or the Retrofit call adapter choose. A caller that touches views
     * must add its own observeOn. The uid argument is separate from HttpParams.getUid(), which is
     * also sent.
     */
    public Observable<ProcessRespData> userProcess(String uid) {
        return mForeignersApi.getProcessInfo(uid, HttpParams.getUid(), HttpParams.getToken());
    }

    /**
     * Like userProcess, this returns the raw Observable without getTransformer, so scheduling is
     * left to the caller. The uid argument goes first, ahead of the session credentials.
     */
    public Observable<RecordRespData> userRecord(String uid) {
        return mForeignersApi.getStudyHistory(uid, HttpParams.getUid(), HttpParams.getToken());
    }

    /**
     * Sends only the credentials, and the reply decides which entrances the caller shows.
     */
    public Observable<ShowEntranceRespData> showEntrance() {
        return mForeignersApi.getShowEntrance(HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    // Runs the request on the IO scheduler and delivers results on the main thread.
    public <T> ObservableTransformer<T, T> getTransformer() {
        // Each call builds a fresh transformer instance. The type parameter lets one method serve
        // every response type through compose.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the subscription, and with it the network call, onto an IO
                // thread. observeOn delivers each item and the terminal event on the main thread.
                // unsubscribeOn makes disposal, which cancels the in-flight call, run on an IO
                // thread instead of the thread that disposes.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * Sends only the code, with no user id or token, so the reply does not depend on who is logged
     * in.
     */
    public Observable<WordSampleListRespData> wordSampleList(String code) {
        return mForeignersApi.getBookResource(code).compose(getTransformer());
    }

    /**
     * Sends only the credentials. HttpParams is not changed here, so callers must clear any local
     * session themselves after success.
     */
    public Observable<RespData> deleteAccount() {
        return mForeignersApi.deleteAccount(HttpParams.getUid(),
                HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Forwards lastUpdate unchanged after the credentials. The same long-based paging style
     * appears in testRecord and practiceList.
     */
    public Observable<WordRespData> vocabList(long lastUpdate){
        return mForeignersApi.getGlossaryList(HttpParams.getUid(),
                HttpParams.getToken(),lastUpdate).compose(getTransformer());
    }

    public Observable<PracticeStarResp> getPracticeStarList() {
        return mForeignersApi.getPracticeStarList(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Reads this data with the credentials alone; reportJqjyShowed and reportJqjyNum write to it
     * through separate update endpoints.
     */
    public Observable<JqjyData> getJqjy(){
        return mForeignersApi.getJqjyInfo(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Always sends the constant 1 as the shown value, ahead of the credentials.
     */
    public Observable<RespData> reportJqjyShowed(){
        return mForeignersApi.updateJqjyShown(1, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * The time argument is sent as the free-count value. Nothing here checks its range, so zero or
     * negative numbers go to the server as they are.
     */
    public Observable<RespData> reportJqjyNum(int time){
        return mForeignersApi.updateJqjyFreeCount(time, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the credentials first, then type, count and rightCount. For example, 10 answers with 7
     * right gives count 10 and rightCount 7. Nothing here checks that rightCount is at most count.
     */
    public Observable<RespData> reportPracticeStar(String type, int count, int rightCount){
        return mForeignersApi.postPracticeStarAction(HttpParams.getUid(), HttpParams.getToken(), type, count, rightCount)
                .compose(getTransformer());
    }

    /**
     * ids is one string, so any joining of several ids must already be done by the caller. The
     * type string selects the action on the server side.
     */
    public Observable<RespData> vocabAction(String ids, String type) {
        return mForeignersApi.actGlossary(HttpParams.getUid(),
                HttpParams.getToken(),
                ids,
                type).compose(getTransformer());
    }

    /**
     * The preference flag is written when this method is called, before any subscription, on the
     * calling thread. So it is set even if the Observable is never subscribed or the request
     * fails. Other code that reads UPDATE_MASTER_NUM_KEY sees true from this point on.
     */
    public Observable<RespData> masterAction(String userWordId, String action, String time) {
        PreferenceUtil.put(ForeignersApp.appContext, "UPDATE_MASTER_NUM_KEY", Boolean.TRUE);
        return mForeignersApi.actLearnedWord(HttpParams.getUid(), HttpParams.getToken(), userWordId, action,time).compose(getTransformer());
    }

    /**
     * The reply is typed directly as UserTable rather than a RespData wrapper, so callers receive
     * the user record object itself.
     */
    public Observable<UserTable> userInfo() {
       return mForeignersApi.getUserInfo(HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }


    /**
     * The pushId argument is sent as the push token for the current user.
     */
    public Observable<RespData> updateUser(String pushId) {
        return mForeignersApi.updatePushToken(HttpParams.getUid(), HttpParams.getToken(), pushId)
                .compose(getTransformer());
    }

    /**
     * The name is sent first, ahead of the credentials; length or emptiness is not checked here.
     */
    public Observable<RespData> modifyUserName(String name) {
        return mForeignersApi.updateUserName(name, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }


    /**
     * This two-argument overload fills content, variation and target with empty strings. It calls
     * the same endpoint as the five-argument reportWidget further down, so both produce the same
     * kind of record.
     */
    public Observable<RespData> reportWidget(String widgetName, String action) {
        return mForeignersApi.reportWidgetStat(widgetName, action,"", "", "", HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * The int action is forwarded unchanged to the page-stat endpoint.
     */
    public Observable<RespData> reportNewStep(int action) {
        return mForeignersApi.reportPageStat(action, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }



    /**
     * Sends ids as one string, like vocabAction, but here it precedes the credentials.
     */
    public Observable<RespData> reportUnFamiliar(String ids) {
        return mForeignersApi.addUnfamiliarWord(ids,
                HttpParams.getUid(),
                HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Forwards type, the date string and the page number unchanged, so page numbering, such as
     * whether it starts at 0 or 1, follows the server.
     */
    public Observable<PowerRankData> getPowerRank(int type,String Date,int page){
        return mForeignersApi.getPowerRank(type,Date,page, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * The from argument goes first here, while learnedList sends the same kind of value after the
     * credentials.
     */
    public Observable<RespData> requestMaster(String from){
        return mForeignersApi.getMasterWord(from,HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    public Observable<MasterWordResp> learnedList(String from){
        return mForeignersApi.getLearnedWords(HttpParams.getUid(), HttpParams.getToken(),from).compose(getTransformer());
    }

    /**
     * Sends the word string ahead of the credentials, through its own spell-report endpoint.
     */
    public Observable<RespData> reportSpell(String unfamiliarWord) {
        return mForeignersApi.reportSpell(unfamiliarWord, HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Expects reportJSON to be serialized by the caller already; it is sent as a single string.
     */
    public Observable<RespData> reportLog(String reportJSON) {
        return mForeignersApi.reportLog(reportJSON, HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Fetches the data for one id; getEbbinghausExercise then asks for exercises with a mode and a
     * count.
     */
    public Observable<EbbinghausRespData> getEbbinghaus(String id) {
        return mForeignersApi.getEbbinghausData(id,HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Forwards sCount as an int, so a count of 0 or a negative count reaches the server unchecked.
     */
    public Observable<EbbinghausExerciseRespData> getEbbinghausExercise(String ebbinghausId,String mode,int sCount) {
        return mForeignersApi.getEbbinghausExercises(ebbinghausId,mode,sCount,
                HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Sends page as a String, unlike getPowerRank, which takes an int page. The input and
     * parentCode strings go through unchanged.
     */
    public Observable<WordRespData> getEtymaList(String input, String parentCode, String page) {
        return mForeignersApi.searchEtyma(HttpParams.getUid(),
                HttpParams.getToken(),
                input,
                parentCode,
                page).compose(getTransformer());
    }

    /**
     * This overload and the one-argument getWordDetail call different endpoints. Neither sends
     * user credentials.
     */
    public Observable<WordDetailRespData> getWordDetail(String id,String source) {
        return mForeignersApi.getWordDetailResource(id, source).compose(getTransformer());
    }

    /**
     * Sends only the credentials and returns the words recorded as right for this user.
     */
    public Observable<WordRightRespData> getWordRight() {
        return mForeignersApi.getRightWords(HttpParams.getUid(),
                HttpParams.getToken()).compose(getTransformer());
    }
    /**
     * Sends only the id and category, with no credentials, like the word detail calls.
     */
    public Observable<SecondQuestionResp> getWordSecondSentence(String id,String category) {
        return mForeignersApi.getSecondQuestionResource(id,category).compose(getTransformer());
    }

    public Observable<WordDetailRespData> getWordDetail(String id) {
        return mForeignersApi.getWordResource(id).compose(getTransformer());
    }

    /**
     * The word with this id as a one-item list: the same CDN word file as getWordDetail, so no
     * user credentials are sent.
     */
    public Observable<WordRespData> wordList(String id) {
        // map is placed before compose, so the conversion runs on the IO thread where the response
        // arrives, and only the converted object is handed to the main thread.
        return mForeignersApi.getWordResource(id).map(new Function<WordDetailRespData, WordRespData>() {
            @Override
            public WordRespData apply(WordDetailRespData detail) {
                // Builds a new response object for each reply. Only code and the single detail
                // item are carried over, and any other fields of WordRespData keep their defaults.
                WordRespData respData = new WordRespData();
                respData.code = detail.code;
                respData.list = new ArrayList<>();
                // When the reply has no wordDetail, list stays empty but never null. So callers
                // get a list of size 0 or 1; for example, a missing word gives the copied code and
                // an empty list.
                if (detail.wordDetail != null) {
                    respData.list.add(detail.wordDetail);
                }
                return respData;
            }
        }).compose(getTransformer());
    }

    /**
     * Forwards the int type unchanged, ahead of the credentials.
     */
    public Observable<SynonymCourseRespData> getSynonymCourse(int type) {
        return mForeignersApi
                .getSynonymVideos(type, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Despite the name, this fetches one course's detail by id. The no-argument getRecommendCourse
     * further down calls a different endpoint and returns a different type.
     */
    public Observable<CourseRespData> getRecommendCourse(String courseId) {
        return mForeignersApi
                .getCourseDetail(courseId, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<CourseRespData> courseList(int categoryId) {
        // Converts the int to its decimal string, for example 12 becomes "12", and reuses the
        // course detail call with that value as the course id.
        return getRecommendCourse(String.valueOf(categoryId));
    }

    /**
     * Fetches the task list; reportTask then posts one finished task type.
     */
    public Observable<TaskData> getTask() {
        return mForeignersApi.getNewbieTasks(HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    public Observable<RespData> reportTask(String type) {
        return mForeignersApi.reportNewbieTask(type, HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Sends only the credentials. The prop counts are then changed through the sync and report
     * methods for hp, delay and redo.
     */
    public Observable<RespData> getProp() {
        return mForeignersApi.getProp(HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Sends is_new_step first, then SN, command and unit_id, all before the credentials.
     */
    public Observable<RespData> reportStudyBegin(int is_new_step,String SN, String command, String unit_id) {
        return mForeignersApi.reportSBegin(is_new_step,SN, command, unit_id, HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * This three-argument overload always sends 0 as is_new_step. The four-argument
     * reportStudyInfo lets the caller choose that value, and both go to postNewStudy.
     */
    public Observable<RespData> reportStudyInfo(String SN, String command, String text) {
        return mForeignersApi.postNewStudy(HttpParams.getUid(), HttpParams.getToken(), SN, command, 0, text).compose(getTransformer());
    }

    /**
     * Sends rank and ebbinghaus_review as strings to the clock-in endpoint.
     */
    public Observable<RespData> reportStudyComplete(String rank, String ebbinghaus_review) {
        return mForeignersApi.clockIn(rank, ebbinghaus_review, HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Forwards isEng as an int after the word; the flag is not checked here.
     */
    public Observable<TransDataRespData> getTransData(String word, int isEng) {
        return mForeignersApi.getTransData(HttpParams.getUid(), HttpParams.getToken(), word, isEng).compose(getTransformer());
    }

    /**
     * All five widget fields come from the caller; the two-argument overload calls this same
     * endpoint with three of them blank.
     */
    public Observable<RespData> reportWidget(String widgetName, String content, String variation, String action, String target) {
        return mForeignersApi.reportWidgetStat(widgetName, content, variation, action, target, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends only the credentials, and the reply carries the contact image data.
     */
    public Observable<ContactImageRespData> contactImage() {
        return mForeignersApi.getVipContact( HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * This is also the path newPracticeList uses. unitId and lastUpdate are sent after the
     * credentials.
     */
    public Observable<ExerciseWordRespData> practiceList(String unitId,long lastUpdate) {
        return mForeignersApi.getWordPractice(HttpParams.getUid(),
                HttpParams.getToken(),
                unitId,
                lastUpdate).compose(getTransformer());
    }

    /**
     * The practice page of a course from the cursor on. The endpoint has no slot for the group
     * size, so the server decides how many words a page holds.
     */
    public Observable<ExerciseWordRespData> newPracticeList(String courseId, int groupSize, long cursor) {
        // courseId fills practiceList's unitId slot and cursor fills its lastUpdate slot. So
        // paging follows whatever lastUpdate means to that endpoint.
        return practiceList(courseId, cursor);
    }

    /**
     * Has the same argument layout as practiceList but calls the pronunciation endpoint and
     * returns ReadingRespData.
     */
    public Observable<ReadingRespData> practiceReadingList(String unitId,long lastUpdate) {
        return mForeignersApi.getPracticePronounce(HttpParams.getUid(),
                HttpParams.getToken(),
                unitId,
                lastUpdate).compose(getTransformer());
    }

    /**
     * Sends the words string after the credentials; any joining of several words is up to the
     * caller.
     */
    public Observable<MoreSentenceResp> sentenceMoreList(String words) {
        return mForeignersApi.getOtherSentences(HttpParams.getUid(), HttpParams.getToken(),words).compose(getTransformer());
    }

    /**
     * Adds a bookId long to the words string. It returns the same type as practiceReadingList, so
     * one reader can handle both replies.
     */
    public Observable<ReadingRespData> sentenceReadingList(String words,long bookId) {
        return mForeignersApi.getSentencePronounceList(HttpParams.getUid(),
                HttpParams.getToken(),
            words, bookId).compose(getTransformer());
    }


    /**
     * Sends only the credentials. After an update has been installed, reportPackageupdate tells
     * the server the new version code and name.
     */
    public Observable<PackageUpdateResp> checkUpdate() {
        return mForeignersApi
                .getLatestApk(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Forwards the lastUpdate long unchanged, after the credentials.
     */
    public Observable<TestRecordRespData> testRecord(long lastUpdate) {
        return mForeignersApi
                .getRecordStar(HttpParams.getUid(), HttpParams.getToken(),lastUpdate)
                .compose(getTransformer());
    }

    /**
     * Sends only the credentials, and the reply is typed as ProblemResp.
     */
    public Observable<ProblemResp> getQuestions() {
        return mForeignersApi
                .getQuestions(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the course, finished and unlocked ids in that order before the credentials. An empty
     * string or null is passed on unchanged.
     */
    public Observable<DictionaryRecommendRespData> dictionaryRecommend(
            String courseId,
            String finishedId,
            String unclockedId){
        return mForeignersApi.getRecommendedDictionary(
                courseId,
                finishedId,
                unclockedId,
                HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Has the same signature as reportButtonClick below but calls a different endpoint, so callers
     * must pick the one matching the button.
     */
    public Observable<RespData> reportFxButtonClick( int action, String realBook) {
        return mForeignersApi.reportFclick(action,realBook, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<RespData> reportButtonClick( int action, String realBook) {
        return mForeignersApi.reportBClick(action,realBook, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends sectionId, recordType and reason as strings, ahead of the credentials.
     */
    public Observable<RespData> reportSectionRecords(String sectionId, String recordType,String reason) {
        return mForeignersApi.reportSectionStudy(sectionId,
                recordType,reason, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * The sync methods, like this one and syncPropDelay and syncPropRedo, post an int addition to
     * a completion endpoint. The report methods post the spent amount to a separate update
     * endpoint.
     */
    public Observable<RespData> syncPropHp(int addition) {
        return mForeignersApi.updateStrengthComplete(addition, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Expects jsonList to be a serialized list built by the caller. It is sent after the
     * credentials.
     */
    public Observable<RespData> reportGlossaryStudyInfo(String jsonList) {
        return mForeignersApi.recordGlossaryStudy(HttpParams.getUid(), HttpParams.getToken(), jsonList)
                .compose(getTransformer());
    }

    /**
     * Forwards the int points unchanged, including zero or negative values.
     */
    public Observable<RespData> reportPoints(int points){
        return mForeignersApi.updatePoints(points,  HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends unit_id, user_class_id and the error text as strings before the credentials.
     */
    public Observable<RespData> reportError(String unit_id,String user_class_id,String error) {
        return mForeignersApi.reportError(unit_id,user_class_id, error, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Fetches the videos for one chapter id; getChapterDialogue uses the same id layout on the
     * dialogue endpoint.
     */
    public Observable<ChapterRespData> getChapterVideo(String id){
        return mForeignersApi.getChapterVideo(id,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<ChapterRespData> getChapterDialogue(String id){
        return mForeignersApi.getDialogueList(id,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * The string concatenation turns the long into its decimal text, for example 12345 becomes
     * "12345" and -1 becomes "-1". The credentials go first, then the timestamp, then the type.
     */
    public Observable<AssistVideoRespData> getSynonymVideoSeenList(String type,long lastUpdate) {
        return mForeignersApi
                .getSynonymSeenVideos(HttpParams.getUid(), HttpParams.getToken(), "" + lastUpdate, type)
                .compose(getTransformer());
    }

    /**
     * Like the seen list above, the timestamp is sent as decimal text, here to the browse
     * endpoint.
     */
    public Observable<AssistVideoRespData> getSynonymVideoBrowseList(String type,long lastUpdate){
        return mForeignersApi
                .getSynonymBrowseVideos(HttpParams.getUid(), HttpParams.getToken(), "" + lastUpdate, type)
                .compose(getTransformer());
    }

    /**
     * The chapter id is sent last, after the timestamp text, which matches the other seen and
     * browse list calls below.
     */
    public Observable<AssistVideoRespData> getVideoSeenList(String chapterId, long lastUpdate) {
        return mForeignersApi
                .getNewAssistSeenVideos(HttpParams.getUid(), HttpParams.getToken(), "" + lastUpdate, chapterId)
                .compose(getTransformer());
    }

    public Observable<AssistVideoRespData> getVideoBrowseList(String chapterId, long lastUpdate){
        return mForeignersApi
                .getAssistBrowseVideos(HttpParams.getUid(), HttpParams.getToken(), "" + lastUpdate, chapterId)
                .compose(getTransformer());
    }

    /**
     * Despite the name, this calls the ads config endpoint and returns a plain RespData.
     */
    public Observable<RespData> getLessonCompleteAd(){
        return mForeignersApi.getAdsConfig(HttpParams.getUid(),HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Repeats the seen and browse pattern of the methods above: credentials, then the timestamp as
     * decimal text, then the chapter id.
     */
    public Observable<AssistVideoRespData> getExplainVideoSeenList(String chapterId, long lastUpdate){
        return mForeignersApi
                .getExplainSeenVideos(HttpParams.getUid(), HttpParams.getToken(), "" + lastUpdate, chapterId)
                .compose(getTransformer());
    }

    public Observable<AssistVideoRespData> getExplainVideoBrowseList(String chapterId, long lastUpdate){
        return mForeignersApi
                .getExplainBrowseVideos(HttpParams.getUid(), HttpParams.getToken(), "" + lastUpdate, chapterId)
                .compose(getTransformer());
    }

    /**
     * Sends no arguments at all, not even credentials, so every user gets the same hot comment
     * list.
     */
    public Observable<HotCommentRespData> getHotCommentList() {
        return mForeignersApi
                .getHotComments()
                .compose(getTransformer());
    }

    /**
     * versionCode is sent as a string ahead of the credentials. getHangProductList uses the same
     * layout on the widget products endpoint.
     */
    public Observable<VipProductRespData> getVipProductList(String versionCode) {
        return mForeignersApi
                .getNewProductInfo(versionCode, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<VipProductRespData> getHangProductList(String versionCode) {
        return mForeignersApi
                .getWidgetProducts(versionCode, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Here the credentials come first and the int type last, the reverse of the two product calls
     * above.
     */
    public Observable<VipProductRespData> getHpProductList(int type) {
        return mForeignersApi
                .getStrengthProducts(HttpParams.getUid(), HttpParams.getToken(), type)
                .compose(getTransformer());
    }

    /**
     * The path string is posted to the clock confirmation endpoint.
     */
    public Observable<RespData> getShared(String path) {
        return mForeignersApi.confirmClock(path, HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Sends the id to the dictionary removal endpoint, ahead of the credentials.
     */
    public Observable<RespData> removeCourse(String id) {
        return mForeignersApi.removeDictionary(id, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Forwards baseLevelId and the int page number unchanged.
     */
    public Observable<CurriculumListRespData> getCurriculumList(String baseLevelId,int page){
        return mForeignersApi.getCurriculumList(baseLevelId,page, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }


    public Observable<HeadersRespData> getUserHeaders() {
        return mForeignersApi.getHeaderList(HttpParams.getUid(),
                HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * The int id is sent as the new header index. getUserHeaders returns the available headers.
     */
    public Observable<RespData> modifyUserHeader(int id) {
        return mForeignersApi.updateHeaderIndex(id, HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Sends channel, days, type and sn as strings in that order before the credentials.
     */
    public Observable<GiveNameRespData> giveName(String channel, String days, String type, String sn) {
        return mForeignersApi.giveName(channel,days,type,sn,
                HttpParams.getUid(), HttpParams.getToken()).compose(getTransformer());
    }

    /**
     * Here lastUpdate comes first and is sent as a long, not as text.
     */
    public Observable<InviteFriendRespData> inviteFriendList(long lastUpdate) {
        return mForeignersApi.getInviteFriends(lastUpdate,
                HttpParams.getUid(),
                HttpParams.getToken()).compose(getTransformer());
    }


    /**
     * This method and the two product list calls below send only the credentials and return
     * VipProductRespData.
     */
    public Observable<VipProductRespData> getVipGemProductList() {
        return mForeignersApi
                .getGemstoneProducts(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<VipProductRespData> getSpecialProductList() {
        return mForeignersApi
                .getSpecialLevelProducts(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<VipProductRespData> getVipLevelProductList() {
        return mForeignersApi
                .getLevelProducts(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends only the credentials to the renew order endpoint.
     */
    public Observable<MemberRenewRespData> getMemberRenew() {
        return mForeignersApi
                .getRenewOrder(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }


    public Observable<MemberHistoryRespData> getMemberHistory() {
        return mForeignersApi
                .getMemberHistory(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends only the credentials to the popup products endpoint; the reply has its own type.
     */
    public Observable<MemberPopupRespData> getMemberPopup() {
        return mForeignersApi
                .getPopupProducts(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }


    /**
     * Sends the exchange string first to the exchange endpoint.
     */
    public Observable<RespData> memberExchange(String exchange) {
        return mForeignersApi
                .exchangeVip(exchange,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<AdVideoResp> getAdVideos() {
        return mForeignersApi
                .getAdVideos(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Forwards the long duration unchanged.
     */
    public Observable<RespData> updateDuration(long duration){
        return mForeignersApi
                .updateDuration(duration,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends message, reading, type and resourceId in that order. getNotice reads the notices back.
     */
    public Observable<RespData> updateNotice(String message, String reading, int type, int resourceId) {
        return mForeignersApi
                .updateNotice(message,reading,type,resourceId,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<UserNoticeResp> getNotice() {
        return mForeignersApi
                .getUserNotice(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }



    /**
     * Sends book and section strings before the credentials. reportTsdx posts progress for the
     * same kind of book and section pair.
     */
    public Observable<TsdxRespData> getTsdx(String book,String section) {
        return mForeignersApi
                .getTsdxData(book,section,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * The credentials come first here, followed by the current and total strings.
     */
    public Observable<RespData> studyNotice(String current, String total) {
        return mForeignersApi
                .postNoticeAction(HttpParams.getUid(), HttpParams.getToken(),current,total)
                .compose(getTransformer());
    }

    /**
     * All five study fields are strings, with recordIds already joined by the caller. They are
     * sent after the credentials.
     */
    public Observable<RespData> reportSentenceReadingInfo(String cardId,String sentenceType,String voiceMode ,
                                                String type,String recordIds) {
        return mForeignersApi
                .reportSentenceStudy(HttpParams.getUid(), HttpParams.getToken(),cardId,sentenceType,voiceMode,type,recordIds)
                .compose(getTransformer());
    }

    /**
     * The date string is forwarded unchanged; its format is not checked here.
     */
    public Observable<RespData> reportBdate(String date){
        return mForeignersApi
                .updateBirthDate(date,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends score and book_term_id as strings to its own report endpoint.
     */
    public Observable<RespData> reportTestComplete(String score,String book_term_id){
        return mForeignersApi
                .reportCswch(score,book_term_id,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends only the share history id and credentials.
     */
    public Observable<RespData> reportFx(String shareHistoryId){
        return mForeignersApi
                .reportFx(shareHistoryId,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the name and price as strings; the price is not parsed or checked here.
     */
    public Observable<RespData> reportWidgetsBuy(String name,String price) {
        return mForeignersApi
                .buyWidget(name,price,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }


    /**
     * jsonData goes to the attribution endpoint as one serialized string.
     */
    public Observable<RespData> reportHWAttribution(String jsonData) {
        return mForeignersApi
                .reportHuaweiAttribution(jsonData,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends four JSON strings plus unity in that order, before the credentials.
     */
    public Observable<RespData> reportHWTrack(String userInteractionJson, String userJson, String eventJson, String attributionJson, String unity) {
        return mForeignersApi
                .reportHuaweiAppAttribution(userInteractionJson,userJson,eventJson,attributionJson,unity,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends both order ids to the order confirmation endpoint.
     */
    public Observable<RespData> confirmHWOrder(String billOrderId,String cOrderId) {
        return mForeignersApi
                .confirmHuaweiOrder(billOrderId,cOrderId,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends only the credentials and returns the dictionary categories.
     */
    public Observable<DictionaryCategoryRespData> dictionaryCategory() {
        return mForeignersApi
                .getDictionaryCategories(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Forwards the int day count unchanged.
     */
    public Observable<RespData> reportSybd(int day) {
        return mForeignersApi.updateSybd(day, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends type and code strings to the buy source endpoint.
     */
    public Observable<RespData> reportBuySource(String type,String code) {
        return mForeignersApi.reportBuyFrom(type,code, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<RespData> reportBeginClick(String type) {
        return mForeignersApi.reportBeginChoice(type, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends type, the learning and review gemstone counts, and stars as ints, before the
     * credentials.
     */
    public Observable<RespData> reportGemStone(int type,int learning_gemstone_num,int review_gemstone_num,int stars){
        return mForeignersApi
                .updateGemstone(type,learning_gemstone_num,review_gemstone_num,stars,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * The search key is sent as it is. dictionaryList sends the same kind of key to a different
     * endpoint.
     */
    public Observable<DictionarySearchRespData> dictionarySearch(String key) {
        return mForeignersApi
                .searchDictionary(key,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<DictionaryListRespData> dictionaryList(String key) {
        return mForeignersApi
                .getDictionaryList(key,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the dictionary id and the int unit number. This method and the two study word list
     * calls below return StudyWordRespData.
     */
    public Observable<StudyWordRespData> getMasterWordList(String dictionaryId, int unitNo) {
        return mForeignersApi
                .getMasterWordList(dictionaryId,unitNo,HttpParams.getUid(),HttpParams.getToken())
                .compose(getTransformer());
    }



    /**
     * Adds a listType int after the unit number; the value is not checked here.
     */
    public Observable<StudyWordRespData> getStudyWordList(String dictionaryId, int unitNo,int listType) {
        return mForeignersApi
                .getStudyWordList(dictionaryId,unitNo, listType,
                        HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<StudyWordRespData> getNotStudyWordList(String dictionaryId, int unitNo) {
        return mForeignersApi
                .getUnitNoStudyWords(dictionaryId,unitNo,
                        HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the caller's is_new_step, whereas the three-argument reportStudyInfo always sends 0.
     */
    public Observable<RespData> reportStudyInfo(String SN, String command, int is_new_step, String text) {
        return mForeignersApi
                .postNewStudy(HttpParams.getUid(), HttpParams.getToken(), SN, command, is_new_step, text)
                .compose(getTransformer());
    }

    /**
     * Sends the user class id to the book error endpoint.
     */
    public Observable<RespData> reportChangeBookError( String userClassId) {
        return mForeignersApi
                .reportBookError(userClassId,HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the dictionary id before the credentials. dictionaryUnitSummaryList instead sends the
     * credentials first, then the dictionary id and the int status.
     */
    public Observable<DictionaryUnitListRespData> dictionaryUnitList(String dictionaryId) {
        return mForeignersApi
                .getUnitList(dictionaryId, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<DictionaryUnitListRespData> dictionaryUnitSummaryList(String dictionaryId,int status) {
        return mForeignersApi
                .getAllUnitList( HttpParams.getUid(), HttpParams.getToken(),dictionaryId, status)
                .compose(getTransformer());
    }

    /**
     * Sends the user class id to the lesson name endpoint.
     */
    public Observable<DictionaryLessonNameRespData> dictionaryLessonNameList(String userClassId) {
        return mForeignersApi
                .getDictionaryLessonName(userClassId, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * This method and the next two send the same unit id, each to a different endpoint. All three
     * return DictionaryUnitWordListRespData.
     */
    public Observable<DictionaryUnitWordListRespData> dictionaryUnitWordList(String unitId)  {
        return mForeignersApi
                .getUnitWords(unitId,
                        HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());

    }

    public Observable<DictionaryUnitWordListRespData> dictionaryUnitWordLearnList(String unitId) {
        return mForeignersApi
                .getUnitWordsForStudy(unitId,
                        HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<DictionaryUnitWordListRespData> dictionaryUnitWordPronounceList(String unitId){
        return mForeignersApi
                .getUnitWordsForPronunciation(unitId,
                        HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends a float, unlike syncPropHp, which takes an int addition.
     */
    public Observable<RespData> reportPropHp(float val) {
        return mForeignersApi.updateStrength( val, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends synonymId, SN and score before the credentials.
     */
    public Observable<RespData> reportSynonymStudy(int synonymId,String SN,int score) {
        return mForeignersApi.reportSynonymStudy(synonymId, SN,score, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * unit_ids is a single string, so the caller joins several unit ids.
     */
    public Observable<RespData> reportMakePlan(int is_new_step,String SN,String unit_ids) {
        return mForeignersApi.reportPlanStat(is_new_step, SN,unit_ids, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the tag to the study clearing endpoint.
     */
    public Observable<RespData> clearTagInfo(String tag) {
        return mForeignersApi.clearStudy(tag, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends rank, action, book_term_id and section_id in that order.
     */
    public Observable<RespData> reportTsdx(String rank,String action,String book_term_id,String section_id) {
        return mForeignersApi.reportTsdxProcess(rank,action, book_term_id, section_id, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Fetches one curriculum; reportCurriculumComplete later posts the same id as finished.
     */
    public Observable<CurriculumRespData> getCurriculum(String id) {
        return mForeignersApi.getCurriculumDetail(id, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<RespData> reportCurriculumComplete(String id) {
        return mForeignersApi.reportCurriculum(id, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * getMyCourseList below calls a different endpoint but returns the same NextCourseResp type.
     */
    public Observable<NextCourseResp> getNextCourse(String id) {
        return mForeignersApi.getNextCourse(id, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Forwards the timestamp long to the learned word list endpoint.
     */
    public Observable<NextCourseResp> getMyCourseList(long timestamp) {
        return mForeignersApi.getLearnedWordList(timestamp, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the int addition to the delay completion endpoint; reportPropDelay sends a day count
     * to the delay update endpoint.
     */
    public Observable<RespData> syncPropDelay(int addition) {
        return mForeignersApi.updateDelayComplete(addition, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<RespData> reportPropDelay(int day) {
        return mForeignersApi.updateDelay(day, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Follows the same pattern for redo: this sends the addition, and reportPropRedo sends the
     * times used.
     */
    public Observable<RespData> syncPropRedo(int addition) {
        return mForeignersApi.updateRedoComplete(addition, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<RespData> reportPropRedo(int times) {
        return mForeignersApi.updateRedo(times, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Returns a RefundConfig bean directly rather than a RespData wrapper.
     */
    public Observable<RefundConfig> getRefundConfig() {
        return mForeignersApi.getRefundConfig(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * learn is a string while recite and challenge are ints. All three follow section_exercise_id.
     */
    public Observable<RespData> reportUnitStar(String section_exercise_id, String learn, int recite, int challenge) {
        return mForeignersApi.reportUnitStar(section_exercise_id, learn, recite, challenge, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * All six review fields are sent as strings, so the caller formats the counts.
     */
    public Observable<RespData> reportEbbinghaus(String id, String type, String word_num, String wrong, String translate, String times) {
        return mForeignersApi.reportEbbinghaus(id, type, word_num, wrong, translate, times, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the version code and name strings to the package update endpoint.
     */
    public Observable<RespData> reportPackageupdate(String version_code, String version_name) {
        return mForeignersApi.reportPackageUpdated(version_code, version_name, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * This no-argument overload calls the recommended course list endpoint. The String overload
     * above fetches a single course instead.
     */
    public Observable<RecommendCourseRespData> getRecommendCourse() {
        return mForeignersApi.getRecommendCourses(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<PartListRespData> getCoursePartList(String id) {
        return mForeignersApi.getPartList(id, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the course id to the chapter list endpoint. getNewCourseChapters adds a lastUpdate
     * long and returns grouped chapters.
     */
    public Observable<CourseChapterRespData> getCourseChapters(String courseId) {
        return mForeignersApi.getChapterList(courseId, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * No transformer is applied here, so threading is left to the subscriber or the call adapter.
     * The credentials come before the times string.
     */
    public Observable<RespData> reportStudyPlan(String times){
        return mForeignersApi
                .updateStudyPlan(HttpParams.getUid(), HttpParams.getToken(), times);
    }

    /**
     * Sends the section id to the chapter exercise endpoint. getChapterGrammarExercise uses the
     * same section id for grammar exercises.
     */
    public Observable<ChapterExerciseRespData> getChapterExercise(String sectionId) {
        return mForeignersApi.getChapterExercises(sectionId, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<ChapterGrammarExerciseRespData> getChapterGrammarExercise(String sectionId) {
        return mForeignersApi.getChapterGrammarExercises(sectionId, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<SectionRecordRespData> getSectionRecords(String chapterId) {
        return mForeignersApi.getSectionInfo(chapterId, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the section id and the int type to the sentence click endpoint.
     */
    public Observable<RespData> reportSentenceClick(String sectionId, int type) {
        return mForeignersApi.reportSentenceClick(sectionId, type, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Returns the season overview. The season calls below pass seasonId and dayId ints to the
     * tasks, rewards and level endpoints.
     */
    public Observable<SeasonRespData> getSeason() {
        return mForeignersApi.getSeasonOverview(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends taskId, dayId, exp and green ints before the credentials.
     */
    public Observable<RespData> reportSeasonTask(int taskId, int dayId, int exp, int green) {
        return mForeignersApi
                .reportSeasonTask(taskId, dayId, exp, green, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<SeasonDayTasksRespData> getSeasonDayTasks(int seasonId, int dayId) {
        return mForeignersApi
                .getSeasonDayTasks(HttpParams.getUid(), HttpParams.getToken(), seasonId, dayId)
                .compose(getTransformer());
    }

    public Observable<SeasonTasksRespData> getSeasonTasks(int seasonId) {
        return mForeignersApi
                .getSeasonTasks(HttpParams.getUid(), HttpParams.getToken(), seasonId)
                .compose(getTransformer());
    }

    /**
     * Sends seasonId, dayId, giftId and position, all ints, ahead of the credentials.
     */
    public Observable<RespData> claimReward(int seasonId, int dayId, int giftId, int position) {
        return mForeignersApi
                .claimSeasonReward(seasonId, dayId, giftId, position, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<SeasonLevelRespData> getSeasonLevel(int seasonId) {
        return mForeignersApi
                .getSeasonLevelRewards(HttpParams.getUid(), HttpParams.getToken(), seasonId)
                .compose(getTransformer());
    }

    /**
     * The pronunciation string is sent as the score value.
     */
    public Observable<RespData> updatePronunciation(String pronunciation) {
        return mForeignersApi
                .updatePronunciationScore(pronunciation, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Forwards the int time to the push config endpoint.
     */
    public Observable<RespData> pushSetting(int time) {
        return mForeignersApi
                .updatePushConfig(time, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<RespData> reportSpellButtonClick(int is_new_step, String section_id) {
        return mForeignersApi.reportPxClick(is_new_step, section_id, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends id, action, num and name to the video feedback endpoint.
     */
    public Observable<RespData> markVideo(String id, int action, int num, String name) {
        return mForeignersApi.reportVideoFeel(id, action, num, name, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<RespData> reportProfession(String profession) {
        return mForeignersApi
                .postUserProfession(profession, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends type, end and level strings to the book process endpoint.
     */
    public Observable<RespData> reportProcess(String type, String end, String level) {
        return mForeignersApi
                .reportBookProcess(type, end, level, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<VipProductRespData> getBuyInfo() {
        return mForeignersApi
                .getBuyInfoProducts(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<CourseChapterGroupRespData> getNewCourseChapters(String courseId, long lastUpdate) {
        return mForeignersApi
                .getCourseChapterGroups(courseId, lastUpdate, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the course id and type strings and returns a ChapterRespData.
     */
    public Observable<ChapterRespData> getPhoneticCourse(String courseId, String type) {
        return mForeignersApi
                .getPhoneticData(courseId, type, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends only the credentials to the widget display endpoint.
     */
    public Observable<HangRespData> getWidgets() {
        return mForeignersApi
                .getWidgetDisplay(HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    public Observable<RespData> reportAchievement(String achievementId, int value) {
        return mForeignersApi
                .reportAchievement(achievementId, value, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends videoId, chapterId, type and duration as strings.
     */
    public Observable<RespData> reportAssistSeen(String videoId, String chapterId, String type, String duration) {
        return mForeignersApi
                .reportAssistSeen(videoId, chapterId, type, duration, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * The hp int is sent to the infinite minutes endpoint.
     */
    public Observable<RespData> reportHp(int hp) {
        return mForeignersApi
                .addInfiniteMinutes(hp, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * Sends the identifier string ahead of the credentials.
     */
    public Observable<RespData> reportOaid(String oaid) {
        return mForeignersApi
                .reportOaid(oaid, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

    /**
     * The credentials come first, then the word id and type.
     */
    public Observable<RespData> reportShareWord(String wordId, String type) {
        return mForeignersApi
                .postShare(HttpParams.getUid(), HttpParams.getToken(), wordId, type)
                .compose(getTransformer());
    }

    /**
     * Sends the account and code strings before the credentials and returns a plain RespData.
     */
    public Observable<RespData> userCheck(String account, String code) {
        return mForeignersApi
                .checkUser(account, code, HttpParams.getUid(), HttpParams.getToken())
                .compose(getTransformer());
    }

}
