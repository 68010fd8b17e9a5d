/*
 * Home-screen presenter that keeps the local database, shared preferences and the view in step
 * with the server. Most methods start an RxJava chain on ForeignersApiService, store the result
 * through a DAO or repository, and then update the view on the Android main thread; some
 * subscriptions are added to the inherited disposables set. The start-up path runs refresh, then
 * bindDevice, refreshUserInfo and applyUserInfo; the user-info observer then loads test records,
 * Ebbinghaus records, word rights, the daily vocab list and the course card. Many methods read and
 * change ForeignersApp.currentUser and its last_course, and lastUid gates the hang list. Several
 * once-per-day guards store today's date string in preferences.
 */
package com.zaldarel.foreigners.module.main;

import android.os.Build;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.RewardTypeMap;
import com.zaldarel.foreigners.data.bean.PracticeStar;
import com.zaldarel.foreigners.data.bean.SeasonTasksResp;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.HangTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.MasterWordReportTable;
import com.zaldarel.foreigners.data.bean.table.RemindTable;
import com.zaldarel.foreigners.data.bean.table.SeasonLevelTable;
import com.zaldarel.foreigners.data.bean.table.SeasonTable;
import com.zaldarel.foreigners.data.bean.table.SeasonTaskTable;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.CourseResponsitory;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.data.source.local.HangTableDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.MasterWordReportDao;
import com.zaldarel.foreigners.data.source.local.RemindTableDao;
import com.zaldarel.foreigners.data.source.local.SeasonDao;
import com.zaldarel.foreigners.data.source.local.SeasonLevelDao;
import com.zaldarel.foreigners.data.source.local.SeasonTaskDao;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyInfoDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.data.source.local.VocabDao;
import com.zaldarel.foreigners.data.source.local.WordRightDao;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseType;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.EbbinghausRespData;
import com.zaldarel.foreigners.net.resp.HangRespData;
import com.zaldarel.foreigners.net.resp.MemberPopupRespData;
import com.zaldarel.foreigners.net.resp.PackageUpdateResp;
import com.zaldarel.foreigners.net.resp.PracticeStarResp;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.SeasonDayTasksRespData;
import com.zaldarel.foreigners.net.resp.SeasonLevelRespData;
import com.zaldarel.foreigners.net.resp.SeasonRespData;
import com.zaldarel.foreigners.net.resp.SeasonTasksRespData;
import com.zaldarel.foreigners.net.resp.TestRecordRespData;
import com.zaldarel.foreigners.net.resp.UserNoticeResp;
import com.zaldarel.foreigners.net.resp.WordRespData;
import com.zaldarel.foreigners.net.resp.WordRightRespData;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.HuaweiTrackReporter;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.OaidHelper;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.util.VersionUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the MainCourseContract presenter hooks against this app's data layer; getView() and
 * disposables come from the base class. The comment on each overridden hook describes what its
 * body does, since that is what callers of the contract get. Callbacks that call getView() without
 * a null check rely on the view still being attached when the response arrives.
 */
public class HomePresenter extends MainCourseContract.MainCoursePresenter {
    /**
     * Uid whose hang (widget) list was last fetched by startDownload; an empty value makes
     * loadHangList return early and makes startDownload fetch again. loadCourseList sets it back
     * to "", and startDownload sets it to the current uid before its request goes out.
     */
    private String lastUid;

