/*
 * Shows the current course's words that are due for review, or for pronunciation practice when the
 * intent's type extra is the reading type. The list is paged in from the API through a
 * pull-to-refresh layout, and the first group of words can be launched in ExerciseActivity or
 * ReadingActivity. A refresh resets the cursor and replaces exerciseWords, while load-more appends
 * to it; nextCursor, exerciseWords and waitingForMore are shared by these paths. Starting with
 * fewer loaded words than a group needs, while the cursor is nonzero, fetches another page first
 * and then retries. A completed result updates a stored right-answer count and, through the
 * handler, refreshes the list again.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.ReadingWord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingExtras;
import com.zaldarel.foreigners.module.learn.read.ReadingType;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.module.more.ExerciseTypeSettingActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.ExerciseWordRespData;
import com.zaldarel.foreigners.net.resp.ReadingRespData;
import com.zaldarel.foreigners.net.resp.PracticeInfo;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.ExerciseReadingWordItemTitleView;
import com.zaldarel.foreigners.widget.ExerciseStartCompleteView;
import com.zaldarel.foreigners.widget.ExerciseStartHeaderView;
import com.zaldarel.foreigners.widget.ExerciseWordItemTitleView;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderWrapperAdapter;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own refresh-layout delegate: the two BGARefreshLayout callbacks below fetch
 * the first page and each later page.
 */
