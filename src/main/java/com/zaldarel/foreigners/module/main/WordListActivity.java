/*
 * Shows a paged three-column grid of words whose ids arrive as one string in the launching intent,
 * loading each page of up to 50 words from the local repository off the main thread.
 * BGARefreshLayout drives loading: the first refresh from afterInit, or a pull, loads page 0 and
 * replaces the list, and each load-more request appends the next slice of wordIdList and posts a
 * LOAD_FINISH event. A LOAD_START event with count 5 from the EventBus also triggers load-more.
 * Tapping a cell opens the word pager for a result, after which the grid scrolls back to the
 * reported position, and the start button hands every id to the exercise screen.
 */
package com.zaldarel.foreigners.module.main;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.LoadMoreEvent;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseWordBuilder;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.StringUtils;
import com.zaldarel.foreigners.widget.TitleView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WordListActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Holds every load subscription so onDestroy can dispose them and no late result reaches the
     * views.
     */
    protected CompositeDisposable disposables;
    /**
     * Request code for the word pager; only this code paired with RESULT_CODE_CHANGED triggers the
     * scroll-back in onActivityResult.
     */
    public static final int REQUEST_CODE_WORD_VIEW = 1;
    public static final int RESULT_CODE_CHANGED = 2;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WordAdapter adapter;
    /**
     * Words loaded so far, in id order, backing the adapter; null until the first non-empty
     * refresh, replaced on refresh and appended to on load-more.
     */
    private ArrayList<WordTable> wordTables;

    /**
     * Ids split from wordIds; paging takes consecutive sublists of it.
     */
    private ArrayList<String> wordIdList;

    private String wordIds;

    /**
     * Zero-based page last requested; page n covers ids from n*pageSize up to (n+1)*pageSize,
     * clipped to the list size.
     */
    private int pageIndex;
    private int pageSize = 50;

    private TextView startLearnButton;

    public static final String TODAY_TITLE = "今日学习";
    public static final String ERROR_TITLE = "错误";
    public static final String TITLE_KEY = "title_key";
    public static final String WORD_IDS_KEY = "word_ids_key";

    private TitleView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_list;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        disposables = new CompositeDisposable();
        // Kept as the whole string because widgetClick parses it again for the exercise, while
        // wordIdList drives paging.
        wordIds = this.getIntent().getStringExtra(WORD_IDS_KEY);
        if (TextUtils.isEmpty(wordIds)) {
            this.finish();
        }
        wordIdList = (ArrayList<String>) StringUtils.splitToList(wordIds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return redraws all cells, whatever the request or result code.
        adapter.notifyDataSetChanged();
        if (requestCode == REQUEST_CODE_WORD_VIEW && resultCode == RESULT_CODE_CHANGED) {
            int position = data.getIntExtra("current_word_position", -1);
            Message message = new Message();
            message.what = 0;
            message.arg1 = position;
            // The scroll is deferred 100 ms through the handler; a position of -1, from a missing
            // extra, is dropped there by the range check.
            handler.sendMessageDelayed(message, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            // Disposing pending local loads stops their callbacks from touching this destroyed
            // screen's views.
            disposables.clear();
        }
    }

    /**
     * Delivered on the main thread, as it drives the refresh layout. Only a LOAD_START event with a
     * count of 5 stops refreshing; any other event is ignored.
     */
    public void onEventMainThread(LoadMoreEvent event) {
        if (LoadMoreEvent.LoadMoreAction.LOAD_START == event.getAction() &&
                5 == event.getCount()) {
            stopRefreshing();
        }
    }

    @Override
    public void initView() {
        // Registers with priority 0. EventBus finds onEventMainThread by its method name,
        // and onDestroy unregisters it.
        EventBus.getDefault().register(this, 0);
        initTitleView();
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(ForeignersApp.appContext, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        startLearnButton = (TextView) findViewById(R.id.start_learn);
        startLearnButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list);
        // Three columns; WordViewHolder sizes each thumbnail to a third of the screen width to
        // match.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new WordAdapter(activity);
        recyclerView.setAdapter(adapter);
        // 2dp gaps, the same width WordViewHolder subtracts four times when sizing thumbnails.
        GridDividerItemDecoration dividerItemDecoration = new GridDividerItemDecoration(
                DensityUtil.dip2px(activity, 2.0f),
                getResources().getColor(R.color.translucent));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    public void initTitleView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        String title = getIntent().getStringExtra(TITLE_KEY);
        // Fallback title when the intent carries none or an empty one.
        if (TextUtils.isEmpty(title)) {
            title = "已学习";
        }
        titleView.setTitleCenterContent(title);
    }

    @Override
    public void afterInit() {
        // Starting the layout's refresh calls back into onBGARefreshLayoutBeginRefreshing, which
        // loads the first page.
        beginRefreshing();
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.start_learn) {
            Intent intent = new Intent(activity, ExerciseActivity.class);
            // Parses the full id string, so the exercise covers every word, including pages not
            // yet loaded into the grid.
            ExerciseParam exerciseParam = new ExerciseParam()
                    .buildExerciseWordList(ExerciseWordBuilder.parseWordIds(wordIds));
            intent.putExtra("EXERCISE_PARAM_KEY", exerciseParam);
            activity.startActivity(intent);
            // Finishes this list so going back from the exercise does not return here.
            activity.finish();
        }
    }

    // Scrolls back to the word position reported by the word pager
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int position = msg.arg1;
                // Drops positions outside 0 to itemCount-1, including -1 from a result that lacked
                // the extra.
                if (position < 0 || position > adapter.getItemCount() - 1) {
                    return;
                }
                // For position 10 the grid first jumps to 9 and then smooth-scrolls to 10, keeping
                // the animation short; positions 0 and 1 only smooth-scroll.
                if (position > 1) {
                    recyclerView.scrollToPosition(position - 1);
                }
                recyclerView.smoothScrollToPosition(position);
            }
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // A refresh always restarts from page 0 and loads at most pageSize words.
        pageIndex = 0;
        if (wordIdList.size() < 0) {
            return;
        }
        // With 120 ids, min(50, 120) gives 50, so ids 0 to 49 load; with 30 ids all 30 load.
        final int loadedCount = (pageIndex + 1) * pageSize > wordIdList.size() ?
                wordIdList.size() : (pageIndex + 1) * pageSize;
        //从本地加载
        WordRepository.getInstance().getLocalWords(wordIdList.subList(0, loadedCount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTableList) {
                        refreshLayout.endRefreshing();
                        if (wordTableList != null && wordTableList.size() > 0) {
                            // Replaces rather than appends, dropping later pages; an empty or null
                            // result keeps the previous list. The cast needs the emitted list to
                            // be an ArrayList.
                            wordTables = (ArrayList<WordTable>) wordTableList;
                            adapter.notifyDataSetChanged();
                        }
                        // Hides the load-more footer once every id is covered, as with 30 ids
                        // fitting in one page.
                        if (loadedCount == wordIdList.size()) {
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            refreshLayout.setIsShowLoadingMoreView(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endRefreshing();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Incremented before the range check, so refused requests still advance it until the next
        // refresh resets it to 0.
        pageIndex++;
        // With 120 ids, page 1 covers 50 to 99, page 2 covers 100 to 119 and hides the footer, and
        // page 3 stops here since 150 > 120; returning false keeps the layout out of its loading
        // state.
        if (pageIndex * pageSize > wordIdList.size()) {
            return false;
        }
        final int loadedCount = (pageIndex + 1) * pageSize > wordIdList.size() ?
                wordIdList.size() : (pageIndex + 1) * pageSize;
        //从本地加载
        WordRepository.getInstance().getLocalWords(wordIdList.subList(pageIndex * pageSize, loadedCount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTableList) {
                        refreshLayout.endLoadingMore();
                        if (wordTableList != null && wordTableList.size() > 0) {
                            // Appends to the list a refresh built, so a refresh must have produced
                            // a non-empty list before any load-more result arrives.
                            wordTables.addAll(wordTableList);
                            adapter.notifyDataSetChanged();
                        }
                        if (loadedCount == wordIdList.size()) {
                            refreshLayout.setIsShowLoadingMoreView(false);
                        } else {
                            refreshLayout.setIsShowLoadingMoreView(true);
                        }
                        // Posted after every successful page, even an empty one, carrying only
                        // this page's words.
                        LoadMoreEvent event = new LoadMoreEvent(LoadMoreEvent.LoadMoreAction.LOAD_FINISH);
                        event.setWords(wordTableList);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endLoadingMore();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return true;
    }

    public void stopRefreshing() {
        // Reached from onEventMainThread; the layout's load-more request leads, through the
        // delegate set in initView, to onBGARefreshLayoutBeginLoadingMore fetching the next page.
        refreshLayout.beginLoadingMore();
    }


    public void beginRefreshing() {
        pageIndex = 0;
        refreshLayout.beginRefreshing();
    }

    /**
     * Reads the wordTables field on every call, so replacements and appends show after
     * notifyDataSetChanged.
     */
    private class WordAdapter extends RecyclerView.Adapter<WordViewHolder> {
        LayoutInflater inflater;

        public WordAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(WordViewHolder holder, int position) {
            WordTable wordTable = wordTables.get(position);
            ArrayList<Sentence> sentences = wordTable.sentences;
            Sentence sentence = null;
            String videoCoverUrl = "";
            if (sentences != null && sentences.size() > 0) {
                sentence = sentences.get(0);
                // Only the first sentence is used, and only when it has video; otherwise the empty
                // url goes to the image loader.
                if (sentence != null && sentence.had_video) {
                    videoCoverUrl = sentence.getSentenceVideoThumb();
                }
            }
            ImageLoader.loadImageWithCache(activity, videoCoverUrl, holder.thumbView);
            holder.nameView.setText(wordTable.name);
            String translations = wordTable.getFirstTranslations(false);
            holder.translationView.setText(translations);
            // Selection overlays are reset to hidden on every bind, so a recycled holder never
            // shows them.
            holder.selectedBg.setVisibility(View.GONE);
            holder.selectSign.setVisibility(View.GONE);
        }

        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            WordViewHolder holder = new WordViewHolder(inflater.inflate(
                    R.layout.item_vocab_list, parent, false));
            return holder;
        }

        @Override
        public int getItemCount() {
            return wordTables == null ? 0 : wordTables.size();
        }
    }

    private class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView translationView;
        public ImageView thumbView;
        public View selectedBg;
        public ImageView selectSign;

        /**
         * Thumbnail width to height, 4:3.
         */
        private float ratio = 4.0f / 3.0f;


        public WordViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wordTables == null || getLayoutPosition() - 1 >= wordTables.size()) {
                        return;
                    }
                    Intent intent = new Intent(activity, WordViewPagerActivity.class);
                    // Hands the whole loaded list through the static ExerciseCache field rather
                    // than the intent; onActivityResult reads the same position key back from the
                    // result.
                    ExerciseCache.wordTableList = wordTables;
                    intent.putExtra("current_word_position", getLayoutPosition());
                    intent.putExtra("EXERCISE_FROM_TYPE", 5);
                    startActivityForResult(intent, REQUEST_CODE_WORD_VIEW);
                }
            });
            thumbView = (ImageView) itemView.findViewById(R.id.vocab_word_sentence_thumb);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
            // With a 1080px screen and 6px gaps: 1080 - 24 = 1056, width 352, height 352 / (4/3) =
            // 264.
            int screenWidth = ScreenUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 2.0f) * 4;
            int width = screenWidth / 3;
            layoutParams.width = width;
            layoutParams.height = (int) (width / ratio);
            thumbView.setLayoutParams(layoutParams);
            nameView = (TextView) itemView.findViewById(R.id.vocab_word_name);
            translationView = (TextView) itemView.findViewById(R.id.vocab_word_translations);
            selectedBg = itemView.findViewById(R.id.vocab_item_selected_bg);
            selectSign = (ImageView) itemView.findViewById(R.id.vocab_item_select_sign);
        }
    }
}