    /**
     * Rebuilds the current course's master-word data through CourseResponsitory and refreshes the
     * course card when the repository emits true. With reload set, a successful sync calls
     * showPayDialog again, so the course-state decision is re-run on the fresh data; isLoggedIn
     * passes false so that success does not loop back into showPayDialog.
     */
    private void syncMasterWords(final boolean reload) {
        UserTable currentUser = ForeignersApp.currentUser;
        // Without a user or a last course there is nothing to sync and the spinner is never shown.
        if (currentUser == null || currentUser.last_course == null) {
            return;
        }
        CourseResponsitory.INSTANCE.initAndSyncMasterWords(currentUser.last_course).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getView().setRefreshing(true);
                        ToastUtils.showShort("正在更新数据");
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean initGroup) {
                        getView().setRefreshing(false);
                        // A false emission means nothing was rebuilt, so the course card and the
                        // reload are both skipped and only the spinner is hidden.
                        if (initGroup) {
                            ToastUtils.showShort("数据更新成功");
                            showCourseInfo();
                            refreshCourseView();
                            if (reload) {
                                showPayDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        getView().setRefreshing(false);
                    }
                });
    }

    /**
     * Fetches the server's progress for one season day and saves it. Rows are only written when
     * the response has at least one task, and the StudyPlanManager task reload runs on any
     * response for days 1–30.
     */
    private void loadSeasonDayTasks(final int seasonId, final int day) {
        ForeignersApiService.INSTANCE.getSeasonDayTasks(seasonId, day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SeasonDayTasksRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SeasonDayTasksRespData seasonDayTasksRespData) {
                        if (seasonDayTasksRespData != null && seasonDayTasksRespData.data_list != null && seasonDayTasksRespData.data_list.size() > 0) {
                            for (SeasonTaskTable seasonTask : seasonDayTasksRespData.data_list) {
                                // The response rows are stamped with the day that was requested
                                // before saving, so each saved row carries that day.
                                seasonTask.day = day;
                            }
                            SeasonTaskDao.updateSeasonTaskProgress(seasonDayTasksRespData.data_list);
                            StudyPlanManager.getInstance().loadSeasonTasks();
                        }
                        // Daily days 1–30 reload the plan even when the response was empty. The
                        // extra days 31–35 requested by loadSeasonTasks reload only inside the
                        // non-empty branch above; for example, an empty reply for day 33 changes
                        // nothing.
                        if (day <= 30) {
                            StudyPlanManager.getInstance().loadSeasonTasks();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the user profile and stores it with applyUserInfo on an io thread before the
     * main-thread observer sees it. The view is then only told to showEmpty. A null profile is
     * skipped by the store step but still reaches onNext.
     */
    private void loadUserInfo() {
        ForeignersApiService.INSTANCE.userInfo()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<UserTable>() {
                    @Override
                    public void accept(UserTable userTable) {
                        if (userTable != null) {
                            applyUserInfo(userTable);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(UserTable userTable) {
                        if (getView() != null) {
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends one stored mastery click to the server. The report row is deleted only after a
     * successful response, so on error it stays in MasterWordReportDao and resumePlayback sends it
     * again next time.
     */
    private void postMasterAction(final MasterWordReportTable wordReport) {
        if (wordReport != null) {
            String actionType = "1";
            // An empty action_type or the literal text "null" falls back to the default "1".
            if (!TextUtils.isEmpty(wordReport.action_type) && !"null".equals(wordReport.action_type)) {
                actionType = wordReport.action_type;
            }
            ForeignersApiService.INSTANCE.masterAction(wordReport.course_id, wordReport.word_id, actionType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RespData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(RespData respData) {
                            MasterWordReportDao.deleteReport(wordReport);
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
     * Downloads one vocab page, saves its list through WordRepository, and starts the next page
     * request from inside flatMap, before this page's save runs. An np of 0 ends the chain. Any
     * other np other than 1 is requested directly as the next page.
     */
    private void loadVocabList(long page) {
        ForeignersApiService.INSTANCE.vocabList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<WordRespData, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(WordRespData wordRespData) {
                        // When np is 1 the next page is worked out from the local row count, using
                        // 30 rows per page, and more is requested only while the server count is
                        // larger. For example, count 200 with 90 local rows gives 90 / 30 = 3, so
                        // page 3 is requested. With 40 local rows the result is 1, which falls
                        // through to page 1.
                        if (wordRespData.info.np == 1) {
                            long totalSize = VocabDao.countVocab();
                            if (wordRespData.info.count > totalSize) {
                                int nextPage = (int) (totalSize / 30);
                                if (nextPage > 1) {
                                    loadVocabList(nextPage);
                                } else {
                                    loadVocabList(1);
                                }
                            }
                        } else if (wordRespData.info.np != 0) {
                            loadVocabList(wordRespData.info.np);
                        }
                        return WordRepository.getInstance().saveVocabList(wordRespData.list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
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
     * 显示当前经验所在的等级，并检查是否有可领取的奖励
     */
    private void updateSeasonLevels(final int productHadBuy, int currentExperience, List<SeasonLevelTable> seasonLevels) {
        // Becomes true if any reached level still has something to claim; it drives
        // setDownloadEnabled at the end, including false for a null or empty level list.
        boolean availableExist = false;
        if (seasonLevels != null && seasonLevels.size() > 0) {
            for (final SeasonLevelTable seasonLevel : seasonLevels) {
                // Shows the first level whose need_experience is above the current experience, or
                // level 30 when that is reached first. For example, with needs 0, 100 and 200 and
                // 150 experience, the level needing 200 is shown with currentExperience 150. At
                // level 30 with 5000 experience against a need of 3000, the value is capped at
                // 3000.
                if (currentExperience < seasonLevel.need_experience || seasonLevel.level == 30) {
                    if (currentExperience > seasonLevel.need_experience) {
                        seasonLevel.currentExperience = seasonLevel.need_experience;
                    } else {
                        seasonLevel.currentExperience = currentExperience;
                    }

                    if (getView() != null) {
                        getView().showLevel(seasonLevel);
                    }
                    break;
                }
            }
            for (final SeasonLevelTable seasonLevel : seasonLevels) {
                if (currentExperience >= seasonLevel.need_experience) {
                    // A reached level counts as claimable when its free reward is unclaimed. It
                    // also counts when it has paid rewards, the product was bought (productHadBuy
                    // == 1) and the paid reward is unclaimed. The search stops at the first match.
                    if (seasonLevel.free_claim != 1
                            || (seasonLevel.paid_rewards != null
                            && seasonLevel.paid_rewards.size() > 0
                            && productHadBuy == 1
                            && seasonLevel.paid_claim != 1)) {
                        availableExist = true;
                        break;
                    }
                }
            }
        }
        if (getView() != null) {
            getView().setDownloadEnabled(availableExist);
        }
    }

    /**
     * Uses the cached season levels when any are stored; pauseDownload clears that cache when the
     * season expires. Otherwise it fetches the levels for this season, fills end_experience and
     * saves them before computing the claim state.
     */
    private void loadSeasonLevels(final SeasonTable season) {
        if (ForeignersApp.currentUser == null) {
            return;
        }
        List<SeasonLevelTable> seasonLevels = SeasonLevelDao.getSeasonLevels();
        if (seasonLevels != null && seasonLevels.size() > 0) {
            updateSeasonLevels(season.product_had_buy, season.experience, seasonLevels);
        } else {
            ForeignersApiService.INSTANCE.getSeasonLevel(season.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SeasonLevelRespData>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(SeasonLevelRespData respData) {
                            if (respData != null && respData.data != null) {
                                // Each level ends one point below the next level's need, and the
                                // last level ends at its own need. For example, needs 0, 100 and
                                // 250 give ends 99, 249 and 250.
                                for (int i = 0; i < respData.data.size(); i++) {
                                    if (i + 1 < respData.data.size()) {
                                        respData.data.get(i).end_experience = respData.data.get(i + 1).need_experience - 1;
                                    } else {
                                        respData.data.get(i).end_experience = respData.data.get(i).need_experience;
                                    }
                                }
                                SeasonLevelDao.saveSeasonLevels(respData.data);
                                updateSeasonLevels(season.product_had_buy, season.experience, respData.data);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Tasks stored for day 1 are taken as a sign that the season's task plan is already saved, so
     * StudyPlanManager only reloads. Otherwise the full plan is fetched, flattened and saved, and
     * then today's progress is requested.
     */
    private void loadSeasonTasks(final SeasonTable season) {
        if (ForeignersApp.currentUser == null) {
            return;
        }
        List<SeasonTaskTable> seasonTasks = SeasonTaskDao.getSeasonTasksByDay(1);
        if (seasonTasks != null && seasonTasks.size() > 0) {
            StudyPlanManager.getInstance().loadSeasonTasks();
        } else {
            ForeignersApiService.INSTANCE.getSeasonTasks(season.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SeasonTasksRespData>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(SeasonTasksRespData respData) {
                            if (respData != null && respData.data != null) {
                                List<SeasonTaskTable> seasonTasks = new ArrayList<>();
                                // Each combination's sort becomes the task's day and its flag is
                                // copied to every task in it; a combination with null tasks
                                // contributes nothing.
                                for (SeasonTasksResp.SeasonTaskCombination combination : respData.data.combinations) {
                                    final List<SeasonTaskTable> taskTables = combination.tasks;
                                    if (taskTables != null) {
                                        for (SeasonTaskTable task : taskTables) {
                                            task.day = combination.sort;
                                            task.flag = combination.flag;
                                            seasonTasks.add(task);
                                        }
                                    }
                                }
                                SeasonTaskDao.saveSeasonTasks(seasonTasks);

                                SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd");
                                final String currentDate = sdfCurrent.format(new Date());
                                // The season day is 1-based. A season that began today gives 0 + 1
                                // = 1, and one that began 14 days ago gives 15.
                                int dayIndex = DateUtils.daysBetween(season.begin_date, currentDate) + 1;
                                loadSeasonDayTasks(season.id, dayIndex);
                                // From season day 15 on, progress for days 31–35 is fetched as
                                // well, one request per day, alongside today's.
                                if (dayIndex >= 15) {
                                    for (int day = 31; day <= 35 ; day++) {
                                        loadSeasonDayTasks(season.id, day);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Loads the per-word right map only when WordRightDao is empty, so it runs once until that
     * table is cleared. The server also returns the user's word_points, which become the current
     * user's Credits and are stored under a per-uid preference key.
     */
    private void loadWordRight() {
        long totalSize = WordRightDao.getCount();
        if (totalSize > 0) {
            return;
        }
        ForeignersApiService.INSTANCE.getWordRight()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<WordRightRespData, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(WordRightRespData wordRightRespData) {
                        HashMap<String, Integer> wordRightData = new HashMap<>();
                        if (wordRightRespData != null) {
                            if (ForeignersApp.currentUser != null) {
                                ForeignersApp.currentUser.Credits = wordRightRespData.word_points;
                                PreferenceUtil.put(ForeignersApp.appContext,
                                        "USER_CREDITS_KEY_" + ForeignersApp.currentUser.uid,
                                        ForeignersApp.currentUser.Credits);
                            }
                            wordRightData = wordRightRespData.word_right_data;
                        }
                        // A null response still saves an empty map, which leaves the table at zero
                        // rows, so the next call fetches again.
                        return WordRepository.getInstance().saveRightMap(wordRightData);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (getView() != null) {
                            getView().hideLoading();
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

    private boolean hasStudiedWords() {
        // Requires currentUser and its last_course to be non-null; true as soon as any word of the
        // course has been studied.
        return ForeignersApp.currentUser.last_course.studied_total != 0;
    }

    /**
     * Reports every stored StudyInfoTable row of one study type, one batch per course id. It
     * returns true when there was anything to send, which resumePlayback uses to decide whether to
     * pause before the next type.
     */
    private boolean syncStudyInfo(final int studyType) {
        Map<String, List<StudyInfoTable>> recentHistoryMap = StudyInfoDao.getStudyInfoMapByTag(studyType);
        if (recentHistoryMap != null && recentHistoryMap.size() > 0) {
            for (String courseId : recentHistoryMap.keySet()) {
                reportStudyInfoBatch(courseId, studyType, recentHistoryMap.get(courseId));
            }
            return true;
        }
        return false;
    }

    /**
     * Tells the server the current course restarts at round `times`. After a code 1 reply the
     * local learn status is reset through StudyRecordRepository. If records are still in progress,
     * the course's times goes up by one and studied_total returns to 0, both stored through
     * CourseDao, and then showPayDialog runs again on the new state.
     */
    private void reportProcessAndReset(final int times) {
        ForeignersApiService.INSTANCE.reportProcess(ForeignersApp.currentUser.last_course.course_id, "0", "" + times)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                        getView().setRefreshing(true);
                    }

                    @Override
                    public void onNext(@NonNull RespData respData) {
                        if (respData != null && respData.code == 1) {
                            StudyRecordRepository.INSTANCE.resetLearnStatus();
                            // The round counter and progress change only when countInProgress is
                            // above zero after the reset; otherwise only the learn status reset
                            // applies.
                            if (StudyRecordLocalSource.countInProgress() > 0) {
                                ForeignersApp.currentUser.last_course.times = ForeignersApp.currentUser.last_course.getTimes() + 1;
                                CourseDao.updateTimes(ForeignersApp.currentUser.last_course.course_id,
                                        ForeignersApp.currentUser.last_course.times);
                                ForeignersApp.currentUser.last_course.studied_total = 0;
                                CourseDao.updateStudyProgress(ForeignersApp.currentUser.last_course.study_type,
                                        ForeignersApp.currentUser.last_course.studied_total);
                                refreshCourseView();
                                showPayDialog();
                            }
                        }

                        getView().setRefreshing(false);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        getView().setRefreshing(false);
                    }
                });
    }

    /**
     * Only asks the view to showLoading; the view decides what that reloads.
     */
    private void refreshCourseView() {
        getView().showLoading();
    }

    private void showCourseInfo() {
        getView().showCourse(ForeignersApp.currentUser.last_course);
    }

    /**
     * Re-sends one locally stored practice star result. exercise_star 0 is sent as 2, 1 is sent as
     * 1, and any other value as 0. buka goes as 1 or 0. On success report_exercise_data is cleared
     * and saved, so the record is not picked up again; on error the flag stays set.
     */
    private void reportPracticeStar(final LearnRecordTable record) {
        int star = 0;
        if (record.exercise_star == 0) {
            star = 2;
        } else if (record.exercise_star == 1) {
            star = 1;
        }
        ForeignersApiService.INSTANCE.reportPracticeStar(record.test_date, star, record.buka ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {
                        record.report_exercise_data = false;
                        LearnRecordDao.updateReportData(record);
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
     * Sends the device OAID at most once per install on builds where one of the listed
     * AppInitializer flags is set. Devices with any x86 ABI are skipped entirely, and the
     * REPORT_OAID_KEY preference (default true) gates the whole step.
     */
    private void reportOaidIfNeeded() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.contains("X86") || abi.contains("x86")) {
                return;
            }
        }
        boolean needReport = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "REPORT_OAID_KEY", true);
        if (needReport
                && (AppInitializer.isFlagR()
                || AppInitializer.isFlagU()
                || AppInitializer.isFlagW()
                || AppInitializer.isFlagX()
                || AppInitializer.isFlagV())) {
            // Exceptions from creating OaidHelper or starting fetch are caught and logged, and
            // leave the preference at true for the next attempt.
            try {
                OaidHelper helper = new OaidHelper(new OaidHelper.Callback() {
                    @Override
                    public void onResult(String oaid) {
                        if (!TextUtils.isEmpty(oaid)) {
                            // The preference is cleared as soon as a non-empty id arrives, before
                            // the upload result is known, so an upload that fails is not repeated
                            // on a later call.
                            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_OAID_KEY", false);
                            ForeignersApiService.INSTANCE.reportOaid(oaid)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<RespData>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposables.add(d);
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
                });
                helper.fetch(ForeignersApp.appContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void resetAppState() {
        // Only sends the track report for this package; it changes no local state.
        HuaweiTrackReporter.reportHuaweiTrack(ForeignersApp.appContext, "com.zaldarel.foreigners");
    }

    /**
     * Reports a package upgrade recorded in preferences, but only when a channel is stored and the
     * stored version equals the hard-coded version string. Both preference keys are cleared
     * afterwards whether or not a report was sent, so each stored pair is looked at once.
     */
    private void reportPackageUpgrade() {
        String upgradeChannel =
                (String) PreferenceUtil.get(ForeignersApp.appContext, "UPGRADE_CHANNEL_KEY", "");
        String upgradeVersion =
                (String) PreferenceUtil.get(ForeignersApp.appContext, "UPGRADE_VERSION_KEY", "");
        if (!TextUtils.isEmpty(upgradeChannel) && upgradeVersion.equals("2.7.0130")) {
            ForeignersApiService.INSTANCE.reportPackageupdate(upgradeVersion, upgradeChannel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RespData>() {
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
        PreferenceUtil.put(ForeignersApp.appContext, "UPGRADE_CHANNEL_KEY", "");
        PreferenceUtil.put(ForeignersApp.appContext, "UPGRADE_VERSION_KEY", "");
    }

    /**
     * Fetches the Ebbinghaus review records for the course only while none are stored locally, and
     * rebuilds the table from the response list. A null course, or any existing record, skips the
     * request.
     */
    private void loadEbbinghaus(CourseTable course) {
        final long recordCount = EbbinghausRecordDao.countRecords();
        if (recordCount <= 0 && course != null) {
            ForeignersApiService.INSTANCE.getEbbinghaus(course.course_id)
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<EbbinghausRespData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(EbbinghausRespData ebbinghausRespData) {
                            if (ebbinghausRespData != null) {
                                EbbinghausRecordDao.rebuildRecords(ebbinghausRespData.list);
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
    }

    /**
     * Fetches the reminder settings only when no reminder row exists yet. They are stored as the
     * single row with id 1, so later calls return early and keep any local changes.
     */
    private void loadNotice() {
        RemindTable reminder = RemindTableDao.getRemind();
        if (reminder != null) {
            return;
        }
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
                            // 保存提醒
                            RemindTable remind = new RemindTable();
                            remind.id = 1;
                            remind.wechat_notice = userNoticeResp.wechat_notice;
                            remind.local_notice = userNoticeResp.local_notice;
                            remind.time = userNoticeResp.clock_time;
                            remind.week_list_str = userNoticeResp.week_list_str;
                            remind.wechat_notice_bind = userNoticeResp.wechat_notice_bind;
                            remind.wechat_notice_scode = userNoticeResp.wechat_notice_scode;
                            RemindTableDao.saveRemind(remind);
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
     * Turns the server's practice star list into LearnRecordTable rows and saves them on an io
     * thread. Each row is marked as an exercise record with its goal complete, and buka is true
     * only for the value 1. An empty or null list writes nothing. The main-thread observer ignores
     * the result.
     */
    private void loadPracticeStars() {
        ForeignersApiService.INSTANCE.getPracticeStarList()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<PracticeStarResp>() {
                    @Override
                    public void accept(PracticeStarResp practiceStarResp) {
                        if (practiceStarResp != null && practiceStarResp.list != null && practiceStarResp.list.size() > 0) {
                            List<LearnRecordTable> records = new ArrayList<>();
                            for (PracticeStar star : practiceStarResp.list) {
                                LearnRecordTable record = new LearnRecordTable();
                                record.exercise_type = true;
                                record.exercise_star = star.star;
                                record.test_date = star.date;
                                record.is_complete_goal = true;
                                record.buka = star.buka == 1;
                                records.add(record);
                            }
                            LearnRecordDao.saveExerciseRecords(records);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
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

    /**
     * Sends one course's study rows of one type as JSON. For type 2 on the current course, when an
     * Ebbinghaus record is current, the request also carries that record's learn_group_num. No
     * scheduler is set, so the subscription starts on the calling thread, which is the background
     * thread of resumePlayback. A code 1 reply passes the batch to StudyInfoDao.insertStudyInfos;
     * errors are only logged.
     */
    private void reportStudyInfoBatch(final String courseId, final int studyType, final List<StudyInfoTable> historyList) {
        if (historyList != null && historyList.size() > 0) {
            Observable<RespData> observable;
            // The course id comparison runs only after currentUser and last_course have been
            // checked for null, which the && order guarantees.
            if (studyType == 2
                    && ForeignersApp.currentUser != null
                    && ForeignersApp.currentUser.last_course != null
                    && ForeignersApp.currentUser.last_course.course_id.equals(courseId)
                    && EbbinghausRecordDao.getCurrentRecord() != null) {
                EbbinghausRecordTable segment = EbbinghausRecordDao.getCurrentRecord();
                observable = ForeignersApiService
                        .INSTANCE
                        .reportStudyInfo(courseId, studyType + "", segment.learn_group_num, JsonUtils.toJson(historyList));
            } else {
                observable = ForeignersApiService
                        .INSTANCE
                        .reportStudyInfo(courseId, studyType + "", JsonUtils.toJson(historyList));
            }
            observable.subscribe(new Observer<RespData>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(RespData respData) {
                    if (respData != null && respData.code == 1) {
                        StudyInfoDao.insertStudyInfos(historyList);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Walks the server's test records page by page starting at `start`, marking each page's
     * records complete in LearnRecordDao. A non-zero np requests that page recursively and this
     * step emits false. When np is 0 or info is null the walk is over and practice stars are
     * loaded, so stars are fetched only after the last page. A null list stops the walk without
     * loading stars.
     */
    private void loadTestRecord(long start) {
        ForeignersApiService.INSTANCE.testRecord(start)
                .observeOn(Schedulers.io())
                .flatMap(new Function<TestRecordRespData, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(TestRecordRespData testRecordRespData) {
                        if (testRecordRespData != null && testRecordRespData.list != null) {
                            LearnRecordDao.completeRecords(testRecordRespData.list);
                            if (testRecordRespData.info != null && testRecordRespData.info.np != 0) {
                                loadTestRecord(testRecordRespData.info.np);
                                return Observable.just(false);
                            } else {
                                loadPracticeStars();
                            }
                        }
                        return Observable.just(true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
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
     * Fetches the profile, stores it, refreshes props and gem stones through PropertyManager, and
     * saves the home promotion preferences. The main-thread work is handed to
     * createUserInfoObserver. isRegister is captured before the request, so it is true when no
     * user was loaded at call time.
     */
    private void refreshUserInfo() {
        boolean isRegister = ForeignersApp.currentUser == null;
        ForeignersApiService.INSTANCE.userInfo()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<UserTable>() {
                    @Override
                    public void accept(UserTable userTable) {
                        if (userTable != null) {
                            applyUserInfo(userTable);
                            // 刷新道具信息
                            PropertyManager.getInstance().fetchGemStone(isRegister);
                            PropertyManager.getInstance().fetchProp(isRegister);
                            PropertyManager.getInstance().refreshJqjyState();
                        }
                        // Runs even when the response is null; with a current user it stores that
                        // user's promotion fields, otherwise it resets them.
                        updateHomePromote();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(createUserInfoObserver());
    }

    /**
     * Makes userInfo the app's current user and stores it. The same uid updates the row and keeps
     * the locally cached Credits. A different uid clears study and learn records, deletes the old
     * user row and inserts the new one. With no current user it only inserts. The experience step
     * is decided once and then kept.
     */
    private void applyUserInfo(UserTable userInfo) {
        if (ForeignersApp.currentUser != null) {
            if (userInfo.uid.equals(ForeignersApp.currentUser.uid)) {
                // 缓存金币数
                userInfo.Credits = ForeignersApp.currentUser.Credits;
                ForeignersApp.applyUserData(userInfo);
                UserDao.updateUser(userInfo);
            } else {
                // An analytics event fires when the previous uid was empty or the literal "null",
                // tagged with the new uid.
                if (TextUtils.isEmpty(ForeignersApp.currentUser.uid) || "null".equals(ForeignersApp.currentUser.uid)) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19", "home_" + userInfo.uid);
                }
                // 清空当前记录
                StudyRecordLocalSource.deleteAllRecords();
                UserDao.deleteUser(ForeignersApp.currentUser);
                LearnRecordDao.deleteAll();
                ForeignersApp.applyUserData(userInfo);
                UserDao.insertUser(userInfo);
            }
        } else {
            ForeignersApp.applyUserData(userInfo);
            UserDao.insertUser(userInfo);
        }
        // 0 means undecided. A user with stat_detail and fewer than 1 new learnt word gets 1;
        // anyone else, including a null stat_detail, gets -1. Both values are non-zero, so later
        // calls keep them.
        int experienceStep = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if (experienceStep == 0) {
            if (userInfo.stat_detail != null && userInfo.stat_detail.new_learnt_words_count < 1) {
                experienceStep = 1;
                PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", experienceStep);
            } else {
                experienceStep = -1;
                PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", experienceStep);
            }
        }
    }

    /**
     * 保存首页推广配置
     */
    private void updateHomePromote() {
        if (ForeignersApp.currentUser != null) {
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_PROMOTE_CONFIG", ForeignersApp.currentUser.index_content);
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_PROMOTE_JUMP_TYPE", ForeignersApp.currentUser.jump_type);
            PreferenceUtil.put(ForeignersApp.appContext, "MINE_VIP_PROMOTE_CONTENT", ForeignersApp.currentUser.popup_window_content);
        } else {
            // With no user the promotion keys go back to empty text and jump type 0, so a stale
            // promotion from a previous user is not shown.
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_PROMOTE_CONFIG", "");
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_PROMOTE_JUMP_TYPE", 0);
            PreferenceUtil.put(ForeignersApp.appContext, "MINE_VIP_PROMOTE_CONTENT", "");
        }
    }

    /**
     * Builds the hang list shown on the home screen from the rows stored for lastUid plus four
     * fixed entries that are never stored. Each stored entry is filtered and its timers are moved
     * forward, then the list is ordered and passed to showHangs. Nothing happens until
     * startDownload has set lastUid.
     */
    private void loadHangList() {
        if (TextUtils.isEmpty(lastUid)) {
            return;
        }
        List<HangTable> hangList = HangTableDao.listHangs(lastUid);
        if (hangList == null) {
            hangList = new ArrayList<>();
        }
        // 听说读写
        HangTable listen = new HangTable();
        listen.id = 13;
        listen.status = 2;
        listen.position = 2;
        listen.imageResId = R.mipmap.hang_listen;
        hangList.add(listen);
        HangTable talk = new HangTable();
        talk.id = 14;
        talk.status = 2;
        talk.position = 2;
        talk.imageResId = R.mipmap.hang_talk;
        hangList.add(talk);
        HangTable read = new HangTable();
        read.id = 15;
        read.status = 2;
        read.position = 2;
        read.imageResId = R.mipmap.hang_read;
        hangList.add(read);
        HangTable write = new HangTable();
        write.id = 16;
        write.status = 2;
        write.position = 2;
        write.imageResId = R.mipmap.hang_write;
        hangList.add(write);

        if (hangList != null && hangList.size() > 0) {
            // 过滤
            for (int i = hangList.size() - 1; i >= 0; i--) {
                HangTable hang = hangList.get(i);
                // Ids with no label in RewardTypeMap are dropped from the list and deleted from
                // storage for this uid.
                if (!RewardTypeMap.rewardLabels.containsKey(hang.id)) {
                    HangTableDao.deleteHang(lastUid, hang.id);
                    hangList.remove(hang);
                } else {
                    // A pending disable_time marks a rule change deferred by startDownload. Once
                    // it has passed, an entry without new_rules is removed; otherwise new_rules
                    // replaces rules, the start time restarts now and disable_time goes back to 0,
                    // in memory and in storage.
                    if (hang.disable_time > 0) {
                        if (System.currentTimeMillis() > hang.disable_time) {
                            // 将new_rules的值设置为新规则
                            if (TextUtils.isEmpty(hang.new_rules)) {
                                HangTableDao.deleteHang(lastUid, hang.id);
                                hangList.remove(hang);
                            } else {
                                HangTableDao.updateRules(lastUid, hang.id, hang.new_rules);
                                hang.start_time = System.currentTimeMillis();
                                HangTableDao.updateStartTime(lastUid, hang.id, hang.start_time);
                                hang.rules = hang.new_rules;
                                hang.disable_time = 0;
                                HangTableDao.updateDisableTime(lastUid, hang.id, hang.disable_time);
                                hang.new_rules = "";
                            }
                        }
                    } else if (hang.status != 2) {
                        // 规则到期后循环或上报
                        long rulesEndTime = hang.getRulesEndTime();
                        // A rulesEndTime of 0 or less means no expiry. After expiry a looping
                        // entry restarts its timer now. A non-looping entry is reported once with
                        // action "3", and the stored report flag stops repeats on later calls.
                        if (rulesEndTime > 0 && System.currentTimeMillis() > rulesEndTime) {
                            if (hang.loop) {
                                // 开启循环
                                hang.start_time = System.currentTimeMillis();
                                HangTableDao.updateStartTime(lastUid, hang.id, hang.start_time);
                            } else {
                                if (!hang.report) {
                                    HangTableDao.updateReport(lastUid, hang.id, true);
                                    loginWith(hang.id + "", "3");
                                }
                            }
                        }
                    }
                }
            }

            if (hangList.size() > 0) {
                List<HangTable> earlyHangs = new ArrayList<>();
                List<HangTable> lateHangs = new ArrayList<>();
                for (HangTable hang : hangList) {
                    // Ids 17 to 23 are moved to the end. Both groups keep their relative order, so
                    // for ids 19, 5 and 13 the result is 5, 13, 19.
                    if (hang.id >= 17 && hang.id <= 23) {
                        lateHangs.add(hang);
                    } else {
                        earlyHangs.add(hang);
                    }
                }
                hangList.clear();
                hangList.addAll(earlyHangs);
                hangList.addAll(lateHangs);
            }
            if (getView() != null) {
                getView().showHangs(hangList);
            }
        }
    }

    private void showStudy() {
        // Only asks the view to show its content state.
        getView().showContent();
    }

    /**
     * 刷新用户信息
     */
    @Override
    void loadCourses() {
        // The initialized flag is used once: it is cleared before the profile request, so only the
        // first call after it is set loads user info, and later calls show the empty state.
        if (ForeignersApp.isInitialized()) {
            ForeignersApp.setInitialized(false);
            loadUserInfo();
        } else if (getView() != null) {
            getView().showEmpty();
        }
    }

    /**
     * 加载近期的练习
     */
    @Override
    public void loadHomeData() {
        // Completed learn records mean the test history was already pulled, so the server walk
        // runs only on an empty table and begins at page 0.
        long completeRecordCount = LearnRecordDao.countCompletedRecords();
        if (completeRecordCount > 0) {
            return;
        }
        loadTestRecord(0);
    }

    @Override
    public void onViewAttached() {

    }

    /**
     * 统计学习记录
     */
    public long countStudyRecords() {
        return StudyRecordLocalSource.countAllRecords();
    }

    /**
     * 获取更新信息
     */
    @Override
    public void checkUpdate() {
        // Checks for a newer package at most once per calendar day. The date is stored only when a
        // response arrives, so a failed request is tried again on the next call that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String date = sdf.format(new Date());
        String getUpdateDate = (String) PreferenceUtil.get(ForeignersApp.appContext, "GET_UPDATE_DATE_KEY", "");
        if (date.equals(getUpdateDate)) {
            return;
        }
        ForeignersApiService.INSTANCE.checkUpdate()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PackageUpdateResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PackageUpdateResp packageUpdateResp) {
                        PreferenceUtil.put(ForeignersApp.appContext, "GET_UPDATE_DATE_KEY", date);
                        if (packageUpdateResp != null) {
                            // The dialog needs both an apk and a version, the server version must
                            // compare higher than the hard-coded current version string, and it
                            // must differ from the version the user chose to ignore.
                            if (!TextUtils.isEmpty(packageUpdateResp.apk)
                                    && !TextUtils.isEmpty(packageUpdateResp.lastest_ver)
                                    && VersionUtils.compareVersion(packageUpdateResp.lastest_ver, "2.7.0130") > 0) {
                                String ignoreUpgradeVersion = (String) PreferenceUtil.get(ForeignersApp.appContext, "IGNORE_UPGRADE_VERSION", "");
                                if (!ignoreUpgradeVersion.equals(packageUpdateResp.lastest_ver)) {
                                    getView().showCourseInfo(packageUpdateResp.lastest_ver, packageUpdateResp.content, packageUpdateResp.apk);
                                }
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

    @Override
    void loadCourseList() {
        // Only resets lastUid. loadHangList then does nothing, and the next startDownload fetches
        // the widgets again even for the same user.
        lastUid = "";
    }

    /**
     * 清空学习记录，重新学习
     */
    @Override
    public void loadHangs() {
        // Clears the current course's study state on the server and, after a code 1 reply,
        // locally. Local clearing covers study records, the practice section preference, today's
        // progress, exercise words and Ebbinghaus records, and the course goes back to type 0,
        // round 1 and zero progress and mastery. No scheduler is set here, so the reply is handled
        // on whatever thread the service emits on.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            ForeignersApiService.INSTANCE.clearTagInfo(ForeignersApp.currentUser.last_course.course_id)
                    .subscribe(new Observer<RespData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                            getView().setRefreshing(true);
                        }

                        @Override
                        public void onNext(RespData respData) {
                            getView().setRefreshing(false);
                            if (respData != null && respData.code == 1) {
                                // 更新数据库
                                StudyRecordRepository.INSTANCE.clearAllStudyRecords();
                                PreferenceUtil.remove(ForeignersApp.appContext, "PRACTICE_SECTION_KEY_");
                                CourseDao.resetTodayProgress();
                                ForeignersApp.currentUser.last_course.study_type = 0;
                                ForeignersApp.currentUser.last_course.complete = false;
                                ForeignersApp.currentUser.last_course.studied_total = 0;
                                ForeignersApp.currentUser.last_course.master_num = 0;
                                ForeignersApp.currentUser.last_course.times = 1;
                                CourseDao.updateStudyProgress(0, 0);
                                CourseDao.updateMasterNum(ForeignersApp.currentUser.last_course.master_num);
                                CourseDao.updateTimes(ForeignersApp.currentUser.last_course.course_id, ForeignersApp.currentUser.last_course.times);
                                ExerciseWordDao.clearExerciseWords();
                                EbbinghausRecordDao.clearRecords();
                                refreshCourseView();
                                showStudy();
                            } else {
                                ToastUtils.showShort("网络异常，请稍后重试");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().setRefreshing(false);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    void selectLevel(int action) {
        // Marks the hang entry whose id is `action` as looping for lastUid, so loadHangList
        // restarts its timer instead of reporting when its rules expire.
        HangTableDao.updateLoop(lastUid, action, true);
    }

    /**
     * 获取会员提示
     */
    @Override
    void loadDownloads() {
        // Shows the member popup at most once per calendar day, and only when the response has an
        // image. The date is stored on any response, so an empty popup also uses up the day; an
        // error leaves it unset.
        if (ForeignersApp.currentUser == null) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String date = sdf.format(new Date());
        String getMePopUpData = (String) PreferenceUtil.get(ForeignersApp.appContext, "GET_MEMBER_POPUP_DATE_KEY", "");
        if (date.equals(getMePopUpData)) {
            return;
        }
        ForeignersApiService.INSTANCE.getMemberPopup()
                .subscribe(new Observer<MemberPopupRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(MemberPopupRespData memberPopupRespData) {
                        PreferenceUtil.put(ForeignersApp.appContext, "GET_MEMBER_POPUP_DATE_KEY", date);
                        if (getView() != null && memberPopupRespData != null && !TextUtils.isEmpty(memberPopupRespData.image)) {
                            getView().showSeasonPlan(memberPopupRespData.image, memberPopupRespData.button,
                                    memberPopupRespData.product_id, memberPopupRespData.jump_type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void pauseDownload() {
        // Loads the current season and its levels and tasks. A stored season is dropped with its
        // levels and tasks once it has run more than 30 days. For example, a season that began 30
        // days ago gives 30 + 1 = 31 > 30. If the request fails, the surviving local season is
        // shown instead.
        if (ForeignersApp.currentUser == null) {
            return;
        }
        SeasonTable season = SeasonDao.getSeason();
        if (season != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final String date = sdf.format(new Date());
            // 已经过了一个季节
            if (DateUtils.daysBetween(season.begin_date, date) + 1 > 30) {
                season = null;
                SeasonDao.deleteAll();
                SeasonLevelDao.deleteAll();
                SeasonTaskDao.deleteAll();
            }
        }
        // This covers both a missing local season and one just expired, so no levels or tasks from
        // an old season survive into the next one.
        if (season == null) {
            SeasonLevelDao.deleteAll();
            SeasonTaskDao.deleteAll();
        }
        final SeasonTable seasonTable = season;
        ForeignersApiService.INSTANCE.getSeason()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SeasonRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SeasonRespData respData) {
                        // A missing season or begin date, or a server season already past 30 days,
                        // shows no season and saves nothing.
                        if (respData == null || respData.season_data == null || TextUtils.isEmpty(respData.season_data.begin_date)) {
                            if (getView() != null) {
                                getView().showSeason(null);
                            }
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            final String date = sdf.format(new Date());
                            // 已经过了一个季节
                            if (DateUtils.daysBetween(respData.season_data.begin_date, date) + 1 > 30) {
                                if (getView() != null) {
                                    getView().showSeason(null);
                                }
                            } else {
                                // A live season is shown, saved and then used to load its levels
                                // and tasks; those loaders read the cache first.
                                respData.season_data.initProductInfo();
                                if (getView() != null) {
                                    getView().showSeason(respData.season_data);
                                }
                                SeasonDao.saveSeason(respData.season_data);
                                loadSeasonLevels(respData.season_data);
                                loadSeasonTasks(respData.season_data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (seasonTable != null) {
                            if (getView() != null) {
                                getView().showSeason(seasonTable);
                            }
                            loadSeasonLevels(seasonTable);
                            loadSeasonTasks(seasonTable);
                        } else {
                            if (getView() != null) {
                                getView().showSeason(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加载装扮信息
     */
    @Override
    void startDownload() {
        // Merges the server's widget (hang) list into local storage for the current user, then
        // shows it through loadHangList. Success and error both end there, so on error the stored
        // list is shown. When lastUid already equals the current uid the fetch is skipped and only
        // setFavorite(true) is sent.
        UserTable currentUser = ForeignersApp.currentUser;
        if (currentUser == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.lastUid) && this.lastUid.equals(currentUser.uid)) {
            getView().setFavorite(true);
            return;
        }
        lastUid = currentUser.uid;
        ForeignersApiService.INSTANCE.getWidgets()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<HangRespData>() {
                    @Override
                    public void accept(HangRespData hangRespData) {
                        if (hangRespData != null && hangRespData.list != null) {
                            ArrayList<Integer> hangIds = new ArrayList<>();
                            for (int i = 0; i < hangRespData.list.size(); i++) {
                                HangTable hang = hangRespData.list.get(i);
                                // 过滤后台无用的装扮
                                if (!RewardTypeMap.rewardLabels.containsKey(hang.id)) {
                                    continue;
                                }
                                hangIds.add(hang.id);
                                HangTable oldHang = HangTableDao.getHang(lastUid, hang.id);
                                if (oldHang == null) {
                                    // A new widget starts after its delay in minutes; for example,
                                    // delay 5 gives now + 300000 ms.
                                    hang.start_time = System.currentTimeMillis() + hang.delay * 60000L;
                                    HangTableDao.insertHang(lastUid, hang);
                                } else {
                                    long oldBtime = DateUtils.parseTime(oldHang.btime);
                                    long newBtime = DateUtils.parseTime(hang.btime);
                                    // A newer btime means the rules changed. If the old entry
                                    // still has a disable time, the new rules wait in new_rules
                                    // until that time, and loadHangList swaps them in. Otherwise
                                    // they apply now with a fresh start time. The row itself is
                                    // updated either way.
                                    if (oldBtime < newBtime) {
                                        // 数据需要更新
                                        long disableTimeDuration = oldHang.getDisableTime();
                                        if (disableTimeDuration > 0) {
                                            HangTableDao.updateDisableTime(oldHang.user_id, oldHang.id, disableTimeDuration);
                                            HangTableDao.updateNewRules(oldHang.user_id, oldHang.id, hang.rules);
                                        } else {
                                            HangTableDao.updateStartTime(oldHang.user_id, oldHang.id, System.currentTimeMillis());
                                            HangTableDao.updateDisableTime(oldHang.user_id, oldHang.id, 0);
                                            HangTableDao.updateRules(oldHang.user_id, oldHang.id, hang.rules);
                                        }
                                    }
                                    HangTableDao.updateHang(oldHang.user_id, hang);
                                }
                            }
                            // hangIds holds only the ids kept from this response; the call passes
                            // them with lastUid to HangTableDao.resolveHangs.
                            HangTableDao.resolveHangs(lastUid, hangIds);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HangRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HangRespData hangRespData) {
                        loadHangList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadHangList();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 绑定设备并上报升级信息
     */
    @Override
    public void refresh() {
        // bindDevice starts the profile chain, and the stored package upgrade report goes out in
        // parallel.
        HomePresenter.this.bindDevice();
        reportPackageUpgrade();
    }

    @Override
    public void loadSeasons() {

    }

    /**
     * 上报离线的专注力数据
     */
    @Override
    void clearCache() {
        // Sends every record returned by listReportedRecords through reportPracticeStar, one
        // request each; each success clears that record's flag.
        List<LearnRecordTable> records = LearnRecordDao.listReportedRecords();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                reportPracticeStar(records.get(i));
            }
        }
    }

    @Override
    void openLesson(String action) {
        // Sends the action to reportFx; no scheduler is set and only errors are logged.
        ForeignersApiService.INSTANCE.reportFx(action).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData respData) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    void stopPlayback() {
        // Sends the track id attribution at most once per install. The flag is cleared before the
        // track id is read, so an empty track id also ends the attempt for good.
        if (ForeignersApp.currentUser == null) {
            return;
        }
        boolean needReportAttribution = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "REPORT_HW_ATTRIBUTION", true);
        if (needReportAttribution) {
            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_HW_ATTRIBUTION", false);
            final String trackId = AppInitializer.getTrackId(ForeignersApp.appContext);
            if (!TextUtils.isEmpty(trackId)) {
                ForeignersApiService.INSTANCE.reportHWAttribution(trackId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RespData>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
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

    }

    @Override
    public void resumePlayback() {
        // Runs on a new plain thread because it reports many study types in sequence and pauses 1
        // s after each type that had data. The fixed types go in this order: 2, 20, 0, 81, 82, 13,
        // 14, 15, 16, 51. Then each ExerciseType flag follows in declaration order, and the stored
        // mastery clicks go last.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (HomePresenter.this.syncStudyInfo(2)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (HomePresenter.this.syncStudyInfo(20)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (HomePresenter.this.syncStudyInfo(0)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (HomePresenter.this.syncStudyInfo(81)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (HomePresenter.this.syncStudyInfo(82)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (HomePresenter.this.syncStudyInfo(13)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (HomePresenter.this.syncStudyInfo(14)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (HomePresenter.this.syncStudyInfo(15)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (HomePresenter.this.syncStudyInfo(16)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (HomePresenter.this.syncStudyInfo(51)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                for (ExerciseType exerciseType : ExerciseType.values()) {
                    if (HomePresenter.this.syncStudyInfo(exerciseType.getFlag())) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 掌握度点击实时上报接口
                List<MasterWordReportTable> wordReports = MasterWordReportDao.listReports();
                // An analytics event records how many mastery clicks are pending before each one
                // is sent; postMasterAction deletes each one only when its request succeeds.
                if (wordReports != null && wordReports.size() > 0) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A09", wordReports.size() + "");
                    for (MasterWordReportTable wordReport : wordReports) {
                        HomePresenter.this.postMasterAction(wordReport);
                    }
                }
            }
        }).start();
    }

    @Override
    void openCourse() {
        // Re-sends learn progress saved for later in the form "a,b,c". Its three parts become the
        // three arguments of reportProcess; for example, "c1,0,2" sends c1, 0 and 2. The saved
        // value is cleared after a code 1 reply. A value without exactly three parts is discarded
        // without a request.
        final String processKey = (String) PreferenceUtil.get(ForeignersApp.appContext, "REPORT_LEARN_PROGRESS", "");
        if (ForeignersApp.currentUser != null
                && ForeignersApp.currentUser.last_course != null
                && !TextUtils.isEmpty(processKey)) {
            String[] params = processKey.split(",");
            if (params.length == 3) {
                ForeignersApiService.INSTANCE.reportProcess(params[0], params[1], params[2])
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RespData>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull RespData respData) {
                                if (respData != null && respData.code == 1) {
                                    PreferenceUtil.put(ForeignersApp.appContext, "REPORT_LEARN_PROGRESS", "");
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                PreferenceUtil.put(ForeignersApp.appContext, "REPORT_LEARN_PROGRESS", "");
            }
        }

    }

    /**
     * 上报完成信息
     */
    @Override
    void searchWord(String testType) {
        // Nothing is sent unless REPORT_TEST_COMPLETE_AFTER is set. testType "9" marks the
        // exercise side and any other type marks the learn side. The gate closes once both sides
        // are marked, but the call that closes it still sends. For example, "9" then "1" sends two
        // reports and then stops.
        boolean needReport = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "REPORT_TEST_COMPLETE_AFTER", false);
        if (!needReport) {
            return;
        }
        if ("9".equals(testType)) {
            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_HOME_EXERCISE", true);
            if ((boolean) PreferenceUtil.get(ForeignersApp.appContext, "REPORT_HOME_LEARN", false)) {
                PreferenceUtil.put(ForeignersApp.appContext, "REPORT_TEST_COMPLETE_AFTER", false);
            }
        } else {
            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_HOME_LEARN", true);
            if ((boolean) PreferenceUtil.get(ForeignersApp.appContext, "REPORT_HOME_EXERCISE", false)) {
                PreferenceUtil.put(ForeignersApp.appContext, "REPORT_TEST_COMPLETE_AFTER", false);
            }
        }
        ForeignersApiService.INSTANCE.reportTestComplete(testType, "")
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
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

    @Override
    void loginWith(String widgetId, String action) {
        // Action "1" is sent at most once per widget per calendar day, and the date is stored
        // before the request. Other actions, such as "3" from loadHangList, are sent every time.
        if ("1".equals(action)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final String date = sdf.format(new Date());
            String reportShowDate = (String) PreferenceUtil.get(ForeignersApp.appContext, "REPORT_WIDGETS_SHOW_" + widgetId, "");
            if (date.equals(reportShowDate)) {
                return;
            }
            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_WIDGETS_SHOW_" + widgetId, date);
        }
        ForeignersApiService.INSTANCE.reportWidget(widgetId, action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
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

    @Override
    void buyCourse(CourseTable course) {
        // Fetches the server's mastered-word count for the course. Only a count not below the
        // local master_num replaces it in memory and in CourseDao, and clears
        // UPDATE_MASTER_NUM_KEY. The view always gets the server count, even a lower one.
        if (course == null) {
            return;
        }
        ForeignersApiService.INSTANCE.requestMaster(course.course_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {
                        if (respData != null
                                && ForeignersApp.currentUser != null
                                && ForeignersApp.currentUser.last_course != null) {
                            if (respData.master_count >= ForeignersApp.currentUser.last_course.master_num) {
                                PreferenceUtil.put(ForeignersApp.appContext, "UPDATE_MASTER_NUM_KEY", false);
                                ForeignersApp.currentUser.last_course.master_num = respData.master_count;
                                CourseDao.updateMasterNum(ForeignersApp.currentUser.last_course.master_num);
                            }
                            if (getView() != null) {
                                getView().showProgress(respData.master_count);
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

    @Override
    public void showPayDialog() {
        // Decides what the home screen does with the current course. A finished course
        // (studied_total == total_words) starts the next round. No local study records starts a
        // word-data resync, which calls back here on success. A record count different from
        // total_words, or a first record with number 0, refreshes word samples. Otherwise the
        // study content is shown. Without a user or last course an event is logged and the profile
        // is loaded again.
        UserTable currentUser = ForeignersApp.currentUser;
        if (currentUser != null && currentUser.last_course != null) {
            if (currentUser.last_course.studied_total == currentUser.last_course.total_words) {
                reportProcessAndReset(currentUser.last_course.getTimes() + 1);
            } else {
                long totalSize = countStudyRecords();
                BookStudyRecord learnRecord = StudyRecordLocalSource.getFirstRecord();
                if (totalSize == 0) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E07_A07", "单词数据为空");
                    syncMasterWords(true);
                } else {
                    if (totalSize != ForeignersApp.currentUser.last_course.total_words) {
                        updateWordSamples();
                    } else {
                        if (learnRecord != null && learnRecord.number == 0) {
                            updateWordSamples();
                        } else {
                            showStudy();
                        }
                    }
                }
            }
        } else {
            String uid = currentUser != null ? currentUser.uid : "";
            MobclickAgent.onEvent(ForeignersApp.appContext, "E07_A07", uid);
            loadUserInfo();
        }
    }

    @Override
    public void shareCourse(String url) {
        // The file name keeps its leading slash; for example, ".../a/b.mp3" gives "/b.mp3". The
        // completed callback rebuilds the same path from the cache directory and that name.
        // setForceReDownload(false) lets FileDownloader reuse a file already complete at that
        // path. getView().showFile is called without a null check.
        final String fileName = url.substring(url.lastIndexOf("/"));
        String path = AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/download/");
        FileDownloader
                .getImpl()
                .create(url)
                .setPath(path + fileName)
                .setForceReDownload(false)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        File file = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/download/"), fileName);
                        getView().showFile(file);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }
                })
                .start();
    }

    @Override
    void logout() {
        // Creates the unit sections of the current course through CourseResponsitory, but only
        // when SectionDao has none for it. The result is not used.
        UserTable currentUser = ForeignersApp.currentUser;
        if (currentUser == null || currentUser.last_course == null) {
            return;
        }
        long groupCount = SectionDao.countSections(currentUser.last_course.course_id);
        if (groupCount != 0) {
            return;
        }
        CourseResponsitory.INSTANCE.initUnitSection(ForeignersApp.currentUser.last_course).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean initGroup) {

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
     * 单词数据为空时重新同步
     */
    @Override
    boolean isLoggedIn() {
        // Returns true when the user has no local study records and a master-word resync has been
        // started. reload is false, so success refreshes the course card without re-entering
        // showPayDialog. A null user, or any existing record, returns false.
        UserTable currentUser = ForeignersApp.currentUser;
        if (currentUser != null) {
            long totalSize = countStudyRecords();
            if (totalSize == 0) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E07_A07", "单词数据为空");
                syncMasterWords(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the stored profile on the main thread. It updates the fire count, copies
     * server_config switches into preferences and then starts the home data loads. For a
     * first-time new user it stops after setting the new-user flags, so those loads are skipped on
     * that pass.
     */
    private Observer<UserTable> createUserInfoObserver() {
        return new Observer<UserTable>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(UserTable userTable) {
                if (userTable != null) {
                    getView().setRefreshing(false);
                    getView().showNetworkError();
                    if (userTable.stat_detail != null) {
                        getView().showFireCount(userTable.stat_detail.max_days);
                    }

                    if (userTable.server_config != null) {
                        PreferenceUtil.put(ForeignersApp.appContext, "TEST_ZPK_DOMAIN_KEY", userTable.server_config.zpk_domain);
                        // Integer switches become booleans: report_new, report_stat_sentence and
                        // scts are on at 1, xhtl only at 2. zpk_domain and read_test are stored as
                        // received.
                        PreferenceUtil.put(ForeignersApp.appContext, "REPORT_LEARN_INFO", userTable.server_config.report_new == 1);
                        PreferenceUtil.put(ForeignersApp.appContext, "TEST_REPORT_SENTENCE_CLICK", userTable.server_config.report_stat_sentence == 1);
                        PreferenceUtil.put(ForeignersApp.appContext, "TEST_SCTS_KEY", userTable.server_config.scts == 1);
                        PreferenceUtil.put(ForeignersApp.appContext, "TEST_XHTL_KEY", userTable.server_config.xhtl == 2);
                        PreferenceUtil.put(ForeignersApp.appContext, "TEST_READ_TEST_KEY", userTable.server_config.read_test);
                    }
                    // 新用户：尚无学习时长
                    if (userTable.stat_detail != null
                            && (userTable.stat_detail.total_study_minutes == 0)
                            && (boolean) PreferenceUtil.get(ForeignersApp.appContext, "start_course_category_list_key", true)) {
                        PreferenceUtil.put(ForeignersApp.appContext, "start_course_category_list_key", false);
                        PreferenceUtil.put(ForeignersApp.appContext, "NEW_USER_START_STUDY", true);
                        PreferenceUtil.put(ForeignersApp.appContext, "NEW_USER_START_PREVIEW", true);
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E15_A10");
                        return;
                    }
                    loadHomeData();
                    loadEbbinghaus(userTable.last_course);
                    loadWordRight();
                    checkVocabListDaily();
                    showCourseInfo();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Starts the user chain. No user shows the guide, and a user with profession 0 gets
     * onDataLoaded; both set USER_LOGOUT_KEY. The device is then bound whatever the user state. A
     * non-null reply triggers the profile refresh, the reminder load, the OAID report and the
     * track report.
     */
    private void bindDevice() {
        final UserTable currentUser = ForeignersApp.currentUser;
        if (currentUser == null) {
            PreferenceUtil.put(ForeignersApp.appContext, "USER_LOGOUT_KEY", true);
            getView().showGuide();
        } else if (currentUser.profession == 0) {
            PreferenceUtil.put(ForeignersApp.appContext, "USER_LOGOUT_KEY", true);
            getView().onDataLoaded();
        }
        MobclickAgent.onEvent(ForeignersApp.appContext, "E15_A09");
        ForeignersApiService.INSTANCE.bindDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RespData respData) {
                        if (respData != null) {
                            refreshUserInfo();
                            loadNotice();
                            reportOaidIfNeeded();
                            resetAppState();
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
     * Starts the vocab sync from page 0 at most once per calendar day. The date is stored before
     * the request, so a failed sync waits until the next day.
     */
    private void checkVocabListDaily() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String date = sdf.format(new Date());
        String asyncDate = (String) PreferenceUtil.get(ForeignersApp.appContext, "async_vocab_list_date", "");
        if (date.equals(asyncDate)) {
            return;
        }
        PreferenceUtil.put(ForeignersApp.appContext, "async_vocab_list_date", date);
        loadVocabList(0);
    }

    /**
     * Refreshes the word sample list of the current course through CourseResponsitory with a
     * spinner and toasts, and shows study content when it emits true. It reads last_course without
     * a null check of its own, so callers such as showPayDialog check it first.
     */
    private void updateWordSamples() {
        if (ForeignersApp.currentUser == null) {
            return;
        }
        CourseResponsitory.INSTANCE.updateWordSampleList(ForeignersApp.currentUser.last_course).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AppLogger.verbose("updateWordSampleList", "onSubscribe()");
                        getView().setRefreshing(true);
                        ToastUtils.showShort("正在更新数据");
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean updateSample) {
                        AppLogger.verbose("updateWordSampleList", "onNext()");
                        getView().setRefreshing(false);
                        if (updateSample) {
                            ToastUtils.showShort("数据更新成功");
                            showStudy();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        getView().setRefreshing(false);
                    }
                });
    }

}
