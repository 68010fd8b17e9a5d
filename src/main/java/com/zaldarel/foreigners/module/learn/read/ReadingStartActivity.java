/*
 * Lists a course's reading practice items, either words or sentences depending on the type extra
 * read in onPreCreate, and starts one practice group from them. Pull-to-refresh fetches page 0 and
 * replaces the list, load-more appends the page held in nextPage, and each refresh also requests
 * details for words whose local record is absent or lacks an mtime. Pressing start gathers up to
 * pageSize items, loading more pages through the continueAfterLoad loop when fewer are present and
 * more exist. It then reads the matching WordTable rows locally and hands them to ReadingActivity
 * through ReadingExtras.sharedWordList. A finished result turns the button into a close action and
 * reloads the list.
 */
package com.zaldarel.foreigners.module.learn.read;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.ReadingWord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.ReadingRespData;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.StringUtils;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.ExerciseReadingSentenceItemTitleView;
import com.zaldarel.foreigners.widget.ExerciseReadingWordItemTitleView;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh delegate, so pull-down and load-more both arrive in the two
 * onBGARefreshLayout callbacks below.
 */
public class ReadingStartActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Request code for ReadingActivity; onActivityResult checks only the result code, never this
     * value.
     */
    public static final int REQUEST_READING = 0x001;
    public static final String READING_TYPE_KEY = "READING_TYPE_KEY";
    public static final String WORD_READING_TYPE_VALUE = "READING_TYPE_WORD";
    public static final String SENTENCE_READING_TYPE_VALUE = "READING_TYPE_SENTENCE";
    /**
     * Result code marking a completed group; receiving it relabels the button and schedules a
     * reload of the first page.
     */
    public static final int RESULT_FINISHED = 0x002;

    private TitleView titleView;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ReadingAdapter adapter;
    private HeaderAndFooterWrapper headerFooterWrapper;
    private View titleItemView;
    private TextView startButton;

    private String readingType;
    /**
     * Null until the first refresh succeeds; refresh clears and refills it, load-more appends to
     * it, and the adapter indexes it directly by position.
     */
    private List<ReadingWord> readingWords;
    /**
     * Local rows for the group being started, passed on through the static
     * ReadingExtras.sharedWordList.
     */
    private ArrayList<WordTable> wordTables;
    private CourseTable course;
    /**
     * Page to request next; 0 asks for the first page, and after a response it means the server
     * reported no further page.
     */
    private long nextPage;
    /**
     * Group size from the exercise_num_per_group preference, default 15; caps how many leading
     * items one practice run takes.
     */
    private int pageSize;
    /**
     * True while a start press waits on a page load, so a successful loadReadingPage re-enters
     * startReading; cleared when the local lookup delivers or a page load fails.
     */
    private boolean continueAfterLoad;

    /**
     * Created in afterInit only after a user and course are found; collects request disposables so
     * onDestroy can dispose them.
     */
    protected CompositeDisposable subscriptions;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 3 reloads the list from the first page
            if (msg.what == 3) {
                refreshFirstPage();
            }
        }
    };

    /**
     * Example with pageSize 15: with 10 items loaded and nextPage 2, another page is fetched; if
     * it adds 12, the callback comes back here with 22 items and goes on to loadWordTables, which
     * takes the first 15. With nextPage 0, the 10 items are used as they are.
     */
    private void startReading() {
        if (readingWords == null) {
            ToastUtils.showShort("无练习数据");
            return;
        }
        // Set before any page load so the page callback knows to continue into the practice start.
        continueAfterLoad = true;
        showLoading(true);
        // Fewer items loaded than one exercise group: load the next page first
        if (pageSize > readingWords.size() && nextPage != 0) {
            loadReadingPage();
        } else {
            loadWordTables();
        }
    }

    /**
     * Takes the first min(loaded count, pageSize) items, e.g. 22 loaded with pageSize 15 gives 15
     * ids, reads those words from the local store, and opens the practice screen only when at
     * least one comes back.
     */
    private void loadWordTables() {
        // Hides the indicator shown by startReading before the local query; the observer hides it
        // again on every outcome.
        showLoading(false);
        int localCount = readingWords.size();
        int size = localCount <= pageSize ? localCount : pageSize;
        // Ids are joined with commas, then split back into a list by StringUtils.splitToList for
        // the repository query.
        StringBuilder wordIds = new StringBuilder();
        for (int i = 0; i < size; i++) {
            wordIds.append(readingWords.get(i).wid).append(",");
        }
        WordRepository.getInstance().getLocalWords(StringUtils.splitToList(wordIds.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<WordTable> wordTable) {
                        showLoading(false);
                        // Clearing here ends the page-load loop, so a later page arrival does not
                        // start another run.
                        continueAfterLoad = false;
                        wordTables = (ArrayList<WordTable>) wordTable;
                        if (wordTables != null && wordTables.size() > 0) {
                            openReadingActivity();
                        } else {
                            ToastUtils.showShort("无练习数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * One detail request is issued for each item whose local row is missing, has an empty mtime,
     * or holds the literal text "null" as its mtime.
     */
    private void prefetchMissingWords(List<ReadingWord> readingWords) {
        for (ReadingWord readingWord : readingWords) {
            WordTable word = WordTableDao.getWordById(readingWord.wid);
            if (word == null || TextUtils.isEmpty(word.mtime) || "null".equals(word.mtime)) {
                loadWordTable(readingWord.wid);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reading_start;
    }

    @Override
    protected void onPreCreate() {
        readingType = getIntent().getStringExtra(READING_TYPE_KEY);
    }

    /**
     * RESULT_FINISHED from any request relabels the button and posts the reload message after 300
     * ms.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_FINISHED) {
            startButton.setText("完成");
            messageHandler.sendEmptyMessageDelayed(3, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when afterInit returned early for a missing user or course; clear() disposes
        // every request still held.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a changed group size applies from the next start press.
        pageSize = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "exercise_num_per_group", 15);
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setDivideShow(true);

        refreshLayout = (BGARefreshLayout) this.findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // This plain adapter is replaced by the header wrapper in setupHeaderView, so list changes
        // must be notified on headerFooterWrapper.
        adapter = new ReadingAdapter(activity);
        recyclerView.setAdapter(adapter);
        setupHeaderView();
        startButton = findViewById(R.id.start_reading);
        if (SENTENCE_READING_TYPE_VALUE.equals(readingType)) {
            startButton.setText("练句子");
        } else {
            startButton.setText("练单词");
        }
        startButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        // Without a current user and a last course, nothing is loaded and subscriptions stays
        // null.
        UserTable user = ForeignersApp.currentUser;
        if (user == null) {
            return;
        }
        course = user.last_course;
        if (course == null) {
            return;
        }
        subscriptions = new CompositeDisposable();

        // Loads page 0 through the refresh layout, which calls onBGARefreshLayoutBeginRefreshing.
        refreshFirstPage();

    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.start_reading) {
            // onActivityResult sets the 完成 label after a finished group; pressing the button then
            // closes the screen instead of starting again.
            if ("完成".equals(((TextView)v).getText())) {
                finish();
            } else {
                startReading();
            }
        }
    }

    private void setupHeaderView() {
        // The header view matches the reading type, and the wrapper becomes the RecyclerView's
        // adapter in place of ReadingAdapter.
        headerFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        if (SENTENCE_READING_TYPE_VALUE.equals(readingType)) {
            titleItemView = new ExerciseReadingSentenceItemTitleView(activity);
        } else {
            titleItemView = new ExerciseReadingWordItemTitleView(activity);
        }
        headerFooterWrapper.addHeaderView(titleItemView);
        recyclerView.setAdapter(headerFooterWrapper);
    }

    /**
     * The observer ignores every event; the subscription is tracked only so onDestroy can dispose
     * a request that is still running.
     */
    private void loadWordTable(String wordId) {
        WordRepository.getInstance().fetchWordDetail(wordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscriptions.add(d);
                    }

                    @Override
                    public void onNext(WordTable wordTable) {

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
     * Fetches the page in nextPage from the sentence or word endpoint and appends it; used by
     * load-more and by startReading when fewer than pageSize items are loaded.
     */
    private void loadReadingPage() {
        Observable<ReadingRespData> readingObservable;
        if (SENTENCE_READING_TYPE_VALUE.equals(readingType)) {
            readingObservable = ForeignersApiService.INSTANCE.sentenceReadingList(course.course_id, nextPage);
        } else {
            readingObservable = ForeignersApiService.INSTANCE.practiceReadingList(course.course_id, nextPage);
        }
        readingObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReadingRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscriptions.add(d);
                    }

                    @Override
                    public void onNext(ReadingRespData readingRespData) {
                        refreshLayout.endLoadingMore();
                        // The response's np becomes the next page; 0 hides the load-more footer
                        // and stops startReading from asking for more.
                        nextPage = readingRespData.info.np;
                        if (nextPage == 0) {
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            refreshLayout.setIsShowLoadingMoreView(true);
                        }
                        readingWords.addAll(readingRespData.list);
                        headerFooterWrapper.notifyDataSetChanged();
                        // Re-enters startReading, which either loads another page or moves on to
                        // the local lookup, depending on the new count.
                        if (continueAfterLoad) {
                            startReading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endLoadingMore();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        // Only a pending start press gets its loading state reset and the failure
                        // toast; a plain load-more failure just hides the footer.
                        if (continueAfterLoad) {
                            continueAfterLoad = false;
                            showLoading(false);
                            ToastUtils.showShort("加载数据失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }
                });
    }

    private void openReadingActivity() {
        Intent intent = new Intent(ReadingStartActivity.this.activity, ReadingActivity.class);
        if (SENTENCE_READING_TYPE_VALUE.equals(readingType)) {
            // The type goes out as a ReadingType enum, not as the string this activity received.
            intent.putExtra(ReadingExtras.READING_TYPE_EXTRA, ReadingType.SENTENCE);
        } else {
            intent.putExtra(ReadingExtras.READING_TYPE_EXTRA, ReadingType.WORD);
        }
        // The word list travels through the static field instead of an intent extra.
        ReadingExtras.sharedWordList = wordTables;
        ReadingStartActivity.this.activity.startActivityForResult(intent, REQUEST_READING);
    }

    /**
     * Starts a refresh without touching nextPage; the refresh callback resets it to 0 in any case.
     */
    public void beginRefresh() {
        refreshLayout.beginRefreshing();
    }

    public void refreshFirstPage() {
        // Resetting before the callback runs makes onBGARefreshLayoutBeginLoadingMore refuse to
        // load while the refresh is pending.
        nextPage = 0;
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // No course means no request; ending the refresh stops the spinner that beginRefreshing
        // started.
        if (course == null) {
            this.refreshLayout.endRefreshing();
            return;
        }
        nextPage = 0;
        Observable<ReadingRespData> readingObservable;
        if (SENTENCE_READING_TYPE_VALUE.equals(readingType)) {
            readingObservable = ForeignersApiService.INSTANCE.sentenceReadingList(course.course_id, nextPage);
        } else {
            readingObservable = ForeignersApiService.INSTANCE.practiceReadingList(course.course_id, nextPage);
        }
        readingObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReadingRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscriptions.add(d);
                    }

                    @Override
                    public void onNext(ReadingRespData readingRespData) {
                        ReadingStartActivity.this.refreshLayout.endRefreshing();
                        nextPage = readingRespData.info.np;
                        if (nextPage == 0) {
                            ReadingStartActivity.this.refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            ReadingStartActivity.this.refreshLayout.setIsShowLoadingMoreView(true);
                        }
                        // A refresh replaces the contents, and the list object is created on the
                        // first successful load.
                        if (readingWords != null) {
                            readingWords.clear();
                        } else {
                            readingWords = new ArrayList<>();
                        }
                        readingWords.addAll(readingRespData.list);
                        headerFooterWrapper.notifyDataSetChanged();
                        // Only refresh runs this check; pages appended later by loadReadingPage
                        // are not prefetched.
                        prefetchMissingWords(readingWords);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ReadingStartActivity.this.refreshLayout.endRefreshing();
                        ReadingStartActivity.this.refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        ReadingStartActivity.this.refreshLayout.endRefreshing();
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (course == null) {
            return false;
        }
        if (nextPage == 0) {
            return false;
        }
        loadReadingPage();
        return true;
    }

    private class ReadingAdapter extends RecyclerView.Adapter<ReadingViewHolder> {

        LayoutInflater inflater;

        public ReadingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ReadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReadingViewHolder(inflater.inflate(R.layout.item_sentence_reading_list, parent, false));
        }

        /**
         * Sentence mode shows body and interpretation, with mastery taken from sentence_pronounce;
         * word mode shows word_name, with mastery from pronounce; a value above 0 counts as
         * mastered.
         */
        @Override
        public void onBindViewHolder(ReadingViewHolder holder, int position) {
            ReadingWord word = readingWords.get(position);
            holder.itemLayout.setTag(word);
            if (word != null) {
                if (SENTENCE_READING_TYPE_VALUE.equals(readingType)) {
                    holder.sentenceEnText.setText(word.sentence_body);
                    holder.sentenceZhText.setText(word.sentence_interpret);
                    if (word.sentence_pronounce > 0) {
                        holder.masterIcon.setImageResource(R.mipmap.exercise_master);
                    } else {
                        holder.masterIcon.setImageResource(R.mipmap.exercise_not_master);
                    }
                    // Every bind sets visibility in both branches, so a reused holder never keeps
                    // views from its previous row.
                    holder.wordText.setVisibility(View.GONE);
                    holder.sentenceEnText.setVisibility(View.VISIBLE);
                    holder.sentenceZhText.setVisibility(View.VISIBLE);
                } else {
                    holder.wordText.setText(word.word_name);
                    if (word.pronounce > 0) {
                        holder.masterIcon.setImageResource(R.mipmap.exercise_master);
                    } else {
                        holder.masterIcon.setImageResource(R.mipmap.exercise_not_master);
                    }
                    holder.wordText.setVisibility(View.VISIBLE);
                    holder.sentenceEnText.setVisibility(View.GONE);
                    holder.sentenceZhText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Zero until the first refresh fills readingWords, so the list shows only the header
            // before then.
            return readingWords == null ? 0 : readingWords.size();
        }
    }

    private class ReadingViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public ImageView masterIcon;
        public TextView wordText;
        public TextView sentenceEnText;
        public TextView sentenceZhText;
        public View divider;

        public ReadingViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_reading_layout);
            masterIcon = itemView.findViewById(R.id.item_sentence_reading);
            wordText = itemView.findViewById(R.id.reading_word);
            sentenceEnText = itemView.findViewById(R.id.sentence_en);
            sentenceZhText = itemView.findViewById(R.id.sentence_zh);
            divider = itemView.findViewById(R.id.item_exercise_word_divider);
        }
    }

}
