/*
 * Runs the review start screen. It works out today's review record, lists the words of the current
 * review group under three header views, and launches the exercise screen with the words the user
 * left selected. On startup, afterInit loads practice statistics and then either rebuilds the
 * review record from the server or reads it locally; refreshRecord, loadExerciseWords and
 * updateStartButton then run in that order, because the later two read the
 * current_review_group_num that refreshRecord sets. Words come from the local exercise table when
 * it has rows and from the server otherwise, capped by maxExerciseCount. Delayed steps go through
 * a main-thread Handler keyed by message codes, and network subscriptions collect in
 * compositeDisposable; onDestroy releases both.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.ExerciseWord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.MasterWordReportTable;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.MasterWordReportDao;
import com.zaldarel.foreigners.data.source.local.StudyInfoDao;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.module.more.ExerciseTypeSettingActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.EbbinghausExerciseRespData;
import com.zaldarel.foreigners.net.resp.EbbinghausRespData;
import com.zaldarel.foreigners.net.resp.ExerciseWordRespData;
import com.zaldarel.foreigners.net.resp.PracticeInfo;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.StudyUtils;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.NewExerciseEbbinghausView;
import com.zaldarel.foreigners.widget.NewExerciseStartHeaderView;
import com.zaldarel.foreigners.widget.NewExerciseWordItemTitleView;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderRecyclerAdapter;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新练习开始页
 */
