/*
 * Declares the backend HTTP endpoints as a Retrofit interface. Each abstract method maps one
 * endpoint to an RxJava Observable of a response type. The string constants hold base addresses,
 * path prefixes and fixed page or image locations built from those bases. Most methods take client
 * and channel values that Retrofit substitutes into the {client} and {channel} path segments. Many
 * paths then end in a literal end segment, or in a page number followed by .json. Several groups
 * of methods share one URL and differ only in the form field they send or the type they decode, so
 * only the request body or the decoding tells them apart.
 */
package com.zaldarel.foreigners.net;

import com.zaldarel.foreigners.data.bean.RefundConfig;
import com.zaldarel.foreigners.data.bean.table.UserTable;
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

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Holds the bare host, with no scheme and no slash, so it is written in exactly one place.
     * API_BASE_URL is built from it, and HELP_PAGE_URL is built from API_BASE_URL. Changing this
     * one value therefore moves every address derived from it at once.
     */
    String API_HOST = "api.vocab.example";
    /**
     * Every operand is a compile-time constant, so the concatenation is folded into a single
     * constant string: the https scheme, then API_HOST, then one '/'. Retrofit requires a base URL
     * to end in '/'. The trailing slash also lets HELP_PAGE_URL append a path that starts without
     * a slash and still get exactly one separator.
     */
    String API_BASE_URL = "https://" + API_HOST + "/";
    /**
     * Uses http and ends in '/'. MEDAL_IMAGE_URL, RANK_IMAGE_URL and the clause page constants
     * below append paths that start without a slash, giving exactly one separator. Adding a slash
     * to either side would produce a double slash in each derived address.
     */
    String CDN_BASE_URL = "http://cdn.media.example/";
    /**
     * Follows the same shape as CDN_BASE_URL: an http scheme, a host, and one trailing '/'. A
     * relative file path appended to it should therefore begin without a slash.
     */
    String FILE_BASE_URL = "http://file.media.example/";
    /**
     * Same shape as the other media bases: http scheme, host, single trailing slash. A video path
     * joined to it must not start with '/', or the result carries two slashes.
     */
    String VIDEO_BASE_URL = "http://video.media.example/";
    /**
     * Built like the other media bases, with one trailing '/'. Relative audio paths are meant to
     * be joined after it without a separator of their own.
     */
    String AUDIO_BASE_URL = "http://audio.media.example/";
    /**
     * Ends in a single '/', like the other base constants. An image path appended to it should be
     * relative, with no leading slash.
     */
    String IMAGE_BASE_URL = "http://image.media.example/";

    /**
     * A relative prefix with no leading slash and one trailing slash. It can follow a base ending
     * in '/' and precede a further segment, each with exactly one separator. AI_AUDIO_PATH is
     * derived from it.
     */
    String WORDBOOK_V2_PATH = "wordbook/v2/";
    /**
     * Sits under wordbook/common rather than wordbook/v2, so it is written out in full instead of
     * being derived from WORDBOOK_V2_PATH. Changing that constant leaves this one untouched. Like
     * its neighbour, it has no leading slash and ends in '/'.
     */
    String AI_TUTOR_PATH = "wordbook/common/ai-tutor/";
    /**
     * Folds at compile time to wordbook/v2/sentence/ai-audio/. Because it is built from
     * WORDBOOK_V2_PATH, changing that prefix moves this one as well. The trailing slash lets a
     * file name be appended directly.
     */
    String AI_AUDIO_PATH = WORDBOOK_V2_PATH + "sentence/ai-audio/";

    /**
     * Resolves to API_BASE_URL followed by user/help.html. API_BASE_URL already ends in '/', so
     * the suffix starts without one; a leading slash here would yield a double slash. This page is
     * served from the API host, unlike the CDN-based pages below.
     */
    String HELP_PAGE_URL = API_BASE_URL + "user/help.html";
    /**
     * CDN_BASE_URL plus a directory path ending in '/'. A file name appended to it lands inside
     * the medal directory. For example, appending a.png gives the CDN base followed by
     * wordbook/image/constant/medal/a.png.
     */
    String MEDAL_IMAGE_URL = CDN_BASE_URL + "wordbook/image/constant/medal/";
    /**
     * Another CDN directory prefix ending in '/', this one under wordbook/common/image/rank/. A
     * name appended to it resolves inside that directory, in the same way as MEDAL_IMAGE_URL.
     */
    String RANK_IMAGE_URL = CDN_BASE_URL + "wordbook/common/image/rank/";
    /**
     * This and the five constants after it all combine CDN_BASE_URL with wordbook/website/clause/
     * and differ only in the final html file name. Relocating that directory therefore means
     * editing each of the six.
     */
    String PRIVACY_POLICY_URL = CDN_BASE_URL + "wordbook/website/clause/sgyy_privacy.html";
    /**
     * A complete page address, not a prefix: it ends in a file name rather than a slash, so
     * nothing is meant to be appended to it.
     */
    String PERSONAL_CLAUSE_URL = CDN_BASE_URL + "wordbook/website/clause/personal.html";
    /**
     * Another full clause page address in the same directory. It is a finished address like its
     * neighbours, so callers use it as it stands.
     */
    String SHARING_CLAUSE_URL = CDN_BASE_URL + "wordbook/website/clause/sharing.html";
    /**
     * Complete address of a clause page under the shared clause directory on CDN_BASE_URL. Being a
     * compile-time constant, it is inlined wherever it is used.
     */
    String SERVICE_AGREEMENT_URL = CDN_BASE_URL + "wordbook/website/clause/sgyy_service.html";
    /**
     * The R suffix is part of the name as written. The value is the CDN base joined with the
     * shared clause directory and one more html file name.
     */
    String CLAUSE_PAGE_URL_R = CDN_BASE_URL + "wordbook/website/clause/ffhyfwxy.html";
    /**
     * Pairs with CLAUSE_PAGE_URL_R by name and shares the same directory; the two differ only in
     * the html file they point to.
     */
    String CLAUSE_PAGE_URL_S = CDN_BASE_URL + "wordbook/website/clause/zdxfxy.html";


    //更新积分
    @FormUrlEncoded
    @POST("/user/points/update/{client}/{channel}/end")
    Observable<RespData> updatePoints(@Field("points") int points,
                               @Path("client") String client,
                               @Path("channel") String channel);

    /**
     * This path has no leading slash, unlike most in this interface. Retrofit resolves such a path
     * against the base URL's own path, while a leading slash restarts from the host root. The two
     * forms therefore give the same address only when the base URL's path is just '/'.
     * attributionData goes out as the single form field attribution_data. If it is null, the field
     * is dropped and the body is left empty.
     */
    @FormUrlEncoded
    @POST("mystat/hw/attribution/{client}/{channel}/end")
    Observable<RespData> reportHuaweiAttribution(@Field("attribution_data") String attributionData,
                                          @Path("client") String client,
                                          @Path("channel") String channel);

    /**
     * Both payload parameters are Strings, so swapping them at a call site still compiles but
     * sends each value under the other's field name. They arrive as form fields data_str and
     * sign_str. The path starts with '/' and ends with the usual end segment. A null value for
     * either is omitted from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/member/huawei/confirm/order/{client}/{channel}/end")
    Observable<RespData> confirmHuaweiOrder(@Field("data_str") String dataStr,
                                     @Field("sign_str") String signStr,
                                     @Path("client") String client,
                                     @Path("channel") String channel);

    /**
     * The path parameters come first in the signature, but Retrofit binds each argument by its
     * annotation name, so parameter order has no effect on the request. The path has no trailing
     * end segment, unlike getUserInfo. The converter decodes the reply into ExerciseWordRespData.
     */
    @FormUrlEncoded
    @POST("user/notice/act/{client}/{channel}")
    Observable<ExerciseWordRespData> postNoticeAction(@Path("client") String client,
                                               @Path("channel") String channel,
                                               @Field("notice_type") String noticeType,
                                               @Field("android_device_token") String androidDeviceToken);

    //获取用户信息
    @GET("user/info/{client}/{channel}/end")
    Observable<UserTable> getUserInfo(@Path("client") String client,
                               @Path("channel") String channel);

    //视频学课程 -获取part课程
    @GET("/course/v2/part/list/{partId}/{client}/{channel}")
    Observable<PartListRespData> getPartList(@Path("partId") String partId,
                                      @Path("client") String client,
                                      @Path("channel") String channel);


    //获取正确单词
    @GET("/user/right/words/{client}/{channel}/end")
    Observable<WordRightRespData> getRightWords(@Path("client") String client,
                                         @Path("channel") String channel);

    /**
     * Sends updated_ver and before_channel as form fields. before_channel is a body field separate
     * from the {channel} path segment, so the two can carry different values in one request. Both
     * are Strings, so callers must keep them in the declared order.
     */
    @FormUrlEncoded
    @POST("/package/stat/updated/{client}/{channel}/end")
    Observable<RespData> reportPackageUpdated(@Field("updated_ver") String updatedVer,
                                       @Field("before_channel") String beforeChannel,
                                       @Path("client") String client,
                                       @Path("channel") String channel);

    //更新宝石
    @FormUrlEncoded
    @POST("user/update/gemstone/{client}/{channel}/end")
    Observable<RespData> updateGemstone(@Field("gemstone") int gemstone,
                                 @Field("this_gemstone") int thisGemstone,
                                 @Field("flag") int flag,
                                 @Field("reason") int reason,
                                 @Path("client") String client,
                                 @Path("channel") String channel);

    //获取学习中的单词列表
    @FormUrlEncoded
    @POST("/user/study/list/{client}/{channel}/{np}.json")
    Observable<StudyWordRespData> getStudyWordList(@Field("tag_id") String tagId,
                                            @Field("sort_type") int sortType,
                                            @Path("np") int page,
                                            @Path("client") String client,
                                            @Path("channel") String channel);

    //赛季 - 每日任务
    @GET("/gamepass/day/task/data/{client}/{channel}")
    Observable<SeasonDayTasksRespData> getSeasonDayTasks(@Path("client") String client,
                                                  @Path("channel") String channel,
                                                  @Query("season_id") int seasonId,
                                                  @Query("task_day") int task_day);

    // 热门评论数据
    @Headers({"url_key:cdn"})
    @GET("wordbook/apis/v1/comment.json")
    Observable<HotCommentRespData> getHotComments();



    //上报句子点击
    @FormUrlEncoded
    @POST("/mystat/sentence/click/{client}/{channel}/end")
    Observable<RespData> reportSentenceClick(@Field("sentence_id") String sentenceId,
                                      @Field("flag") int flag,
                                      @Path("client") String client,
                                      @Path("channel") String channel);

    //更新jqjy是否已显示
    @FormUrlEncoded
    @POST("/builtin/jqjy/update/{client}/{channel}/end")
    Observable<RespData> updateJqjyShown(@Field("had_show") int hadShow,
                                  @Path("client") String client,
                                  @Path("channel") String channel);

    //单课语法题
    @GET("/course/exercise/grammar/list/{chapterId}/{client}/{channel}")
    Observable<ChapterGrammarExerciseRespData> getChapterGrammarExercises(@Path("chapterId") String chapterId,
                                                                   @Path("client") String client,
                                                                   @Path("channel") String channel);

    //上报开始时的选择
    @FormUrlEncoded
    @POST("/mystat/begin/choice/{client}/{channel}/end")
    Observable<RespData> reportBeginChoice(@Field("click") String click,
                                    @Path("client") String client,
                                    @Path("channel") String channel);

    //赛季概览
    @GET("/gamepass/season/overview/{client}/{channel}")
    Observable<SeasonRespData> getSeasonOverview(@Path("client") String client,
                                          @Path("channel") String channel);

    //获取学习记录单元最新数据
    @GET("/user/section/info/{id}/{client}/{channel}/end")
    Observable<SectionRecordRespData> getSectionInfo(@Path("id") String id,
                                              @Path("client") String client,
                                              @Path("channel") String channel);

    //修改用户名
    @FormUrlEncoded
    @POST("/user/data/update/{client}/{channel}/end")
    Observable<RespData> updateUserName(@Field("user_name") String userName,
                                 @Path("client") String client,
                                 @Path("channel") String channel);




    //桌面小部件统计上报
    @FormUrlEncoded
    @POST("/mystat/widget/{client}/{channel}/end")
    Observable<RespData> reportWidgetStat(@Field("flag") String flag,
                                   @Field("user_act") String userAct,
                                   @Field("study") String study,
                                   @Field("complete") String complete,
                                   @Field("review") String review,
                                   @Path("client") String client,
                                   @Path("channel") String channel);


    /**
     * Retrofit turns the int parameters into decimal text; for example, type 2 and flag 0 become
     * type=2 and flag=0 in the form body. content is form-encoded, so reserved characters and
     * non-ASCII text are percent-escaped rather than sent raw. The path has no leading slash.
     */
    @FormUrlEncoded
    @POST("mystat/video/feel/{client}/{channel}/end")
    Observable<RespData> reportVideoFeel(@Field("word_id") String wordId,
                                  @Field("type") int type,
                                  @Field("flag") int flag,
                                  @Field("content") String content,
                                  @Path("client") String client,
                                  @Path("channel") String channel);


    // 获取问题列表
    @GET("/user/questions/{client}/{channel}")
    Observable<ProblemResp> getQuestions(@Path("client") String client,
                                  @Path("channel") String channel);


    //课表获取课表详情
    @GET("/course/family/curriculum/detail/{id}/{client}/{channel}")
    Observable<CurriculumRespData> getCurriculumDetail(@Path("id") String id,
                                                @Path("client") String client,
                                                @Path("channel") String channel);


    // 获取我的道具
    @GET("user/get/prop/{client}/{channel}/end")
    Observable<RespData> getProp(@Path("client") String client,
                          @Path("channel") String channel);


    // 获取历史订单
    @GET("/member/history/order/{client}/{channel}/end")
    Observable<MemberHistoryRespData> getMemberHistory(@Path("client") String client,
                                                @Path("channel") String channel);


    //更新推送设置
    @FormUrlEncoded
    @POST("user/setting/post_config/{client}/{channel}/end")
    Observable<RespData> updatePushConfig(@Field("push") int push,
                                   @Path("client") String client,
                                   @Path("channel") String channel);


    // 获取讲解浏览视频列表
    @GET("user/newexplain/browse/{tagId}/{client}/{channel}/{np}.json")
    Observable<AssistVideoRespData> getExplainBrowseVideos(@Path("client") String client,
                                                    @Path("channel") String channel,
                                                    @Path("np") String np,
                                                    @Path("tagId") String tagId);


    //上报章节学习
    @FormUrlEncoded
    @POST("/user/section/report/{client}/{channel}/end")
    Observable<RespData> reportSectionStudy(@Field("tag_id") String tagId,
                                     @Field("section") String section,
                                     @Field("flag") String flag,
                                     @Path("client") String client,
                                     @Path("channel") String channel);

    //上报tsdx进度
    @FormUrlEncoded
    @POST("/user/tsdx/report/{client}/{channel}/end")
    Observable<RespData> reportTsdxProcess(
            @Field("tag_id") String tagId,
            @Field("section") String section,
            @Field("flag") String flag,
            @Field("process") String process,
            @Path("client") String client,
            @Path("channel") String channel);


    //获取会员活动
    @GET("member/activity/list/{client}/{channel}")
    Observable<MemberListRespData> getMemberActivityList(@Path("client") String client,
                                                  @Path("channel") String channel);


    // 获取已掌握单词列表
    @FormUrlEncoded
    @POST("/user/master/list/{client}/{channel}/{np}.json")
    Observable<StudyWordRespData> getMasterWordList(@Field("tag_id") String tagId,
                                             @Path("np") int page,
                                             @Path("client") String client,
                                             @Path("channel") String channel);


    // 获取某几个unit下的单词列表 （学习）
    @FormUrlEncoded
    @POST("dictionary/unit/multi/word/study/list/{client}/{channel}")
    Observable<DictionaryUnitWordListRespData> getUnitWordsForStudy(@Field("unit_ids_str") String unitIds,
                                                             @Path("client") String client,
                                                             @Path("channel") String channel);


    // 上报课程成绩
    @FormUrlEncoded
    @POST("/course/achievement/report/{client}/{channel}")
    Observable<RespData> reportAchievement(@Field("chapter_id") String chapterId,
                                    @Field("score") int score,
                                    @Path("client") String client,
                                    @Path("channel") String channel);

    //字典 - 获取下一课
    @GET("/dictionary/next/{tag_id}/{client}/{channel}")
    Observable<NextCourseResp> getNextCourse(@Path("tag_id") String tagId,
                                      @Path("client") String client,
                                      @Path("channel") String channel);


    //获取更多例句
    @GET("/sentence/other/list/{client}/{channel}")
    Observable<MoreSentenceResp> getOtherSentences(@Path("client") String client,
                                            @Path("channel") String channel,
                                            @Query("word_id") String wordId);


    //获取通知数据
    @GET("/user/notice/info/{client}/{channel}/end")
    Observable<UserNoticeResp> getUserNotice(@Path("client") String client,
                                      @Path("channel") String channel);

    //新手任务更新数据
    @FormUrlEncoded
    @POST("/builtin/newbie_task/report/{client}/{channel}/end")
    Observable<RespData> reportNewbieTask(@Field("task_data") String taskData,
                                   @Path("client") String client,
                                   @Path("channel") String channel);

    //获取课程详情
    @GET("/course/detail/{courseId}/{client}/{channel}")
    Observable<CourseRespData> getCourseDetail(@Path("courseId") String courseId,
                                        @Path("client") String client,
                                        @Path("channel") String channel);


    //更新sybd标识
    @FormUrlEncoded
    @POST("/user/sybd/update/{client}/{channel}/end")
    Observable<RespData> updateSybd(@Field("sybd") int sybd,
                             @Path("client") String client,
                             @Path("channel") String channel);

    //获取书籍数据（zpk）
    @Headers({"url_key:cdn"})
    @GET("wordbook/resource/book/{tagId}.zpk")
    Observable<WordSampleListRespData> getBookResource(@Path("tagId") String tagId);

    //上报赛季任务进度
    @FormUrlEncoded
    @POST("/gamepass/task/report/{client}/{channel}")
    Observable<RespData> reportSeasonTask(@Field("season_id") int seasonId,
                                   @Field("task_id") int taskId,
                                   @Field("task_day") int taskDay,
                                   @Field("progress") int progress,
                                   @Path("client") String client,
                                   @Path("channel") String channel);

    @GET("dictionary/lesson/{tagId}/{client}/{channel}")
    Observable<DictionaryLessonNameRespData> getDictionaryLessonName(@Path("tagId") String tagId,
                                                              @Path("client") String client,
                                                              @Path("channel") String channel);


    // 上报练习星标操作
    @FormUrlEncoded
    @POST("/user/practice/star/act/{client}/{channel}")
    Observable<RespData> postPracticeStarAction(@Path("client") String client,
                                         @Path("channel") String channel,
                                         @Field("star_date") String starDate,
                                         @Field("type") int type,
                                         @Field("buka") int buka);


    /**
     * Retrofit adds the static header url_key with value cdn to this request. The address itself
     * still resolves against the base URL of the Retrofit instance. Both tagId and wordId fill
     * path segments, giving wordbook/resource/v1/words/<tagId>/<wordId>.zpk. The response
     * converter registered for WordDetailRespData must be able to decode that body.
     */
    @Headers({"url_key:cdn"})
    @GET("wordbook/resource/v1/words/{tagId}/{wordId}.zpk")
    Observable<WordDetailRespData> getWordDetailResource(@Path("tagId") String tagId,
                                                  @Path("wordId") String wordId);

    //获取微信二维码
    @GET("user/weixin/signature/{client}/{channel}/end")
    Observable<QrcodeRespData> getWeixinSignature(@Path("client") String client,
                                           @Path("channel") String channel);


    /**
     * Six methods post to this same user/update/prop address: this one, updateDelayComplete,
     * updateRedo, updateRedoComplete, updateStrength and updateStrengthComplete. Each sends
     * exactly one form field with a different name, here delay, so only the field name says which
     * prop changes. Updating several props means several requests, and nothing here orders them.
     */
    @FormUrlEncoded
    @POST("user/update/prop/{client}/{channel}/end")
    Observable<RespData> updateDelay(@Field("delay") int delay,
                              @Path("client") String client,
                              @Path("channel") String channel);


    // 视频学课程 - 获取课程视频
    @GET("/course/chapter/video/{chapterId}/{client}/{channel}")
    Observable<ChapterRespData> getChapterVideo(@Path("chapterId") String chapterId,
                                         @Path("client") String client,
                                         @Path("channel") String channel);


    /**
     * The Java parameter deviceId goes out on the wire as the form field uuid, and mac as mac. A
     * value that is null is left out of the body rather than sent as an empty field. The path has
     * no leading slash.
     */
    @FormUrlEncoded
    @POST("user/device/post_info/{client}/{channel}/end")
    Observable<RespData> postDeviceInfo(@Path("client") String client,
                                 @Path("channel") String channel,
                                 @Field("uuid") String deviceId,
                                 @Field("mac") String mac);


    /**
     * Posts to user/info/update without the end segment that getUserInfo's path carries.
     * push_token is the only field, so a null pushToken leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("user/info/update/{client}/{channel}")
    Observable<RespData> updatePushToken(@Path("client") String client,
                                  @Path("channel") String channel,
                                  @Field("push_token") String pushToken);

    //获取词典目录
    @GET("dictionary/list/{categoryId}/{client}/{channel}")
    Observable<DictionaryListRespData> getDictionaryList(@Path("categoryId") String categoryId,
                                                  @Path("client") String client,
                                                  @Path("channel") String channel);

    // 获取已看助记视频列表
    @GET("user/newassist/seen/{tagId}/{client}/{channel}/{np}.json")
    Observable<AssistVideoRespData> getNewAssistSeenVideos(@Path("client") String client,
                                                    @Path("channel") String channel,
                                                    @Path("np") String np,
                                                    @Path("tagId") String tagId);


    // 兑换码兑换会员
    @FormUrlEncoded
    @POST("member/exchange/vip/{client}/{channel}")
    Observable<RespData> exchangeVip(@Field("ecode") String exchangeCode,
                              @Path("client") String client,
                              @Path("channel") String channel);


    // 词典搜索关键词
    @FormUrlEncoded
    @POST("/dictionary/search/{client}/{channel}")
    Observable<DictionarySearchRespData> searchDictionary(@Field("book_name") String bookName,
                                                   @Path("client") String client,
                                                   @Path("channel") String channel);


    // 获取挂件商品列表
    @GET("/builtin/widget/{hangId}/product/list/{client}/{channel}/end")
    Observable<VipProductRespData> getWidgetProducts(@Path("hangId") String hangId,
                                              @Path("client") String client,
                                              @Path("channel") String channel);

    //创建代付订单
    @FormUrlEncoded
    @POST("/member/help/prepay/create/{client}/{channel}/end")
    Observable<OtherPayOrderInfoResp> createPrepayOrder(@Field("product_id") String productId,
                                                 @Path("client") String client,
                                                 @Path("channel") String channel);

    //px点击上报
    @FormUrlEncoded
    @POST("/mystat/px/click/{client}/{channel}/end")
    Observable<RespData> reportPxClick(@Field("question") int question,
                                @Field("click") String click,
                                @Path("client") String client,
                                @Path("channel") String channel);


    //获取已学词典列表
    @GET("/dictionary/learned/list/{client}/{channel}/{np}.json")
    Observable<NextCourseResp> getLearnedWordList(@Path("np") long page,
                                           @Path("client") String client,
                                           @Path("channel") String channel);


    //增加无限时长分钟数
    @FormUrlEncoded
    @POST("/user/add/infinite/{client}/{channel}/end")
    Observable<RespData> addInfiniteMinutes(@Field("minutes") int minutes,
                                     @Path("client") String client,
                                     @Path("channel") String channel);

    /**
     * Shares the url_key:cdn header and the wordbook/resource prefix with getWordDetailResource,
     * but reads from the bwns directory and decodes into SecondQuestionResp. For example, tagId 12
     * and wordId 345 give wordbook/resource/bwns/12/345.zpk. Like every cdn-tagged method here, it
     * takes no client or channel.
     */
    @Headers({"url_key:cdn"})
    @GET("wordbook/resource/bwns/{tagId}/{wordId}.zpk")
    Observable<SecondQuestionResp> getSecondQuestionResource(@Path("tagId") String tagId,
                                                      @Path("wordId") String wordId);

    // 校验用户
    @FormUrlEncoded
    @POST("/user/check/{client}/{channel}/end")
    Observable<RespData> checkUser(@Field("user_name") String userName,
                            @Field("password") String password,
                            @Path("client") String client,
                            @Path("channel") String channel);


    //获取购买页信息
    @GET("/member/buy/info/{client}/{channel}")
    Observable<VipProductRespData> getBuyInfoProducts(@Path("client") String client,
                                               @Path("channel") String channel);


    @GET("/user/master/{tag_id}/{client}/{channel}/end")
    Observable<RespData> getMasterWord(@Path("tag_id") String tagId,
                                @Path("client") String client,
                                @Path("channel") String channel);

    @POST("/user/account/delete/{client}/{channel}/end")
    Observable<RespData> deleteAccount(@Path("client") String client,
                                @Path("channel") String channel);



    // 移除词典
    @FormUrlEncoded
    @POST("/dictionary/remove/{client}/{channel}")
    Observable<RespData> removeDictionary(@Field("tag_id") String tagId,
                                   @Path("client") String client,
                                   @Path("channel") String channel);


    // 获取词典分类
    @GET("dictionary/category/{client}/{channel}")
    Observable<DictionaryCategoryRespData> getDictionaryCategories(@Path("client") String client,
                                                            @Path("channel") String channel);


    //获取近义词视频列表
    @GET("/user/synonym/videos/{client}/{channel}/{np}.json")
    Observable<SynonymCourseRespData> getSynonymVideos(@Path("np") int page,
                                                @Path("client") String client,
                                                @Path("channel") String channel);

    // 赛季任务数据
    @GET("/gamepass/season/data/{client}/{channel}")
    Observable<SeasonTasksRespData> getSeasonTasks(@Path("client") String client,
                                            @Path("channel") String channel,
                                            @Query("season_id") int seasonId);


    // 获取已学单词
    @GET("user/learned/list/{client}/{channel}")
    Observable<MasterWordResp> getLearnedWords(@Path("client") String client,
                                        @Path("channel") String channel,
                                        @Query("tag_id") String tagId);


    /**
     * Sends the same two fields, question and click, as reportPxClick and reportFclick. The three
     * methods differ only by path, including the v2 segment here. question is an int and is always
     * present, while a null click is omitted.
     */
    @FormUrlEncoded
    @POST("/mystat/v2/b/click/{client}/{channel}/end")
    Observable<RespData> reportBClick(@Field("question") int question,
                               @Field("click") String click,
                               @Path("client") String client,
                               @Path("channel") String channel);

    //上报日志
    @FormUrlEncoded
    @POST("android/v1/log/report/{client}/{channel}")
    Observable<RespData> reportLog(@Field("msg") String msg,
                            @Path("client") String client,
                            @Path("channel") String channel);


    //cswch统计上报
    @FormUrlEncoded
    @POST("/mystat/cswch/{client}/{channel}/end")
    Observable<RespData> reportCswch(@Field("user_act") String userAct,
                              @Field("fx_cnt") String fxCnt,
                              @Path("client") String client,
                              @Path("channel") String channel);


    //获取学习记录
    @FormUrlEncoded
    @POST("user/study/history/{client}/{channel}")
    Observable<RecordRespData> getStudyHistory(@Field("tag_id") String tagId,
                                        @Path("client") String client,
                                        @Path("channel") String channel);


    //查询订单状态
    @FormUrlEncoded
    @POST("/member/order/status/{client}/{channel}/end")
    Observable<RespData> getOrderStatus(@Field("order_id") String orderId,
                                 @Path("client") String client,
                                 @Path("channel") String channel);


    /**
     * The {type} segment sits between channel and end in the URL, even though type is the first
     * Java parameter. Retrofit places each value by name. For example, type 3 gives
     * /member/new/product/info/<client>/<channel>/3/end.
     */
    @GET("/member/new/product/info/{client}/{channel}/{type}/end")
    Observable<VipProductRespData> getNewProductInfo(@Path("type") String type,
                                              @Path("client") String client,
                                              @Path("channel") String channel);
    //获取广告配置数据
    @GET("/user/show/ads/config/{client}/{channel}/end")
    Observable<RespData> getAdsConfig(@Path("client") String client,
                               @Path("channel") String channel);

    /**
     * hour_strength is a query parameter, so it is appended after the end segment. For example,
     * hourStrength 2 yields .../end?hour_strength=2. As a primitive int it can never be null, so
     * the query is always present.
     */
    @GET("/member/strength/product/{client}/{channel}/end")
    Observable<VipProductRespData> getStrengthProducts(@Path("client") String client,
                                                @Path("channel") String channel,
                                                @Query("hour_strength") int hourStrength);

    //赛季 - 领取等级奖励
    @FormUrlEncoded
    @POST("/gamepass/reward/claim/{client}/{channel}")
    Observable<RespData> claimSeasonReward(@Field("season_id") int seasonId,
                                    @Field("level") int level,
                                    @Field("current_experience") int exp,
                                    @Field("claim_type") int claimType,
                                    @Path("client") String client,
                                    @Path("channel") String channel);

    // 获取助记浏览视频列表
    @GET("user/newassist/browse/{tagId}/{client}/{channel}/{np}.json")
    Observable<AssistVideoRespData> getAssistBrowseVideos(@Path("client") String client,
                                                   @Path("channel") String channel,
                                                   @Path("np") String np,
                                                   @Path("tagId") String tagId);


    // 用户微信下单
    @FormUrlEncoded
    @POST("/member/order/create")
    Observable<WXOrderInfoResp> createWxOrder(@Query("os") String os,
                                       @Query("ver") String ver,
                                       @Query("app") String app,
                                       @Query("market") String market,
                                       @Field("pay_user_id") String payUserId,
                                       @Field("to_user_id") String toUserId,
                                       @Field("product_id") String productId,
                                       @Field("channel") String event_channel,
                                       @Field("renew_flag") String renewFlag);


    //领取会员
    @GET("user/receive/vip/{client}/{channel}")
    Observable<RespData> receiveVip(@Path("client") String client,
                             @Path("channel") String channel);


    // 获取续费订单
    @GET("/member/renew/product/order/{client}/{channel}/1/end")
    Observable<MemberRenewRespData> getRenewOrder(@Path("client") String client,
                                           @Path("channel") String channel);



    //获取jqjy信息
    @GET("/builtin/jqjy/info/{client}/{channel}/end")
    Observable<JqjyData> getJqjyInfo(@Path("client") String client,
                              @Path("channel") String channel);


    //上报艾宾浩斯数据
    @FormUrlEncoded
    @POST("/user/abhs/report/{client}/{channel}/end")
    Observable<RespData> reportEbbinghaus(@Field("tag_id") String tagId,
                                   @Field("learn_group_status") String learnGroupStatus,
                                   @Field("n_list") String nList,
                                   @Field("p_group") String pGroup,
                                   @Field("c_group") String cGroup,
                                   @Field("cdate") String cdate,
                                   @Path("client") String client,
                                   @Path("channel") String channel);

    //分享上报
    @FormUrlEncoded
    @POST("/user/share/post/{client}/{channel}/end")
    Observable<RespData> postShare(@Path("client") String client,
                            @Path("channel") String channel,
                            @Field("platform") String platform,
                            @Field("word_id") String wordId);

    //视频学课程 -获取课程练习
    @GET("/course/exercise/list/{chapterId}/{client}/{channel}")
    Observable<ChapterExerciseRespData> getChapterExercises(@Path("chapterId") String chapterId,
                                                     @Path("client") String client,
                                                     @Path("channel") String channel);

    //获取退款配置
    @GET("/member/product/refund/config/{client}/{channel}")
    Observable<RefundConfig> getRefundConfig(@Path("client") String client,
                                      @Path("channel") String channel);

    //拉取艾宾浩斯数据
    @GET("/user/abhs/data/{tag_id}/{client}/{channel}/end")
    Observable<EbbinghausRespData> getEbbinghausData(@Path("tag_id") String tagId,
                                              @Path("client") String client,
                                              @Path("channel") String channel);


    //上报计划统计数据
    @FormUrlEncoded
    @POST("/mystat/plan/stat/{client}/{channel}/end")
    Observable<RespData> reportPlanStat(@Field("entrance") int entrance,
                                 @Field("step") String step,
                                 @Field("choices") String choices,
                                 @Path("client") String client,
                                 @Path("channel") String channel);

    //拉取艾宾浩斯练习列表数据
    @GET("/user/list/v2/{tag_id}/{groupNum}/{client}/{channel}/{np}.json")
    Observable<EbbinghausExerciseRespData> getEbbinghausExercises(@Path("tag_id") String tagId,
                                                           @Path("groupNum") String groupNum,
                                                           @Path("np") int page,
                                                           @Path("client") String client,
                                                           @Path("channel") String channel);

    //获取课程章节分组
    @GET("/course/chapter/new/list/{courseId}/{np}/{client}/{channel}")
    Observable<CourseChapterGroupRespData> getCourseChapterGroups(@Path("courseId") String courseId,
                                                           @Path("np") long page,
                                                           @Path("client") String client,
                                                           @Path("channel") String channel);


    //上报分享统计数据
    @FormUrlEncoded
    @POST("/mystat/fx/{client}/{channel}/end")
    Observable<RespData> reportFx(@Field("user_act") String userAct,
                           @Path("client") String client,
                           @Path("channel") String channel);

    //课表上报课表使用数据
    @FormUrlEncoded
    @POST("/course/family/curriculum/report/{client}/{channel}/end")
    Observable<RespData> reportCurriculum(@Field("curriculum_id") String curriculumId,
                                   @Path("client") String client,
                                   @Path("channel") String channel);

    //获取推荐词典
    @FormUrlEncoded
    @POST("dictionary/recommend/new/{client}/{channel}")
    Observable<DictionaryRecommendRespData> getRecommendedDictionary(@Field("profession") String profession,
                                                              @Field("s_reason") String sReason,
                                                              @Field("s_level") String sLevel,
                                                              @Path("client") String client,
                                                              @Path("channel") String channel);


    //获取会员活动详情
    @GET("member/activity/info/{id}/{client}/{channel}")
    Observable<MemberActivityRespData> getMemberActivityInfo(@Path("id") String activityId,
                                                      @Path("client") String client,
                                                      @Path("channel") String channel);


    // 上报华为应用市场归因数据
    @FormUrlEncoded
    @POST("/mystat/hwapp/attribution/{client}/{channel}/end")
    Observable<RespData> reportHuaweiAppAttribution(@Field("INDEX_ENTER_AG_TIME") String indexEnterAgTime,
                                             @Field("INDEX_INSTALLED_FINISH_TIME") String indexInstalledFinishTime,
                                             @Field("INDEX_START_DOWNLOAD_TIME") String indexStartDownloadTime,
                                             @Field("INDEX_TRACKID") String indexTrackId,
                                             @Field("INDEX_REFERRER_EX") String indexReferrerEx,
                                             @Path("client") String client,
                                             @Path("channel") String channel);


    //上报能量并获取排行榜
    @FormUrlEncoded
    @POST("/user/power/rank/list/{client}/{channel}/end")
    Observable<PowerRankData> getPowerRank(@Field("power") int power,
                                    @Field("tag_id") String tagId,
                                    @Field("need_rank") int needRank,
                                    @Path("client") String client,
                                    @Path("channel") String channel);


    //上报职业
    @FormUrlEncoded
    @POST("/dictionary/user/profession/{client}/{channel}")
    Observable<RespData> postUserProfession(@Field("profession") String profession,
                                     @Path("client") String client,
                                     @Path("channel") String channel);


    //会员页面获取专属会员
    @GET("/member/level/special/{client}/{channel}/end")
    Observable<VipProductRespData> getSpecialLevelProducts(@Path("client") String client,
                                                    @Path("channel") String channel);

    //关闭会员活动
    @FormUrlEncoded
    @POST("member/activity/close/{client}/{channel}/end")
    Observable<MemberActivityRespData> closeMemberActivity(@Field("activity_id") String activityId,
                                                    @Path("client") String client,
                                                    @Path("channel") String channel);


    //获取单词练习
    @GET("word/practice/{tagId}/{client}/{channel}/{np}.json")
    Observable<ExerciseWordRespData> getWordPractice(@Path("client") String client,
                                              @Path("channel") String channel,
                                              @Path("tagId") String tagId,
                                              @Path("np") long page);


    //获取vip客户联系方式
    @GET("vip_contact/{client}/{channel}/end")
    Observable<ContactImageRespData> getVipContact(@Path("client") String client,
                                            @Path("channel") String channel);


    //视频学课程 -获取课程对话
    @GET("/course/dialogue/list/{chapterId}/{client}/{channel}")
    Observable<ChapterRespData> getDialogueList(@Path("chapterId") String chapterId,
                                         @Path("client") String client,
                                         @Path("channel") String channel);


    //更新redo_complete道具
    @FormUrlEncoded
    @POST("user/update/prop/{client}/{channel}/end")
    Observable<RespData> updateRedoComplete(@Field("redo_complete") int redoComplete,
                                     @Path("client") String client,
                                     @Path("channel") String channel);


    // 获取正音列表
    @GET("user/sentence/pronounce/list/{tagId}/{client}/{channel}/{np}.json")
    Observable<ReadingRespData> getSentencePronounceList(@Path("client") String client,
                                                  @Path("channel") String channel,
                                                  @Path("tagId") String tagId,
                                                  @Path("np") long page);


    //更新strength_complete道具
    @FormUrlEncoded
    @POST("user/update/prop/{client}/{channel}/end")
    Observable<RespData> updateStrengthComplete(@Field("strength_complete") int strengthComplete,
                                         @Path("client") String client,
                                         @Path("channel") String channel);


    //检查更新安装包信息
    @GET("/package/latest/apk/{client}/{channel}/end")
    Observable<PackageUpdateResp> getLatestApk(@Path("client") String client,
                                        @Path("channel") String channel);
    //获取练习星标列表
    @GET("/user/practice/star/list/{client}/{channel}")
    Observable<PracticeStarResp> getPracticeStarList(@Path("client") String client,
                                              @Path("channel") String channel);


    /**
     * The page number fills the {np} segment just before the literal .json. For example, page 3
     * gives /user/glossary/list/<client>/<channel>/3.json. The long type only widens the accepted
     * range; the segment is still plain decimal text.
     */
    @GET("/user/glossary/list/{client}/{channel}/{np}.json")
    Observable<WordRespData> getGlossaryList(@Path("client") String client,
                                      @Path("channel") String channel,
                                      @Path("np") long page);

    //获取已看讲解视频列表
    @GET("user/newexplain/seen/{tagId}/{client}/{channel}/{np}.json")
    Observable<AssistVideoRespData> getExplainSeenVideos(@Path("client") String client,
                                                  @Path("channel") String channel,
                                                  @Path("np") String np,
                                                  @Path("tagId") String tagId);

    /**
     * score_data is a single String field, so any structure in the score data must be serialized
     * by the caller before this call. Retrofit only form-encodes the text it receives.
     */
    @FormUrlEncoded
    @POST("/user/update/pronunciation/{client}/{channel}/end")
    Observable<RespData> updatePronunciationScore(@Field("score_data") String scoreData,
                                           @Path("client") String client,
                                           @Path("channel") String channel);

    // 上报书籍进度
    @FormUrlEncoded
    @POST("/user/book/process/{client}/{channel}/end")
    Observable<RespData> reportBookProcess(@Field("tag_id") String tagId,
                                    @Field("word_id") String wordId,
                                    @Field("frequency") String frequency,
                                    @Path("client") String client,
                                    @Path("channel") String channel);
    //上报OAID
    @FormUrlEncoded
    @POST("mystat/oaid/report/{client}/{channel}/end")
    Observable<RespData> reportOaid(@Field("oaid") String oaid,
                             @Path("client") String client,
                             @Path("channel") String channel);

    //获取tsdx数据
    @GET("/user/tsdx/data/{tagId}/{flag}/{client}/{channel}/end")
    Observable<TsdxRespData> getTsdxData(@Path("tagId") String tagId,
                                  @Path("flag") String flag,
                                  @Path("client") String client,
                                  @Path("channel") String channel);

    //词根搜索
    @GET("/word/etyma/search/{client}/{channel}")
    Observable<WordRespData> searchEtyma(@Path("client") String client,
                                  @Path("channel") String channel,
                                  @Query("search_type") String search_type,
                                  @Query("key_word") String keyword,
                                  @Query("except_id") String except_id);

    //上传生日
    @FormUrlEncoded
    @POST("/user/bdate/update/{client}/{channel}/end")
    Observable<RespData> updateBirthDate(@Field("bdate") String bdate,
                                  @Path("client") String client,
                                  @Path("channel") String channel);
    /**
     * Shares /user/data/update with updateUserName, and each method sends one field: header_index
     * here, user_name there. Changing both therefore takes two requests. The int index is sent as
     * decimal text, for example 4 becomes header_index=4.
     */
    @FormUrlEncoded
    @POST("/user/data/update/{client}/{channel}/end")
    Observable<RespData> updateHeaderIndex(@Field("header_index") int headerIndex,
                                    @Path("client") String client,
                                    @Path("channel") String channel);

    /**
     * Takes only client and channel. Its reply decodes into VipProductRespData, the same type used
     * by getBuyInfoProducts, getLevelProducts, getSpecialLevelProducts and others. A change to
     * that class affects every one of those methods.
     */
    @GET("/member/gemstone/product/{client}/{channel}/end")
    Observable<VipProductRespData> getGemstoneProducts(@Path("client") String client,
                                                @Path("channel") String channel);

    //获取弹窗售卖数据
    @GET("/member/pop/sell/{client}/{channel}/end")
    Observable<MemberPopupRespData> getPopupProducts(@Path("client") String client,
                                              @Path("channel") String channel);

    //获取单元列表
    @GET("dictionary/unit/all/list/{client}/{channel}")
    Observable<DictionaryUnitListRespData> getAllUnitList(@Path("client") String client,
                                                   @Path("channel") String channel,
                                                   @Query("tag_id") String tag_id,
                                                   @Query("type") int type);

    // 更新jqjy免费次数
    @FormUrlEncoded
    @POST("/builtin/jqjy/update/{client}/{channel}/end")
    Observable<RespData> updateJqjyFreeCount(@Field("free_cnt") int freeCnt,
                                      @Path("client") String client,
                                      @Path("channel") String channel);

    //购买挂件
    @FormUrlEncoded
    @POST("/builtin/widget/buy/{client}/{channel}/end")
    Observable<RespData> buyWidget(@Field("widget_id") String widget_id,
                            @Field("product_id") String product_id,
                            @Path("client") String client,
                            @Path("channel") String channel);

    // POST /user/unit/star/report/:client/:channel/end
    @FormUrlEncoded
    @POST("/user/unit/star/report/{client}/{channel}/end")
    Observable<RespData> reportUnitStar(@Field("tag_id") String tagId,
                                 @Field("unit_id") String unitId,
                                 @Field("star") int star,
                                 @Field("type") int type,
                                 @Path("client") String client,
                                 @Path("channel") String channel);


    // 用户绑定
    @FormUrlEncoded
    @POST("user/binding/{client}/{channel}/end")
    Observable<BindRespData> bindUser(@Path("client") String client,
                               @Path("channel") String channel,
                               @Field("uuid") String uuid,
                               @Field("mac") String mac,
                               @Field("um_p_data") String um_p_data,
                               @FieldMap Map<String, String> fields);

    // 创建二维码支付订单
    @FormUrlEncoded
    @POST("/member/qrcode/create/{client}/{channel}/end")
    Observable<QRcodePayOrderInfoResp> createQrcodeOrder(@Field("product_id") String productId,
                                                  @Field("channel") String payChannel,
                                                  @Path("client") String client,
                                                  @Path("channel") String channel);

    /**
     * The single-segment version of getWordDetailResource: only wordId fills the path, and the
     * directory is word rather than words/<tagId>. Both methods still decode into
     * WordDetailRespData. Like the other cdn-tagged methods, it takes no client or channel.
     */
    @Headers({"url_key:cdn"})
    @GET("wordbook/resource/v1/word/{wordId}.zpk")
    Observable<WordDetailRespData> getWordResource(@Path("wordId") String wordId);


    // 每日打卡
    @FormUrlEncoded
    @POST("/user/clock/in/{client}/{channel}/end")
    Observable<RespData> clockIn(@Field("platform") String platform,
                          @Field("date_str") String dateStr,
                          @Path("client") String client,
                          @Path("channel") String channel);


    //更新学习计划
    @FormUrlEncoded
    @POST("user/word/study_plan/{client}/{channel}/end")
    Observable<RespData> updateStudyPlan(@Path("client") String client,
                                  @Path("channel") String channel,
                                  @Field("plan_tag_id") String plan_tag_id);


    // 获取挂件数据
    @GET("/builtin/widget/display/{client}/{channel}/end")
    Observable<HangRespData> getWidgetDisplay(@Path("client") String client,
                                       @Path("channel") String channel);

    // GET /user/process/info/:tag_id/:client/:channel/end
    @GET("/user/process/info/{tag_id}/{client}/{channel}/end")
    Observable<ProcessRespData> getProcessInfo(@Path("tag_id") String tagId,
                                        @Path("client") String client,
                                        @Path("channel") String channel);
    //赛季 - 等级奖励
    @GET("/gamepass/level/rewards/{client}/{channel}")
    Observable<SeasonLevelRespData> getSeasonLevelRewards(@Path("client") String client,
                                                   @Path("channel") String channel,
                                                   @Query("season_id") int seasonId);


    //获取实时排行榜数据
    @GET("/user/current/rank/{client}/{channel}/end")
    Observable<CurrentRankRespData> getCurrentRank(@Path("client") String client,
                                            @Path("channel") String channel);


    //上报时长
    @FormUrlEncoded
    @POST("/user/duration/update/{client}/{channel}")
    Observable<RespData> updateDuration(@Field("seconds") long seconds,
                                 @Path("client") String client,
                                 @Path("channel") String channel);


    @POST("/member/contract/close/{client}/{channel}")
    Observable<RespData> closeContract(@Path("client") String client,
                                @Path("channel") String channel);


    //清除学习记录
    @FormUrlEncoded
    @POST("user/study/clear/{client}/{channel}")
    Observable<RespData> clearStudy(@Field("tag_id") String tagId,
                             @Path("client") String client,
                             @Path("channel") String channel);


    // 获取单词翻译数据
    @GET("word/trans/data/{client}/{channel}/end")
    Observable<TransDataRespData> getTransData(@Path("client") String client,
                                        @Path("channel") String channel,
                                        @Query("word_id") String wordId,
                                        @Query("type") int type);

    // 视频学课程 -获取音标数据
    @FormUrlEncoded
    @POST("course/phonetic/data/{client}/{channel}")
    Observable<ChapterRespData> getPhoneticData(@Field("phonetic") String phonetic,
                                         @Field("word_name") String wordName,
                                         @Path("client") String client,
                                         @Path("channel") String channel);

    // 用户支付宝下单
    @FormUrlEncoded
    @POST("/member/order/create")
    Observable<AliOrderInfoResp> createAliOrder(@Query("os") String os,
                                         @Query("ver") String ver,
                                         @Query("app") String app,
                                         @Query("market") String market,
                                         @Field("pay_user_id") String payUserId,
                                         @Field("to_user_id") String toUserId,
                                         @Field("product_id") String productId,
                                         @Field("channel") String event_channel,
                                         @Field("renew_flag") String renewFlag);

    //获取视频广告数据
    @GET("/mystat/advideo/list/{client}/{channel}/end")
    Observable<AdVideoResp> getAdVideos(@Path("client") String client,
                                 @Path("channel") String channel);


    // 获取某几个unit下的单词列表 （正音）
    @FormUrlEncoded
    @POST("dictionary/unit/multi/word/pronunciation/list/{client}/{channel}")
    Observable<DictionaryUnitWordListRespData> getUnitWordsForPronunciation(@Field("unit_ids_str") String unitIds,
                                                                     @Path("client") String client,
                                                                     @Path("channel") String channel);

    //获取星标记录
    @GET("user/record/star/{client}/{channel}/{np}.json")
    Observable<TestRecordRespData> getRecordStar(@Path("client") String client,
                                          @Path("channel") String channel,
                                          @Path("np") long page);



    //切换书籍错误上报
    @FormUrlEncoded
    @POST("mystat/change/book/error/{client}/{channel}")
    Observable<RespData> reportBookError(@Field("tag_id") String tagId,
                                  @Path("client") String client,
                                  @Path("channel") String channel);

    /**
     * Sends delay_complete to the shared user/update/prop address. It differs from updateDelay
     * only in the field name, so passing a value to the wrong one of the two compiles but changes
     * a different prop.
     */
    @FormUrlEncoded
    @POST("user/update/prop/{client}/{channel}/end")
    Observable<RespData> updateDelayComplete(@Field("delay_complete") int delayComplete,
                                      @Path("client") String client,
                                      @Path("channel") String channel);

    //    受邀请人列表
    @GET("/user/invite/new/list/{client}/{channel}/{np}.json")
    Observable<InviteFriendRespData> getInviteFriends(@Path("np") long page,
                                               @Path("client") String client,
                                               @Path("channel") String channel);


    // 提醒配置信息更新
    @FormUrlEncoded
    @POST("/user/notice/update/{client}/{channel}/end")
    Observable<RespData> updateNotice(@Field("week_list_str") String week_list_str,
                               @Field("clock_time") String clock_time,
                               @Field("local_notice") int local_notice,
                               @Field("wechat_notice") int wechat_notice,
                               @Path("client") String client,
                               @Path("channel") String channel);

    //上报已看助记视频
    @FormUrlEncoded
    @POST("/user/assist/seen/report/{client}/{channel}/end")
    Observable<RespData> reportAssistSeen(@Field("tag_id") String tagId,
                                   @Field("word_id") String wordId,
                                   @Field("assist_flag") String assistFlag,
                                   @Field("ctime") String ctime,
                                   @Path("client") String client,
                                   @Path("channel") String channel);


    //起名
    @FormUrlEncoded
    @POST("/user/give/name/{client}/{channel}/end")
    Observable<GiveNameRespData> giveName(@Field("name") String name,
                                   @Field("sex") String sex,
                                   @Field("flag") String flag,
                                   @Field("change") String change,
                                   @Path("client") String client,
                                   @Path("channel") String channel);


    // 获取未学习过的word列表
    @GET("/dictionary/unit/nostudy/list/{tag_id}/{client}/{channel}/{np}.json")
    Observable<StudyWordRespData> getUnitNoStudyWords(@Path("tag_id") String tagId,
                                               @Path("np") int page,
                                               @Path("client") String client,
                                               @Path("channel") String channel);

    // s_begin统计上报
    @FormUrlEncoded
    @POST("/mystat/v2/s/begin/{client}/{channel}/end")
    Observable<RespData> reportSBegin(@Field("question") int question,
                               @Field("v") String v,
                               @Field("s") String s,
                               @Field("d") String d,
                               @Path("client") String client,
                               @Path("channel") String channel);


    // 会员合同获取
    @POST("/member/contract/list/{client}/{channel}")
    Observable<MemberContractRespData> getContractList(@Path("client") String client,
                                                @Path("channel") String channel);




    //上报近义词学习进度
    @FormUrlEncoded
    @POST("/user/synonym/study/report/{client}/{channel}/end")
    Observable<RespData> reportSynonymStudy(@Field("c_num") int  cNum,
                                     @Field("word_id") String wordId,
                                     @Field("process") int process,
                                     @Path("client") String client,
                                     @Path("channel") String channel);


    //上报句子学习结果
    @FormUrlEncoded
    @POST("user/sentence/study/report/{client}/{channel}/end")
    Observable<RespData> reportSentenceStudy(@Path("client") String client,
                                      @Path("channel") String channel,
                                      @Field("tag_id") String tagId,
                                      @Field("word_id") String wordId,
                                      @Field("sentence_id") String sentenceId,
                                      @Field("study_result") String studyResult,
                                      @Field("ctime") String ctime);


    //拼写统计上报
    @FormUrlEncoded
    @POST("/mystat/spell/{client}/{channel}/end")
    Observable<RespData> reportSpell(@Field("s") String s,
                              @Path("client") String client,
                              @Path("channel") String channel);

    //获取头像表
    @GET("/user/header/list/{client}/{channel}/end")
    Observable<HeadersRespData> getHeaderList(@Path("client") String client,
                                       @Path("channel") String channel);



    // 更新redo道具
    @FormUrlEncoded
    @POST("user/update/prop/{client}/{channel}/end")
    Observable<RespData> updateRedo(@Field("redo") int redo,
                             @Path("client") String client,
                             @Path("channel") String channel);


    // 获取宝石
    @GET("user/get/gemstone/{client}/{channel}/end")
    Observable<RespData> getGemstone(@Path("client") String client,
                              @Path("channel") String channel);


    //fclick点击上报
    @FormUrlEncoded
    @POST("/mystat/fclick/{client}/{channel}/end")
    Observable<RespData> reportFclick(@Field("question") int question,
                               @Field("click") String click,
                               @Path("client") String client,
                               @Path("channel") String channel);


    // 获取章节列表
    @GET("/course/chapter/list/{courseId}/{client}/{channel}")
    Observable<CourseChapterRespData> getChapterList(@Path("courseId") String courseId,
                                              @Path("client") String client,
                                              @Path("channel") String channel);

    // 获取已看近义词视频列表
    @GET("user/newsynonym/seen/{tagId}/{client}/{channel}/{np}.json")
    Observable<AssistVideoRespData> getSynonymSeenVideos(@Path("client") String client,
                                                  @Path("channel") String channel,
                                                  @Path("np") String np,
                                                  @Path("tagId") String tagId);

    /**
     * act_type and word_ids are plain Strings. Several ids must already be joined into one string
     * by the caller, because this method takes a single String rather than a list. The path keeps
     * a leading slash and an end segment, while recordGlossaryStudy's path has no leading slash.
     */
    @FormUrlEncoded
    @POST("/user/glossary/act/{client}/{channel}/end")
    Observable<RespData> actGlossary(@Path("client") String client,
                              @Path("channel") String channel,
                              @Field("act_type") String act_type,
                              @Field("word_ids") String wordIds);

    // 获取近义词浏览视频列表
    @GET("user/newsynonym/browse/{tagId}/{client}/{channel}/{np}.json")
    Observable<AssistVideoRespData> getSynonymBrowseVideos(@Path("client") String client,
                                                    @Path("channel") String channel,
                                                    @Path("np") String np,
                                                    @Path("tagId") String tagId);



    // 获取Unit列表
    @GET("dictionary/unit/list/{categoryId}/{client}/{channel}")
    Observable<DictionaryUnitListRespData> getUnitList(@Path("categoryId") String categoryId,
                                                @Path("client") String client,
                                                @Path("channel") String channel);


    //更新strength道具
    @FormUrlEncoded
    @POST("user/update/prop/{client}/{channel}/end")
    Observable<RespData> updateStrength(@Field("strength") float strength,
                                 @Path("client") String client,
                                 @Path("channel") String channel);

    // 获取某个unit下的单词列表
    @GET("dictionary/unit/word/list/{unitId}/{client}/{channel}")
    Observable<DictionaryUnitWordListRespData> getUnitWords(@Path("unitId") String unitId,
                                                     @Path("client") String client,
                                                     @Path("channel") String channel);

    //每日打卡 - 打卡确认
    @FormUrlEncoded
    @POST("/user/clock/confirm/{client}/{channel}/end")
    Observable<RespData> confirmClock(@Field("clock_date") String clock_date,
                               @Path("client") String client,
                               @Path("channel") String channel);
    //上报单词学习数据
    @FormUrlEncoded
    @POST("user/new/post_study/{client}/{channel}/end")
    Observable<RespData> postNewStudy(@Path("client") String client,
                               @Path("channel") String channel,
                               @Field("B") String b,
                               @Field("F") String f,
                               @Field("L") int l,
                               @Field("S") String s);



    //获取正音练习列表
    @GET("user/practice/pronounce/{tagId}/{client}/{channel}/{np}.json")
    Observable<ReadingRespData> getPracticePronounce(@Path("client") String client,
                                              @Path("channel") String channel,
                                              @Path("tagId") String tagId,
                                              @Path("np") long page);

    // 更新生词本学习记录 POST /user/glossary/study/record/:client/:channel/end
    @FormUrlEncoded
    @POST("user/glossary/study/record/{client}/{channel}/end")
    Observable<RespData> recordGlossaryStudy(@Path("client") String client,
                                      @Path("channel") String channel,
                                      @Field("study_info") String studyInfo);

    //获取会员等级商品
    @GET("/member/level/product/{client}/{channel}/end")
    Observable<VipProductRespData> getLevelProducts(@Path("client") String client,
                                             @Path("channel") String channel);


    //获取新手任务列表
    @GET("/builtin/newbie_task/list/{client}/{channel}/end")
    Observable<TaskData> getNewbieTasks(@Path("client") String client,
                                 @Path("channel") String channel);

    //课表 - 获取课表列表
    @GET("/course/family/curriculum/list/{id}/{client}/{channel}/{np}.json")
    Observable<CurriculumListRespData> getCurriculumList(@Path("id") String id,
                                                  @Path("np") int page,
                                                  @Path("client") String client,
                                                  @Path("channel") String channel);

    /**
     * The field named page is a value in the form body, not a pagination segment. Unlike the
     * {np}.json methods, the path has no page number, so page 5 is sent as page=5 to a fixed
     * address.
     */
    @FormUrlEncoded
    @POST("/mystat/page/stat/{client}/{channel}/end")
    Observable<RespData> reportPageStat(@Field("page") int page,
                                 @Path("client") String client,
                                 @Path("channel") String channel);


    //单词问题上报
    @FormUrlEncoded
    @POST("/user/error/{client}/{channel}")
    Observable<RespData> reportError(@Field("word_id") String wordId,
                              @Field("error_flag") String errorFlag,
                              @Field("content") String content,
                              @Path("client") String client,
                              @Path("channel") String channel);


    //同步宝石
    @FormUrlEncoded
    @POST("user/sync/gemstone/{client}/{channel}/end")
    Observable<RespData> syncGemstone(@Field("sync_s") int syncS,
                               @Path("client") String client,
                               @Path("channel") String channel);

    //获取推荐课程列表
    @GET("/course/v2/list/{client}/{channel}")
    Observable<RecommendCourseRespData> getRecommendCourses(@Path("client") String client,
                                                     @Path("channel") String channel);


    //添加不熟悉单词
    @FormUrlEncoded
    @POST("/user/unfamiliar/word/{client}/{channel}")
    Observable<RespData> addUnfamiliarWord(@Field("word_id") String wordId,
                                    @Path("client") String client,
                                    @Path("channel") String channel);

    //上报购买来源
    @FormUrlEncoded
    @POST("/mystat/buyfrom/{client}/{channel}/end")
    Observable<RespData> reportBuyFrom(@Field("order_id") String orderId,
                                @Field("content") String content,
                                @Path("client") String client,
                                @Path("channel") String channel);


    //单词已学未学上报
    @FormUrlEncoded
    @POST("user/learned/act/{client}/{channel}")
    Observable<RespData> actLearnedWord(@Path("client") String client,
                                 @Path("channel") String channel,
                                 @Field("tag_id") String tagId,
                                 @Field("word_id") String word_id,
                                 @Field("act") String act);

    //获取会员入口显示状态
    @GET("member/show/entrance/{client}/{channel}")
    Observable<ShowEntranceRespData> getShowEntrance(@Path("client") String client,
                                              @Path("channel") String channel);

    // 检查微信二维码绑定
    @FormUrlEncoded
    @POST("user/weixin/check/qrcode/binding/{client}/{channel}/end")
    Observable<BindRespData> checkWeixinQrcodeBinding(@Path("client") String client,
                                               @Path("channel") String channel,
                                               @Field("uuid") String uuid,
                                               @Field("auth_code") String authCode);

}