public class ExerciseStartActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Extra key that onActivityResult reads as a serializable CompleteInfo, but only when the
     * result code is RESULT_COMPLETE.
     */
    public static final String RESULT_KEY = "EXERCISE_RESULT_KEY";
    /**
     * Intent extra naming the list type, read in initExtras. The code only ever compares it
     * against TYPE_READING, so any other value, including a missing one, gives the review layout.
     */
    public static final String TYPE_KEY = "EXERCISE_TYPE_KEY";
    public static final String TYPE_EXERCISE = "EXERCISE_TYPE_EXERCISE";
    public static final String TYPE_READING = "EXERCISE_TYPE_READING";

    /**
     * Values of startType, chosen in widgetClick; onStartPractice uses them to pick between the
     * reading launch and the exercise launch.
     */
    public static final String START_TYPE_EXERCISE = "EXERCISE_START_TYPE_EXERCISE";
    public static final String START_TYPE_READING = "EXERCISE_START_TYPE_READING";

    /**
     * REQUEST_EXERCISE is the request code for both launched screens. It is also the handler
     * message code that hands a PracticeInfo to the header.
     */
    public static final int REQUEST_EXERCISE = 1;
    public static final int RESULT_COMPLETE = 2;

    private String startType;
    /**
     * Words per group, read from preferences with a default of 15. It caps how many words a launch
     * uses and is also passed to the review list request.
     */
    private int exerciseNumPerGroup;
    private String exerciseType;
    private PracticeInfo practiceInfo;
    private CourseTable course;
    protected CompositeDisposable disposables;

    private TitleView titleView;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExerciseAdapter exerciseAdapter;
    private List<ExerciseWordTable> exerciseWords;
    private HeaderWrapperAdapter wrapperAdapter;

    private RelativeLayout bottomLayout;
    private TextView startButton;
    private ImageView readingButton;

    private ExerciseWordItemTitleView wordTitleView;
    private ExerciseStartHeaderView headerView;
    private ExerciseStartCompleteView completeView;

    /**
     * Paging cursor taken from the last response. Zero means there is no further page: the
     * load-more view is hidden and the load-more callback returns false.
     */
    private long nextCursor;
    private ArrayList<WordTable> wordList;
    /**
     * True while onStartPractice has asked for another page because too few words were loaded. The
     * load-more callbacks then retry the start, or close the loading dialog on failure.
     */
    private boolean waitingForMore;

    /**
     * The pronounce list (reading type) answers with reading words; each becomes an exercise word
     * with the same wid, word and pronounce mark, and the page info is kept.
     */
    private static final Function<ReadingRespData, ExerciseWordRespData> READING_TO_EXERCISE = new Function<ReadingRespData, ExerciseWordRespData>() {
        @Override
        public ExerciseWordRespData apply(ReadingRespData readingRespData) {
            ExerciseWordRespData respData = new ExerciseWordRespData();
            respData.info = readingRespData.info;
            // list is always a fresh non-null list, even when the response list is null, so the
            // callers' addAll gets an empty list rather than null.
            respData.list = new ArrayList<>();
            if (readingRespData.list != null) {
                for (ReadingWord readingWord : readingRespData.list) {
                    ExerciseWordTable wordTable = new ExerciseWordTable();
                    wordTable.wid = readingWord.wid;
                    wordTable.name = readingWord.word_name;
                    wordTable.pronounce = readingWord.pronounce;
                    respData.list.add(wordTable);
                }
            }
            return respData;
        }
    };

    /**
     * Main-thread handler with two message codes. REQUEST_EXERCISE carries a PracticeInfo and is
     * sent 500 ms after a first page loads. 3 calls beginRefreshing and is sent 300 ms after a
     * completed result.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_EXERCISE: {
                    // practiceInfo is replaced even when the message object is null. The header is
                    // only updated for non-null info, and headerView exists only in the review
                    // layout.
                    practiceInfo = (PracticeInfo) msg.obj;
                    if (practiceInfo != null && headerView != null) {
                        headerView.setmPracticeInfo(practiceInfo);
                    }
                    break;
                }
                case 3: {
                    beginRefreshing();
                    break;
                }
            }
        }
    };

    /**
     * Clearing disposes pending requests so their callbacks no longer run against this screen's
     * views. disposables stays null when loadData returned early, hence the check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so a group size changed elsewhere while this screen was
        // paused applies when the user returns. completeView, if it was created, shows the new
        // count.
        exerciseNumPerGroup = (int) PreferenceUtil.get(ForeignersApp.appContext, "exercise_num_per_group", 15);
        if (completeView != null) {
            completeView.setExerciseNum(exerciseNumPerGroup);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_start;
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        // The title's right icon opens the exercise type settings, tagged as coming from this
        // start screen.
        titleView.setRightIcon(R.mipmap.exercise_setting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ExerciseTypeSettingActivity.class);
                intent.putExtra("from_type_key", "from_type_exercise_start");
                activity.startActivity(intent);
            }
        });
        titleView.setDivideShow(true);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The plain adapter set here is replaced by the header wrapper in setupHeaderAdapter, so
        // the recycler ends up showing the wrapper.
        exerciseAdapter = new ExerciseAdapter(activity);
        recyclerView.setAdapter(exerciseAdapter);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        startButton = (TextView) findViewById(R.id.start_exercise);
        readingButton = (ImageView) findViewById(R.id.exercise_reading);

        setupHeaderAdapter();

        // Reading mode shows the bottom bar with the pronunciation label and hides the separate
        // reading icon. Review mode hides the bottom bar until the first page reports a positive
        // practice count, labels the button for review, and shows the reading icon as a second
        // entry point.
        if (TYPE_READING.equals(exerciseType)) {
            startButton.setText("练发音");
            readingButton.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            startButton.setText("开始复习");
            readingButton.setVisibility(View.VISIBLE);
        }

        startButton.setOnClickListener(this);
        readingButton.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            // The start button picks its mode from the list type. After a completed result its
            // text becomes the done label, and from then on the same button only closes the
            // screen.
            case R.id.start_exercise: {
                if (TYPE_READING.equals(exerciseType)) {
                    startType = START_TYPE_READING;
                } else {
                    startType = START_TYPE_EXERCISE;
                }
                if ("完成".equals(((TextView) view).getText())) {
                    finish();
                } else {
                    onStartPractice();
                }
                break;
            }
            // The reading icon always starts pronunciation practice, even from the review list.
            case R.id.exercise_reading: {
                startType = START_TYPE_READING;
                onStartPractice();
                break;
            }
        }
    }

    @Override
    protected void afterInit() {
        loadData();
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // Default of 15 when nothing is stored; the same key and default are used in onResume.
        exerciseNumPerGroup = (int) PreferenceUtil.get(ForeignersApp.appContext, "exercise_num_per_group", 15);
        exerciseType = getIntent().getStringExtra(TYPE_KEY);
    }


    private void loadData() {
        // Without a current user or a last course nothing loads and disposables stays null. The
        // refresh callback needs both course and disposables, so on this path beginRefreshing runs
        // only after both are set.
        if (ForeignersApp.currentUser == null) {
            return;
        }
        course = ForeignersApp.currentUser.last_course;
        if (course == null) {
            return;
        }
        disposables = new CompositeDisposable();
        beginRefreshing();
    }

    /**
     * wordIds is the comma-joined id list built in launchExercise, with a trailing comma. For
     * example, three words with wids 7, 12 and 30 give "7,12,30,".
     */
    private void startExercise(String wordIds) {
        Intent intent = new Intent(activity, ExerciseActivity.class);
        // Word ids and words travel through static ExerciseCache fields, not the intent. The map
        // holds every loaded word keyed by wid, including those past the group.
        ExerciseCache.exerciseKey = wordIds;
        ExerciseCache.exerciseWordMap = new HashMap<>();
        for (ExerciseWordTable wordTable : exerciseWords) {
            ExerciseCache.exerciseWordMap.put(wordTable.wid, wordTable);
        }
        intent.putExtra("EXERCISE_WORD_LIST_KEY", true);
        intent.putExtra("EXERCISE_FROM_TYPE", 1);
        // Started for a result so that onActivityResult can react to RESULT_COMPLETE.
        activity.startActivityForResult(intent, REQUEST_EXERCISE);
    }

    private void startReading(ArrayList word) {

        Intent intent = new Intent(activity, ReadingActivity.class);
        intent.putExtra("READING_TYPE", ReadingType.WORD);
        // The words also travel through a static field, ReadingExtras.sharedWordList.
        ReadingExtras.sharedWordList = word;
        // Logs an analytics event through MobclickAgent before the launch.
        MobclickAgent.onEvent(ForeignersApp.appContext, "E08_A01", "复习单词列表页");
        activity.startActivityForResult(intent, REQUEST_EXERCISE);
    }

    /**
     * Entry point for both launch buttons and for the retry after a page arrives. Example: group
     * size 15, 10 words loaded and a nonzero cursor. It sets waitingForMore, shows loading and
     * fetches the next page, and load-more's onLoaded calls back here when that page lands. Once
     * the cursor is zero it stops fetching and launches with what it has.
     */
    private void onStartPractice() {
        if (exerciseWords == null) {
            ToastUtils.showShort("无复习数据");
            return;
        }
        if (exerciseNumPerGroup > exerciseWords.size() && nextCursor != 0) {
            waitingForMore = true;
            showLoading(true);
            loadMoreWords();
            return;
        }
        // Cleared here so that later ordinary load-more pages do not trigger another launch.
        waitingForMore = false;
        if (START_TYPE_READING.equals(startType)) {
            loadReadingWords();
        } else if (START_TYPE_EXERCISE.equals(startType)) {
            launchExercise();
        }
    }

    private void launchExercise() {

        // Takes at most exerciseNumPerGroup words from the front: with 20 loaded and a group of
        // 15, only the first 15 ids go out. The loading dialog that onStartPractice may have
        // opened is closed before either launching or toasting.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < exerciseWords.size() && i < exerciseNumPerGroup; i++) {
            builder.append(exerciseWords.get(i).wid + ",");
        }
        showLoading(false);
        String list = builder.toString();
        if (TextUtils.isEmpty(list)) {
            ToastUtils.showShort("无复习数据");
        } else {
            startExercise(list);
        }
    }

    private void loadReadingWords() {
        // endIndex is the smaller of list size and group size, so subList never runs past the end.
        // For example, 8 words with a group of 15 gives 8.
        int endIndex = exerciseWords.size() > exerciseNumPerGroup ? exerciseNumPerGroup : exerciseWords.size();
        // The repository maps the selected rows to WordTable objects. The work is subscribed on
        // the io scheduler and observed on the main thread, where views can be touched.
        WordRepository.getInstance().getWordTables(exerciseWords.subList(0, endIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Added so that onDestroy can dispose the lookup.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        showWords(wordTables);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void showWords(List<WordTable> wordTables) {

                        showLoading(false);
                        if (wordTables != null && wordTables.size() > 0) {
                            // startReading takes an ArrayList, so the emitted list is cast. A null
                            // or empty result toasts instead of launching.
                            startReading((ArrayList<WordTable>) wordTables);
                        } else {
                            ToastUtils.showShort("无复习数据");
                        }
                    }

                });
    }

    /**
     * Resets the cursor and puts the layout into its refreshing state; the layout then calls
     * onBGARefreshLayoutBeginRefreshing, which does the fetch.
     */
    public void beginRefreshing() {
        nextCursor = 0;
        refreshLayout.beginRefreshing();
    }

    public void beginLoadingMore() {
        // Puts the layout into its load-more state, which leads to
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.beginLoadingMore();
    }

    private void setupHeaderAdapter() {
        wrapperAdapter = new HeaderWrapperAdapter(exerciseAdapter);
        // Reading mode gets one column-title header. Review mode gets the practice-info header,
        // whose reference is kept so the handler can pass PracticeInfo to it. The review list gets
        // its second header only after its first page loads.
        if (TYPE_READING.equals(exerciseType)) {
            ExerciseReadingWordItemTitleView readingWordItemTitleView = new ExerciseReadingWordItemTitleView(activity);
            wrapperAdapter.addHeaderView(readingWordItemTitleView);
        } else {
            headerView = new ExerciseStartHeaderView(activity);
            wrapperAdapter.addHeaderView(headerView);
        }
        recyclerView.setAdapter(wrapperAdapter);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {

        // Reset here as well, because a pull gesture reaches this callback without going through
        // beginRefreshing.
        nextCursor = 0;
        Observable<ExerciseWordRespData> call;
        // Reading mode fetches the pronounce list and maps it with READING_TO_EXERCISE, so both
        // modes share one response type. Review mode also passes the group size with the request.
        if (TYPE_READING.equals(exerciseType)) {
            call = ForeignersApiService.INSTANCE.practiceReadingList(course.course_id, nextCursor).map(READING_TO_EXERCISE);
        } else {
            call = ForeignersApiService.INSTANCE.newPracticeList(course.course_id, exerciseNumPerGroup, nextCursor);
        }
        call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExerciseWordRespData>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so that onDestroy can dispose the request.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(ExerciseWordRespData wordRespData) {
                        onLoaded(wordRespData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner stops and load-more is hidden, since no new
                        // cursor is known. The loaded list is left as it was.
                        refreshLayout.endRefreshing();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");

                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endRefreshing();
                    }

                    public void onLoaded(ExerciseWordRespData wordRespData) {
                        refreshLayout.endRefreshing();
                        if (TYPE_READING.equals(exerciseType)) {
                            // Reading mode takes its cursor from info. Review mode takes it from
                            // practice_info and falls back to zero when that is absent.
                            nextCursor = wordRespData.info.np;
                        } else {
                            // A header count below 2 means only the practice-info header is
                            // present, so the second header is added only once per screen. Later
                            // refreshes keep whichever second header was added first.
                            if (wrapperAdapter.getHeadersCount() < 2) {
                                // A positive count shows the bottom bar and the word column
                                // titles, and stores right_count_not_master as the base of the
                                // running total that onActivityResult adds to. Otherwise the
                                // bottom bar stays hidden and the complete view shows the group
                                // size.
                                if (wordRespData.practice_info != null && wordRespData.practice_info.count > 0) {
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    PreferenceUtil.put(ForeignersApp.appContext, "exercise_right_num_key", wordRespData.practice_info.right_count_not_master);
                                    if (wordTitleView == null) {
                                        wordTitleView = new ExerciseWordItemTitleView(activity);
                                    }
                                    wrapperAdapter.addHeaderView(wordTitleView);
                                } else {
                                    bottomLayout.setVisibility(View.GONE);
                                    if (completeView == null) {
                                        completeView = new ExerciseStartCompleteView(activity);
                                    }
                                    completeView.setExerciseNum(exerciseNumPerGroup);
                                    wrapperAdapter.addHeaderView(completeView);
                                }
                            }
                            nextCursor = wordRespData.practice_info != null ? wordRespData.practice_info.np : 0;
                        }
                        if (nextCursor == 0) {
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            refreshLayout.setIsShowLoadingMoreView(true);
                        }

                        // A refresh empties the existing list instead of swapping the reference.
                        // The adapter reads exerciseWords directly, so it sees the new content
                        // after notifyDataSetChanged.
                        if (exerciseWords != null) {
                            exerciseWords.clear();
                        } else {
                            exerciseWords = new ArrayList<>();
                        }
                        exerciseWords.addAll(wordRespData.list);
                        wrapperAdapter.notifyDataSetChanged();

                        // The practice info reaches the header through the handler after 500 ms,
                        // not by a direct call.
                        Message handlerMsg = new Message();
                        handlerMsg.what = REQUEST_EXERCISE;
                        handlerMsg.obj = wordRespData.practice_info;
                        handler.sendMessageDelayed(handlerMsg, 500);
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Returning false tells the layout there is nothing more to load, which is the case once
        // the cursor is zero. Returning true means a fetch is under way, and the layout waits for
        // endLoadingMore.
        if (nextCursor == 0) {
            return false;
        }
        loadMoreWords();
        return true;
    }

    /**
     * Shared by the load-more gesture and by onStartPractice when it waits for a fuller group. It
     * requests the page at nextCursor with the same per-mode call as a refresh.
     */
    private void loadMoreWords() {
        Observable<ExerciseWordRespData> call;
        if (TYPE_READING.equals(exerciseType)) {
            call = ForeignersApiService.INSTANCE.practiceReadingList(course.course_id, nextCursor).map(READING_TO_EXERCISE);
        } else {
            call = ForeignersApiService.INSTANCE.newPracticeList(course.course_id, exerciseNumPerGroup, nextCursor);
        }

        call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExerciseWordRespData>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(ExerciseWordRespData wordRespData) {
                        onLoaded(wordRespData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endLoadingMore();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        // The error toast and dialog dismissal happen only when a start was
                        // waiting. A failed scroll load just stops the spinner and hides
                        // load-more.
                        if (waitingForMore) {
                            waitingForMore = false;
                            showLoading(false);
                            ToastUtils.showShort("加载数据失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }

                    // Unlike the refresh callback, this one adds no headers and appends to the
                    // list instead of clearing it.
                    public void onLoaded(ExerciseWordRespData wordRespData) {
                        refreshLayout.endLoadingMore();
                        if (TYPE_READING.equals(exerciseType)) {
                            nextCursor = wordRespData.info.np;
                        } else {
                            nextCursor = wordRespData.practice_info != null ? wordRespData.practice_info.np : 0;
                        }
                        if (nextCursor == 0) {
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            refreshLayout.setIsShowLoadingMoreView(true);
                        }


                        exerciseWords.addAll(wordRespData.list);
                        wrapperAdapter.notifyDataSetChanged();

                        // Retries the start. With the larger list, or a cursor now at zero,
                        // onStartPractice launches; if the list is still short it fetches yet
                        // another page. Example: group 15 with 10 loaded, and a page of 8 makes
                        // 18, so the retry launches with the first 15.
                        if (waitingForMore) {
                            onStartPractice();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_COMPLETE is handled, whatever the request code was.
        if (resultCode == RESULT_COMPLETE) {
            // From now on the start button closes the screen (see widgetClick), and the reading
            // icon is hidden.
            startButton.setText("完成");
            readingButton.setVisibility(View.GONE);
            CompleteInfo completeInfo = (CompleteInfo) data.getSerializableExtra(RESULT_KEY);
            if (completeInfo != null && completeInfo.rightNumNotMaster > 0) {
                // Adds this session's not-mastered right answers to the stored total. Example: 4
                // stored and 3 returned gives 7.
                int previousRightNum = (int) PreferenceUtil.get(ForeignersApp.appContext, "exercise_right_num_key", 0);
                PreferenceUtil.put(ForeignersApp.appContext, "exercise_right_num_key", completeInfo.rightNumNotMaster + previousRightNum);
            }
            // Message 3 makes the handler call beginRefreshing after 300 ms, which reloads the
            // list from the first page.
            handler.sendEmptyMessageDelayed(3, 300);
        }
    }

    /**
     * Each row's layout carries its ExerciseWordTable as a tag, set in bindItem. If the word is
     * found locally, the whole WordTable is passed to the detail screen; otherwise only the wid is
     * passed.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        public void onClick(View view) {
            ExerciseWordTable wordTag = (ExerciseWordTable) view.getTag();
            if (wordTag != null) {
                WordTable word = WordTableDao.getWordById(wordTag.wid);
                Intent intent = new Intent(activity, WordDetailActivity.class);
                if (word != null) {
                    intent.putExtra("detail_word_key", word);
                } else {
                    intent.putExtra("DETAIL_WORD_id_KEY", wordTag.wid);
                }
                intent.putExtra("source_key", "练习开始页");
                startActivity(intent);
            }
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // adapter
    ///////////////////////////////////////////////////////////////////////////
    private class ExerciseAdapter extends RecyclerView.Adapter {

        LayoutInflater inflater;
        /**
         * Five icons for right counts 0 to 4. setRightNumIcon clamps higher counts to 4, so a
         * count of 6 shows the icon at index 4.
         */
        private int[] rightNumIcons = {R.mipmap.exercise_right_num_0, R.mipmap.exercise_right_num_1, R.mipmap.exercise_right_num_2,
                R.mipmap.exercise_right_num_3, R.mipmap.exercise_right_num_4};

        public ExerciseAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * The row layout follows the list type. viewType is not used, because this adapter has a
         * single row type.
         */
        public ExerciseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            if (TYPE_READING.equals(exerciseType)) {
                return new ExerciseViewHolder(inflater.inflate(R.layout.item_exercise_reading_word_list, parent, false));
            } else {
                return new ExerciseViewHolder(inflater.inflate(R.layout.item_exercise_word_list, parent, false));
            }
        }

        /**
         * Each of spell, listen and pronounce above zero shows the mastered icon, and the
         * not-mastered icon otherwise. Every branch sets an image, so a recycled holder never
         * shows stale icons for a non-null model.
         */
        public void bindItem(ExerciseViewHolder holder, int position) {
            ExerciseWordTable model = exerciseWords.get(position);
            holder.itemLayout.setTag(model);
            if (model != null) {
                holder.wordName.setText(model.name);
                setRightNumIcon(holder, model.right);
                if (model.spell > 0) {
                    holder.spellIcon.setImageResource(R.mipmap.exercise_master);
                } else {
                    holder.spellIcon.setImageResource(R.mipmap.exercise_not_master);
                }
                if (model.listen > 0) {
                    holder.listeningIcon.setImageResource(R.mipmap.exercise_master);
                } else {
                    holder.listeningIcon.setImageResource(R.mipmap.exercise_not_master);
                }
                if (model.pronounce > 0) {
                    holder.readingIcon.setImageResource(R.mipmap.exercise_master);
                } else {
                    holder.readingIcon.setImageResource(R.mipmap.exercise_not_master);
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ExerciseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        @Override
        public int getItemCount() {
            // Zero until the first page arrives, because exerciseWords starts out null.
            return exerciseWords == null ? 0 : exerciseWords.size();
        }

        private void setRightNumIcon(ExerciseViewHolder holder, int rightNum) {
            if (rightNum > 4) {
                rightNum = 4;
            }
            holder.rightNumIcon.setImageResource(rightNumIcons[rightNum]);
        }
    }

    /**
     * One holder serves both row layouts, which are read with the same ids. itemLayout must exist
     * in each layout, since its click listener is set right away.
     */
    private class ExerciseViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public TextView wordName;
        public ImageView rightNumIcon;
        public ImageView listeningIcon;
        public ImageView spellIcon;
        public ImageView readingIcon;
        public View divider;


        public ExerciseViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_exercise_layout);
            wordName = (TextView) view.findViewById(R.id.item_exercise_word_name);
            rightNumIcon = (ImageView) view.findViewById(R.id.item_exercise_right_num);
            listeningIcon = (ImageView) view.findViewById(R.id.item_exercise_listening);
            spellIcon = (ImageView) view.findViewById(R.id.item_exercise_spell);
            readingIcon = (ImageView) view.findViewById(R.id.item_exercise_reading);
            divider = view.findViewById(R.id.item_exercise_word_divider);
            itemLayout.setOnClickListener(itemClickListener);
        }
    }
}