public class NewExerciseStartActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Request code for the exercise screen; onActivityResult reacts only to results carrying this
     * code.
     */
    public static final int REQUEST_EXERCISE = 0X01;

    /**
     * Message code handled by handler. The handler also uses literal codes 1 (practice info), 3
     * (return from exercise) and 4 (continue after a server fetch of the review record).
     */
    public static final int MSG_START_EXERCISE = 0X02;
    /**
     * Created in afterInit before the first request. Every subscription here except the one in
     * uploadEbbinghausRecord adds its disposable, and onDestroy clears them so late responses no
     * longer reach this page.
     */
    protected io.reactivex.disposables.CompositeDisposable compositeDisposable;
    /**
     * Counts consecutive failures of loadEbbinghausExercise and is reset to zero on success or
     * after giving up.
     */
    private int retryCount;

    private TitleView titleView;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WordListAdapter wordAdapter;
    private HeaderRecyclerAdapter headerAdapter;

    private NewExerciseStartHeaderView headerView;
    private NewExerciseEbbinghausView ebbinghausView;
    private NewExerciseWordItemTitleView wordItemTitleView;

    private TextView startButton;
    private TextView specialButton;

    private LinearLayout netErrorLayout;
    private TextView reloadButton;

    private CourseTable course;

    private PracticeInfo practiceInfo;

    //艾宾浩斯相关
    private EbbinghausRecordTable ebbinghausRecord;

    /**
     * Backing list of WordListAdapter, where a row's data position is its index here. Both loading
     * paths either trim the list to maxExerciseCount or pass that value to the query.
     */
    private List<ExerciseWordTable> exerciseWords;

    /**
     * Rebuilt on every start tap from the words still flagged selected, then handed to the
     * exercise screen through ExerciseParam.
     */
    private List<ExerciseWord> selectedWords;

    /**
     * Number shown in the word list title. Each load sets it to the list size, and selectListener
     * moves it by one per toggle.
     */
    private int selectedCount;

    /**
     * 当天的记录是否已做
     */
    private boolean recordedToday;

    /**
     * 练习单词数量
     */
    private int maxExerciseCount = 200;

    /**
     * 用于练习页返回后的重载
     */
    private boolean needReload;

    /**
     * 是否正在做复习练习中
     */
    private boolean exercising;

    /**
     * 是否是练习完返回的
     */
    private boolean returnedFromExercise;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_start_new;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // Without a user or last course, course stays null, yet every server request on this page
        // reads course.course_id.
        if (ForeignersApp.currentUser == null)
            return;
        course = ForeignersApp.currentUser.last_course;
        if (course == null)
            return;
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_layout);
        reloadButton = (TextView) findViewById(R.id.re_load);


        titleView.setTitleBackground(getResources().getColor(R.color.window_fg_new));
        // Opens the question-type settings, passing an extra that marks this page as the caller.
        titleView.setRightText("题型设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ExerciseTypeSettingActivity.class);
                intent.putExtra("from_type_key", "from_type_exercise_start");
                activity.startActivity(intent);
            }
        });
        titleView.setTitleCenterContent("智能复习");
        titleView.setDivideShow(true);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        // Pull-down refresh is off, so the delegate callbacks never trigger a reload; reloading
        // happens through onResume and the net-error button.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(ForeignersApp.appContext, true));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // wordAdapter is set here only briefly; initHeaderViews wraps it in the header adapter and
        // installs that one instead.
        wordAdapter = new WordListAdapter(activity);
        recyclerView.setAdapter(wordAdapter);

        // Must run after wordAdapter exists, because the header adapter wraps it.
        initHeaderViews();

        startButton = (TextView) findViewById(R.id.start_exercise);
        specialButton = (TextView) findViewById(R.id.special_exercise);
        startButton.setOnClickListener(this);
        specialButton.setOnClickListener(this);

    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.start_exercise) {
            // If there is still no record, for example after fetchEbbinghaus failed, the tap only
            // fetches it again. The user must tap once more after it loads.
            if (ebbinghausRecord == null) {
                fetchEbbinghaus();
                return;
            }
            // Group 0 means there is nothing to review in this branch. The dialog's confirm button
            // opens StudyActivity and closes this page.
            if (ebbinghausRecord.current_review_group_num == 0) {
                CommonDialog dialog = new CommonDialog(activity, R.style.common_dialog_style);
                dialog.setTitleText("提示").setContent("请先完成今天的新单词学习")
                        .setLeftButton("取消", null)
                        .setRightButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, StudyActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
            } else {
                startExercise();
            }
        } else if (id == R.id.special_exercise) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A11");
            // State 0 makes openSpecialExercises pass no extras and keep this page open.
            openSpecialExercises(0, false);
        }
    }

    @Override
    protected void afterInit() {
        // Has to exist before loadPracticeList and fetchEbbinghaus run, because their onSubscribe
        // callbacks add to it.
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

        loadPracticeList();
        //按需从服务端获取艾宾浩斯记录
        if (!StudyUtils.hasLocalEbbinghaus()) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E15_A11");
            // The fetch ends by posting handler message 4, which performs the same three steps as
            // the else branch below.
            fetchEbbinghaus();
        } else {
            // Order matters: refreshRecord sets current_review_group_num, and loadExerciseWords
            // and updateStartButton branch on it. appOpen is false on this path.
            refreshRecord();
            loadExerciseWords();
            updateStartButton(false);
        }

    }

    /**
     * The headers are added in display order: practice stats, review record, word title. Word rows
     * therefore sit after getHeaderCount() adapter positions, which removeWordAt accounts for.
     */
    private void initHeaderViews() {
        headerAdapter = new HeaderRecyclerAdapter(wordAdapter);
        headerView = new NewExerciseStartHeaderView(activity);
        headerAdapter.addHeaderView(headerView);
        ebbinghausView = new NewExerciseEbbinghausView(activity);
        headerAdapter.addHeaderView(ebbinghausView);

        wordItemTitleView = new NewExerciseWordItemTitleView(activity);
        headerAdapter.addHeaderView(wordItemTitleView);

        recyclerView.setAdapter(headerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXERCISE) {
            // Android delivers onActivityResult before onResume. Setting the flag first makes the
            // following onResume skip its reload once.
            returnedFromExercise = true;
            onReturnFromExercise();
        }
    }

    /**
     * Pull-down refresh is disabled in initView, so this callback has no work.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Shows the error overlay. The touch listener returns true, which consumes every touch so the
     * list underneath cannot be used. The reload button retries the practice stats and the word
     * list, and each call re-attaches both listeners.
     */
    private void showNetError() {
        netErrorLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPracticeList();
                loadExerciseWords();
            }
        });
    }

    private void hideNetError() {
        netErrorLayout.setVisibility(View.GONE);
    }

    private void loadPracticeList() {
        // Fetches practice stats and hands them to the handler as message 1 after 500 ms. A null
        // response or an error leaves the header unchanged.
        ForeignersApiService.INSTANCE.practiceList(course.course_id, 0L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ExerciseWordRespData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onNext(ExerciseWordRespData exerciseWordRespData) {
                if (exerciseWordRespData != null) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = exerciseWordRespData.practice_info;
                    handler.sendMessageDelayed(message, 500);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the resume that directly follows onActivityResult. If onReturnFromExercise opened
        // the completion page, needReload stays set and is handled on the resume after the user
        // leaves that page.
        if (returnedFromExercise) {
            returnedFromExercise = false;
            return;
        }
        if (needReload) {
            needReload = false;
            // The record is re-read only when it is from an earlier day and the group is -1.
            // Otherwise the in-memory record, already advanced by recordCompletedGroup, is shown
            // as it is.
            if (!recordedToday) {
                if (ebbinghausRecord.current_review_group_num == -1){
                    refreshRecord();
                }
            }
            showEbbinghausRecord(ebbinghausRecord);
            loadExerciseWords();
            // appOpen is true here. If the group is -1, that value is forwarded to the special
            // exercises page, and this page closes.
            updateStartButton(true);
            loadPracticeList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages, such as the 1 s exercise launch or the message posted
        // after the review-record fetch, so they do not run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it dispatches on the main looper. That lets the messages below touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_EXERCISE:
                    startExerciseActivity();
                    break;
                case 1:
                    practiceInfo = (PracticeInfo) msg.obj;
                    showPracticeInfo(practiceInfo);
                    break;
                // Posted by startExercise 300 ms after the user confirms, when every listed word
                // was filtered out and none is left to practise.
                case 3:
                    onReturnFromExercise();
                    break;
                // Posted 1 s after fetchEbbinghaus receives a response. It builds the page from
                // the local records, then hides the loader shown in that request's onSubscribe.
                case 4:
                    refreshRecord();
                    loadExerciseWords();
                    updateStartButton(false);
                    showLoading(false);
                    break;
            }
        }
    };

    /**
     * Reads today's record. With no record, it creates one and treats it as today's. A record
     * whose study_time matches today's yyyy-MM-dd date also counts as today's. Any other record
     * comes from an earlier day and gets recordedToday false and no learn-status update.
     */
    private void refreshRecord() {
        ebbinghausRecord = EbbinghausRecordDao.queryTodayRecord();
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (ebbinghausRecord == null) {
            recordedToday = true;
            ebbinghausRecord = EbbinghausRecordDao.createCurrentRecord();
            updateLearnStatus();
        } else if (todayDate.equals(ebbinghausRecord.study_time)) {
            recordedToday = true;
            updateLearnStatus();
        } else {
            recordedToday = false;
        }
        // A value below 1 covers both 0 and -1. In those cases the group is recomputed by
        // StudyUtils and saved.
        if (ebbinghausRecord.current_review_group_num < 1) {
            updateReviewGroupNum();
        }
        // Status 2 with an empty review list is reported to the server, through the background
        // upload.
        if (ebbinghausRecord.learn_group_status == 2 && TextUtils.isEmpty(ebbinghausRecord.review_group_num)) {
            uploadEbbinghausRecord();
        }
        showEbbinghausRecord(ebbinghausRecord);
    }

    /**
     * 本地已学完单词表但学习组状态仍为1时，将状态更新为2
     */
    private void updateLearnStatus() {
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            CourseTable course = ForeignersApp.currentUser.last_course;
            // Runs only when the course is fully studied, the record still has status 1 and the
            // learn group is positive. Example: learn_group_num 7 and review_group_num "6,7,"
            // become 6 and "6,", with status 2, saved at once.
            if (course.studied_total >= course.total_words && ebbinghausRecord.learn_group_status == 1 && ebbinghausRecord.learn_group_num > 0) {
                if (!TextUtils.isEmpty(ebbinghausRecord.review_group_num)) {
                    ebbinghausRecord.review_group_num = ebbinghausRecord.review_group_num.replace(ebbinghausRecord.learn_group_num + ",", "");
                }
                ebbinghausRecord.learn_group_num--;
                ebbinghausRecord.learn_group_status = 2;
                EbbinghausRecordDao.saveRecord(ebbinghausRecord);
            }
        }
    }

    private void updateReviewGroupNum() {
        // Overwrites the in-memory group and persists it. Callers read current_review_group_num
        // right after this returns.
        ebbinghausRecord.current_review_group_num = StudyUtils.getCurrentReviewGroupNum(ebbinghausRecord);
        EbbinghausRecordDao.saveRecord(ebbinghausRecord);
    }

    private void loadExerciseWords() {
        // For a positive group, the local table wins. Only an empty table triggers a server fetch,
        // so words left over from an unfinished session are reused.
        if (ebbinghausRecord.current_review_group_num > 0) {
            long wordsCount = ExerciseWordDao.countExerciseWords();
            if (wordsCount == 0) {
                loadEbbinghausExercise();
            } else {
                loadExerciseWordsFromDb();
            }
        } else {
            clearWordItemTitle();
            if (exerciseWords != null) {
                exerciseWords.clear();
            }
            headerAdapter.notifyDataSetChanged();
        }
    }

    private void loadEbbinghausExercise() {
        // Requests the words of the current group, sending the group number as a string. The
        // loader shown here is hidden in onNext, onError when giving up, or onComplete.
        ForeignersApiService.INSTANCE.getEbbinghausExercise(course.course_id, "" + ebbinghausRecord.current_review_group_num, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EbbinghausExerciseRespData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
                showLoading(true);
            }

            @Override
            public void onNext(EbbinghausExerciseRespData ebbinghausExerciseRespData) {
                retryCount = 0;
                showLoading(false);
                hideNetError();
                if (exerciseWords != null) {
                    exerciseWords.clear();
                } else {
                    exerciseWords = new ArrayList<>();
                }
                if (ebbinghausExerciseRespData != null && ebbinghausExerciseRespData.list != null) {
                    if (ebbinghausExerciseRespData.list.size() > 0) {
                        // The display is capped while the whole response is saved. Example: 250
                        // words put 200 in the list and all 250 in the local table.
                        if (ebbinghausExerciseRespData.list.size() > maxExerciseCount) {
                            exerciseWords.addAll(ebbinghausExerciseRespData.list.subList(0, maxExerciseCount));
                        } else {
                            exerciseWords.addAll(ebbinghausExerciseRespData.list);
                        }
                        ExerciseWordDao.saveExerciseWords(ebbinghausExerciseRespData.list);
                        selectedCount = exerciseWords.size();
                        updateWordItemTitle(selectedCount);
                        headerAdapter.notifyDataSetChanged();
                    } else {
                        // An empty group counts as done. It is recorded as complete and the group
                        // is advanced. loadExerciseWords then repeats for the next group,
                        // updateStartButton(true) leaves the page if the group became -1, and
                        // reportExerciseStar acts only in that -1 case.
                        recordCompletedGroup();
                        showEbbinghausRecord(ebbinghausRecord);
                        loadExerciseWords();
                        updateStartButton(true);
                        reportExerciseStar();
                    }
                } else {
                    clearWordItemTitle();
                    headerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Trace: failures 1 to 3 retry through loadExerciseWords. The 4th failure makes
                // the count 4, which exceeds 3, so it is reset, the loader is hidden and the error
                // overlay is shown.
                retryCount = retryCount + 1;
                if (retryCount <= 3) {
                    loadExerciseWords();
                } else {
                    retryCount = 0;
                    showLoading(false);
                    showNetError();
                }
            }

            @Override
            public void onComplete() {
                showLoading(false);
            }
        });
    }

    /**
     * Acts only once every group is done (group -1). It loads or creates today's learn record and
     * marks the exercise goal met. A fully studied course stores exercise_star 1 and reports 1;
     * otherwise it stores 0 and reports 2. The record is saved locally before the request, and the
     * response is ignored.
     */
    private void reportExerciseStar() {
        if (ebbinghausRecord.current_review_group_num != -1) {
            return;
        }
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        LearnRecordTable record = LearnRecordDao.getRecordByDate(todayDate);
        if (record == null) {
            record = LearnRecordDao.createRecord(todayDate);
        }
        record.exercise_type = true;
        record.is_complete_goal = true;

        int starCount = 0;
        if (ForeignersApp.currentUser.last_course.studied_total >= ForeignersApp.currentUser.last_course.total_words) {
            record.exercise_star = 1;
            starCount = 1;
        } else {
            record.exercise_star = 0;
            starCount = 2;
        }
        LearnRecordDao.updateRecord(record);
        ForeignersApiService.INSTANCE.reportPracticeStar(record.test_date, starCount, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onNext(RespData respData) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadExerciseWordsFromDb() {
        // Reads saved words, passing 0 and maxExerciseCount, and replaces the list contents. A
        // null or empty result leaves an empty list with a count of 0. An error is ignored and
        // keeps the previous list.
        WordRepository.getInstance().loadExerciseWordTables(0, maxExerciseCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ExerciseWordTable>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onNext(List<ExerciseWordTable> exerciseWordTables) {
                if (exerciseWords != null) {
                    exerciseWords.clear();
                } else {
                    exerciseWords = new ArrayList<>();
                }
                if (exerciseWordTables != null && exerciseWordTables.size() > 0) {
                    exerciseWords.addAll(exerciseWordTables);
                }
                selectedCount = exerciseWords.size();
                updateWordItemTitle(selectedCount);
                headerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void updateStartButton(boolean appOpen) {
        // For -1, getStartButtonState returns 1, 2 or 3, never 0. So this branch always opens the
        // special exercises page and finishes this one.
        if (ebbinghausRecord.current_review_group_num == -1) {
            openSpecialExercises(getStartButtonState(), appOpen);
        } else if (ebbinghausRecord.current_review_group_num == 0) {
            // Groups 0 and positive groups use the same label and differ only in the surrounding
            // spaces.
            startButton.setText(" 开始复习 ");
        } else {
            startButton.setText("开始复习");
        }
    }

    /**
     * Returns 0 for any group other than -1. openSpecialExercises reads 0 as "pass no extras and
     * stay open". A record from an earlier day always yields 1.
     */
    private int getStartButtonState() {
        if (ebbinghausRecord.current_review_group_num == -1) {
            if (recordedToday) {
                // Only for a record dated today: 2 when it has no review groups, 3 when
                // more than 15 records were skipped, otherwise 1.
                long days = EbbinghausRecordDao.countSkippedRecords();
                if (TextUtils.isEmpty(ebbinghausRecord.review_group_num)) {
                    return 2;
                } else if (days > 15) {
                    return 3;
                }
            }
            return 1;
        }
        return 0;
    }

    private void updateWordItemTitle(int size) {
        if (wordItemTitleView != null) {

            // The title appears only for a positive group, bound to that group number and the
            // given word count.
            if (ebbinghausRecord.current_review_group_num == -1) {
                wordItemTitleView.setVisibility(View.GONE);
            } else if (ebbinghausRecord.current_review_group_num == 0) {
                wordItemTitleView.setVisibility(View.GONE);
            } else {
                wordItemTitleView.setVisibility(View.VISIBLE);
                wordItemTitleView.bindTitle(ebbinghausRecord.current_review_group_num, size);
            }
        }
    }

    private void clearWordItemTitle() {
        // A count of 0 still shows the title when the group is positive. It is hidden only for
        // groups -1 and 0.
        updateWordItemTitle(0);
    }

    private void showPracticeInfo(PracticeInfo practiceInfo) {
        // Ignores a null result, since loadPracticeList passes whatever practice_info the response
        // holds.
        if (practiceInfo != null && headerView != null) {
            headerView.setPracticeInfo(practiceInfo);
        }
    }

    private void showEbbinghausRecord(EbbinghausRecordTable recordTable) {
        if (recordTable != null && ebbinghausView != null) {
            ebbinghausView.setEbbinghausRecordTable(recordTable);
            ebbinghausView.flashCurrentGroup();
        }
    }

    /**
     * Splits the first maxExerciseCount words into selected and unselected ones. Example: 5 words
     * with b and d unselected give ids "b,d,", an unselectedCount of 2, and selectedWords holding
     * the other 3 with their right counts.
     */
    private void startExercise() {
        StringBuilder idString = new StringBuilder();
        if (selectedWords == null) {
            selectedWords = new ArrayList<>();
        }
        selectedWords.clear();
        int unselectedCount = 0;
        if (exerciseWords != null) {
            for (int i = 0; i < exerciseWords.size() && i < maxExerciseCount; i++) {
                ExerciseWordTable word = exerciseWords.get(i);
                if (!word.selected) {
                    idString.append(word.wid + ",");
                    unselectedCount++;
                } else {
                    ExerciseWord exerciseWord = new ExerciseWord();
                    exerciseWord.word_id = word.wid;
                    exerciseWord.right = word.right;
                    selectedWords.add(exerciseWord);
                }
            }
        }

        final String ids = idString.toString();

        // A non-empty id string means at least one word was unselected. The dialog reports how
        // many, and only its confirm button saves and starts.
        if (!TextUtils.isEmpty(ids)) {
            CommonDialog dialog = new CommonDialog(activity, R.style.common_dialog_style);
            dialog.setTitleText("提示").setContent("帮您过滤了" + unselectedCount + "个熟悉的单词")
                    .setLeftButton("取消", null)
                    .setRightButton("开始学习", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // saveStudyInfo removes the unselected words from the local table
                            // before anything else runs.
                            saveStudyInfo(ids);
                            if (selectedWords.size() == 0) {
                                // Nothing is left to practise. onReturnFromExercise then counts
                                // the table, and the group completes if the table is empty.
                                handler.sendEmptyMessageDelayed(3, 300);
                            } else {
                                exercising = true;
                                if (ebbinghausView != null) {
                                    ebbinghausView.flashCurrentGroup();
                                }
                                Message message = new Message();
                                message.what = MSG_START_EXERCISE;
                                // The 1 s delay lets flashCurrentGroup show before the exercise
                                // screen opens.
                                handler.sendMessageDelayed(message, 1000);
                            }
                        }
                    }).show();
        } else {
            // Nothing unselected and nothing selected means the word list is empty.
            if (selectedWords.size() == 0) {
                ToastUtils.showShort("无复习数据");
            } else {
                exercising = true;
                if (ebbinghausView != null) {
                    ebbinghausView.flashCurrentGroup();
                }
                Message message = new Message();
                message.what = MSG_START_EXERCISE;
                handler.sendMessageDelayed(message, 1000);
            }
        }
    }

    private void saveStudyInfo(String ids) {

        // String.split drops trailing empty strings, so the trailing comma from startExercise adds
        // no empty id. For example, "b,d," gives two ids.
        String[] idArray = ids.split(",");

        List<StudyInfoTable> infoList = new ArrayList<>();
        List<ExerciseWordTable> exerciseWordList = new ArrayList<>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (int i = 0; i < idArray.length; i++) {
            // Each skipped word is logged as a study result with the WORD_SELECT_EXPLAIN flag, a
            // duration of 2 and a result of 1, all sharing one timestamp.
            StudyInfoTable table = new StudyInfoTable(ForeignersApp.currentUser);
            table.word_id = idArray[i];
            table.study_flag = ExerciseType.WORD_SELECT_EXPLAIN.getFlag();
            table.study_time = currentTime;
            table.study_duration = 2;
            table.study_result = 1;
            infoList.add(table);

            // This stub carries only wid and is used just to identify the row to delete.
            ExerciseWordTable word = new ExerciseWordTable();
            word.wid = idArray[i];
            exerciseWordList.add(word);
        }
        ExerciseWordDao.deleteExerciseWords(exerciseWordList);
        StudyInfoDao.saveStudyInfos(infoList);
    }

    private void startExerciseActivity() {
        Intent intent = new Intent(activity, ExerciseActivity.class);
        // Sets up the review run: selected words, every pattern type, the review-list completion
        // page, right counts shown and the extra pattern on.
        ExerciseParam exerciseParam = new ExerciseParam().buildExerciseWordList(selectedWords).buildExercisePatternType(ExerciseParam.ExercisePatternType.ALL).buildCompletePageType(ExerciseParam.CompletePageType.EBBINGHAUS_LIST).buildShowRightCount(true).buildAddSupperzzlePattern(true).buildTitleContent("智能复习");
        // A star type is set only when StudyUtils allows it. A fully studied course gets crown and
        // star; otherwise only the crown.
        if (StudyUtils.shouldReportStar(ebbinghausRecord)) {
            if (ForeignersApp.currentUser.last_course.studied_total >= ForeignersApp.currentUser.last_course.total_words) {
                exerciseParam.buildReportExerciseStarType(ExerciseParam.ReportExerciseStarType.CROWN_AND_STAR);
            } else {
                exerciseParam.buildReportExerciseStarType(ExerciseParam.ReportExerciseStarType.CROWN);
            }
        }
        intent.putExtra("EXERCISE_PARAM_KEY", exerciseParam);
        // Started for a result, so onActivityResult, which matches REQUEST_EXERCISE, brings
        // control back to onReturnFromExercise.
        activity.startActivityForResult(intent, REQUEST_EXERCISE);
    }

    private void onReturnFromExercise() {
        exercising = false;
        // An empty table means the whole group was practised. Otherwise the remaining words are
        // reloaded and the group stays current.
        long wordsCount = ExerciseWordDao.countExerciseWords();
        if (wordsCount == 0) {
            String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            EbbinghausRecordTable tmpRecord = EbbinghausRecordDao.queryLatestRecord();
            //跨天时更新学习日期
            if (!todayDate.equals(ebbinghausRecord.study_time)) {
                // The date moves only when the record is also the latest stored one. Example: a
                // record and the latest record both dated the previous day get today's date, and
                // that date is then stored as complete.
                if (tmpRecord != null && ebbinghausRecord.study_time.equals(tmpRecord.study_time)) {
                    ebbinghausRecord.study_time = todayDate;
                }
            }
            // Captured before recordCompletedGroup advances current_review_group_num, so the
            // completion page shows the group just finished.
            String completeDate = ebbinghausRecord.study_time;
            String completeGroupNum = "" + ebbinghausRecord.current_review_group_num;
            recordCompletedGroup();
            // Defers the page reload to the onResume after the completion page closes.
            needReload = true;
            openEbbinghausActivity(completeDate, completeGroupNum);
        } else {
            loadExerciseWordsFromDb();
        }
    }

    private void recordCompletedGroup() {
        // Appends the finished group. Example: "1,2," with current group 3 becomes "1,2,3,". The
        // group is then saved, uploaded and recomputed.
        ebbinghausRecord.complete_group_num = ebbinghausRecord.complete_group_num + ebbinghausRecord.current_review_group_num + ",";
        EbbinghausRecordDao.saveRecord(ebbinghausRecord);
        uploadEbbinghausRecord();
        updateReviewGroupNum();
        // A recomputed group of -1 means no review group remains, and an analytics event is
        // logged.
        if (ebbinghausRecord.current_review_group_num == -1) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A13");
        }
    }

    private void openEbbinghausActivity(String completeDate, String completeGroupNum) {
        // Passes the completion date and group number as strings.
        Intent intent = new Intent(activity, EbbinghausActivity.class);
        intent.putExtra("COMPLETE_DATE_KEY", completeDate);
        intent.putExtra("COMPLETE_GROUP_NUM_KEY", completeGroupNum);
        startActivity(intent);
    }

    /**
     * 打开专项练习页
     *
     * @param state 大于0时随页面传入并关闭当前页
     *              1  普通状态
     *              2  复习组为空
     *              3  间隔大于15
     */
    private void openSpecialExercises(int state, boolean appOpen) {

        // Extras go along only for a positive state, and appOpen is forwarded only with them.
        Intent intent = new Intent(activity, SpecialExercisesActivity.class);
        if (state > 0) {
            intent.putExtra("EBBINGHAUS_COMPLETE_KEY", state);
            intent.putExtra("EBBINGHAUS_STUDY_END_KEY", appOpen);
        }
        startActivity(intent);
        if (state > 0) {
            finish();
        }
    }

    private void fetchEbbinghaus() {
        // A non-empty server list replaces all local records. An empty one only logs an event.
        // Either way, message 4 follows 1 s later and builds the page from local data, creating a
        // record if none exists.
        ForeignersApiService.INSTANCE.getEbbinghaus(course.course_id).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EbbinghausRespData>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
                showLoading(true);
            }

            @Override
            public void onNext(EbbinghausRespData ebbinghausRespData) {
                if (ebbinghausRespData != null && ebbinghausRespData.list != null && ebbinghausRespData.list.size() > 0) {
                    EbbinghausRecordDao.clearRecords();
                    EbbinghausRecordDao.rebuildRecords(ebbinghausRespData.list);
                } else {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E15_A12");
                }
                handler.sendEmptyMessageDelayed(4, 1000);
            }

            @Override
            public void onError(Throwable e) {
                // On failure, only the loader is hidden. ebbinghausRecord stays null, so the next
                // start tap fetches again.
                showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void uploadEbbinghausRecord() {
        // Runs off the main thread. It sleeps 200 ms and only then reads the record's fields, so
        // it sends whatever values are set by that time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String group_num = "" + ebbinghausRecord.learn_group_num;
                String reviewGroupNum = ebbinghausRecord.review_group_num;
                // This subscription is not added to compositeDisposable, so onDestroy does not
                // cancel it, and every callback ignores the result.
                ForeignersApiService.INSTANCE.reportEbbinghaus(course.course_id, "" + ebbinghausRecord.learn_group_status, group_num, reviewGroupNum, ebbinghausRecord.complete_group_num, ebbinghausRecord.study_time).subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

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
        }).start();
    }

    private View.OnClickListener wordDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // bindItem stores the row's word as the layout's tag.
            ExerciseWordTable word = (ExerciseWordTable) view.getTag();

            if (word != null) {
                Intent intent = new Intent(activity, WordDetailActivity.class);
                // Opens the word's detail page, passing its id and a source label for this page.
                intent.putExtra("DETAIL_WORD_ID_KEY", word.wid);
                intent.putExtra("source_key", "新练习开始页");
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The count moves according to the state before the flip: selected words decrement and
            // unselected ones increment. The view's selected state then follows the word.
            ExerciseWordTable word = (ExerciseWordTable) view.getTag();
            if (word != null) {
                if (word.selected) {
                    selectedCount--;
                } else {
                    selectedCount++;
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E14_A15");
                }
                updateWordItemTitle(selectedCount);
                word.selected = !word.selected;
                view.setSelected(word.selected);
            }
        }
    };

    /**
     * One holder per row. The listeners are shared fields, and the tags set in bindItem tell them
     * which word and position were tapped.
     */
    private class WordItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView selectedIcon;
        public TextView wordName;
        public TextView memoryDegree;
        public ImageView rightNumIcon;
        public ImageView masterIcon;

        public WordItemHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.item_exercise_layout);
            selectedIcon = (ImageView) itemView.findViewById(R.id.item_exercise_selected);
            wordName = (TextView) itemView.findViewById(R.id.item_exercise_word_name);
            memoryDegree = (TextView) itemView.findViewById(R.id.memory_degree);
            rightNumIcon = (ImageView) itemView.findViewById(R.id.item_exercise_right_num);
            masterIcon = (ImageView) itemView.findViewById(R.id.item_exercise_master);

            selectedIcon.setOnClickListener(selectListener);
            layout.setOnClickListener(wordDetailListener);
            masterIcon.setOnClickListener(masterListener);
        }

    }

    private View.OnClickListener masterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ExerciseWordTable word = (ExerciseWordTable) view.getTag();
            if (word != null) {
                ToastUtils.showShort("删除成功");
                // The position tag is the word's index in exerciseWords, not its adapter position.
                int position = (int) view.getTag(R.id.tag_master_position);
                // The word leaves the local table and the list first, then is recorded as mastered
                // and reported.
                deleteWord(word);
                removeWordAt(position);
                masterWord(word);
                // Removing the last word treats the group like a finished exercise.
                if (exerciseWords.size() == 0) {
                    onReturnFromExercise();
                }
            }
        }
    };

    private void removeWordAt(int position) {
        // Ignores a stale position past the end of the list.
        if (position >= exerciseWords.size()) {
            return;
        }
        exerciseWords.remove(position);
        // Adapter positions include the headers. With 3 headers, word 0 is adapter position 3.
        headerAdapter.notifyItemRemoved(position + headerAdapter.getHeaderCount());
        // Rebinding the following rows refreshes the position tags that bindItem stores, which
        // shifted down by one.
        headerAdapter.notifyItemRangeChanged(position + headerAdapter.getHeaderCount(), exerciseWords.size());
    }

    /**
     * 上报我已掌握接口
     */
    private void masterWord(ExerciseWordTable table) {
        if (table == null) {
            return;
        }
        recordWordMastered(table);
        // The report is built before the request so onError can save it locally.
        final MasterWordReportTable report = new MasterWordReportTable();
        report.word_id = table.wid;
        report.course_id = ForeignersApp.currentUser.last_course.course_id;
        ForeignersApiService.INSTANCE.masterAction(ForeignersApp.currentUser.last_course.course_id, table.wid, "1").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onNext(RespData respData) {
            }

            @Override
            public void onError(Throwable e) {
                //保存至本地
                MasterWordReportDao.saveReport(report);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void deleteWord(ExerciseWordTable table) {
        if (table != null) {//删除本地数据
            // Deletes the local row by word id only.
            ExerciseWordDao.deleteExerciseWordById(table.wid);
        }
    }

    private void recordWordMastered(ExerciseWordTable table) {
        if (table != null)
            WordRepository.getInstance().saveRightCounts(java.util.Collections.singletonMap(table.wid, 10));
    }

    /**
     * Draws word rows only. The header adapter wraps it and supplies the three header views.
     */
    private class WordListAdapter extends RecyclerView.Adapter {

        LayoutInflater inflater;

        /**
         * One icon per right count, from 0 to 4.
         */
        private int[] rightNumIcons = new int[]{
                R.mipmap.exercise_right_num_0,
                R.mipmap.exercise_right_num_1,
                R.mipmap.exercise_right_num_2,
                R.mipmap.exercise_right_num_3,
                R.mipmap.exercise_right_num_4,
        };

        public WordListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((WordItemHolder) holder, position);
        }

        public WordItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new WordItemHolder(inflater.inflate(R.layout.item_exercise_word_list_new, parent, false));
        }

        public void bindItem(WordItemHolder holder, int position) {
            // The position is used as an index into exerciseWords. The word and the position are
            // stored as tags for the three click listeners.
            ExerciseWordTable word = exerciseWords.get(position);
            holder.layout.setTag(word);
            holder.masterIcon.setTag(R.id.tag_master_position, position);
            holder.masterIcon.setTag(word);
            holder.selectedIcon.setTag(word);
            if (word != null) {
                holder.wordName.setText(word.name);
                holder.selectedIcon.setSelected(word.selected);
                setRightNumIcon(holder, word.right);
            }
        }

        private void setRightNumIcon(WordItemHolder holder, int rightNum) {
            // Counts above 4 share the last icon, keeping the index inside the array of five.
            if (rightNum > 4) {
                rightNum = 4;
            }
            holder.rightNumIcon.setImageResource(rightNumIcons[rightNum]);
        }

        @Override
        public int getItemCount() {
            // A list that was never loaded counts as empty.
            return exerciseWords == null ? 0 : exerciseWords.size();
        }
    }
}
