/*
 * Shows a paged three-column grid of vocabulary words and lets the user select and delete them.
 * Words come from WordRepository: getLocalWords when the type argument is 3, otherwise getWords.
 * Pull-to-refresh in BGARefreshLayout fetches page 0 and replaces the list, while loading more
 * appends later pages; the page field both counts loaded pages and, at 0, blocks further loading.
 * The host toggles edit mode through setEditable, which turns taps into selection toggles;
 * otherwise a tap opens WordViewPagerActivity on the shared list. EventBus events arrive on
 * background threads and trigger reloads or refreshes, and a Handler moves UI work back to the
 * main thread.
 */
package com.zaldarel.foreigners.module.vocab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.LoadMoreEvent;
import com.zaldarel.foreigners.busevent.VocabRefreshAction;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.VocabDao;
import com.zaldarel.foreigners.module.main.MyVocabulary;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.module.main.GridSpacingDecoration;
import com.zaldarel.foreigners.module.main.WordViewPagerActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VocabFragment extends NewBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Request code for WordViewPagerActivity; onActivityResult reacts only when the reply pairs it
     * with RESULT_WORD_CHANGED.
     */
    public static final int REQUEST_WORD_VIEW = 1;
    public static final int RESULT_WORD_CHANGED = 2;

    /**
     * Collects every repository and API subscription so onDestroy can clear them, which stops
     * their callbacks from touching views after the fragment is gone.
     */
    protected CompositeDisposable mDisposables;

    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VocabAdapter adapter;
    /**
     * The list the adapter shows. It stays null until the first refresh returns, is replaced on
     * each refresh, is appended to by loadWords, and is handed by reference to ExerciseCache when
     * a word is opened.
     */
    private ArrayList<WordTable> words;

    /**
     * Read from the arguments. A value of 3 switches loading to local words and deletion to
     * VocabDao only, and the value is also matched against LoadMoreEvent.getCount().
     */
    private int exerciseType;
    private TextView noDataText;
    private ImageView noDataImage;

    /**
     * 加载的页码
     */
    private int page;

    /**
     * 每页加载的数量
     */
    private int pageSize = 30;

    /**
     * True while every word counts as selected; markSelected uses it to pre-select words from
     * newly loaded pages.
     */
    private boolean selectMode;
    /**
     * While true, item taps toggle selection and the adapter draws the selection sign.
     */
    private boolean editable;
    /**
     * Counts selected words; a click compares it with words.size() to tell whether everything is
     * now selected.
     */
    private int selectedCount;

    /**
     * The type is stored under the same key that initArguments reads back and that is later passed
     * to WordViewPagerActivity.
     */
    public static Fragment newInstance(int type) {
        Bundle bundle = new Bundle();
        Fragment fragment = new VocabFragment();
        bundle.putInt("EXERCISE_FROM_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        exerciseType = arguments.getInt("EXERCISE_FROM_TYPE");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vocab;
    }

    @Override
    protected void initView(View contentView) {
        mDisposables = new CompositeDisposable();
        noDataImage = (ImageView) contentView.findViewById(R.id.no_data_img);
        noDataText = (TextView) contentView.findViewById(R.id.no_data_tv);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new VocabAdapter(activity);
        recyclerView.setAdapter(adapter);
        GridSpacingDecoration decoration = new GridSpacingDecoration(DensityUtil.dip2px(activity, 5), getResources().getColor(R.color.translucent));
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void widgetClick(View contentView) {

    }

    /**
     * The first visible load goes through the refresh path, so it starts from page 0.
     */
    @Override
    protected void lazyLoad() {
        refreshWords();
    }

    /**
     * Returns 0 before the first refresh has produced a list.
     */
    public int getWordCount() {
        if (words != null) {
            return words.size();
        }
        return 0;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public int getType() {
        return exerciseType;
    }

    /**
     * Fetches the current page value without touching the refresh header; loadWords returns at
     * once if page is 0.
     */
    public void reloadWords() {
        loadWords(false);
    }

    /**
     * beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing through the delegate
     * set in onCreateView, and that method does the actual fetch.
     */
    public void refreshWords() {
        page = 0;
        refreshLayout.beginRefreshing();
    }

    /**
     * Marks every loaded word and sets selectedCount to the list size, so a later deselect click
     * lowers it from the full count.
     */
    public void selectAll() {
        if (this.words == null) {
            return;
        }

        selectMode = true;
        selectedCount = words.size();
        for (WordTable word : words) {
            word.isSelected = true;
        }
        adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        if (this.words == null) {
            return;
        }

        selectMode = false;
        selectedCount = 0;
        for (WordTable word : words) {
            word.isSelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the selected words and joins their word_id values with commas; for ids 7 and 9 the
     * builder holds "7,9", since a comma goes in only before the second and later ids.
     */
    public void deleteSelected() {
        if (this.words == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        final ArrayList<WordTable> selected = new ArrayList<>();
        for (WordTable word : words) {
            if (word.isSelected) {
                selected.add(word);
                if (selected.size() > 1) {
                    builder.append(",");
                }
                builder.append(word.word_id);
            }
        }

        // Type 3 deletes from the local database at once, with no server call.
        if (exerciseType == 3) {
            ToastUtils.showShort("删除成功");
            VocabDao.deleteVocabsForWords(selected);
            this.words.removeAll(selected);
            selectedCount = 0;
            selectMode = false;
            adapter.notifyDataSetChanged();
            if (activity instanceof MyVocabulary) {
                ((MyVocabulary) activity).refreshCounts();
            }
        } else {
            // Other types first ask the server; local rows and the list change only in onNext, so
            // on error the list and selection stay as they were.
            ForeignersApiService.INSTANCE.vocabAction("2", builder.toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RespData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(RespData o) {
                            ToastUtils.showShort("删除成功");
                            VocabDao.deleteVocabsForWords(selected);
                            // Removes by object identity from the same list the adapter reads,
                            // then resets the selection state before redrawing.
                            words.removeAll(selected);
                            selectedCount = 0;
                            selectMode = false;
                            adapter.notifyDataSetChanged();
                            if (activity instanceof MyVocabulary) {
                                ((MyVocabulary) activity).refreshCounts();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort("删除失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private class VocabAdapter extends RecyclerView.Adapter<VocabViewHolder> {

        LayoutInflater inflater;

        public VocabAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(VocabViewHolder holder, int position) {
            // Binds one cell; the thumbnail is the video thumb of the word's first sentence, or an
            // empty string when there is no non-null first sentence.
            WordTable wordTable = words.get(position);
            ArrayList<Sentence> sentences = wordTable.sentences;
            String sentenceVid = "";
            if (sentences != null && sentences.size() > 0) {
                Sentence sentence = sentences.get(0);
                if (sentence != null) {
                    sentenceVid = sentence.getSentenceVideoThumb();
                }
            }

            ImageLoader.loadImage(activity, sentenceVid, holder.thumb);
            holder.wordName.setText(wordTable.name);
            holder.translations.setText(wordTable.getFirstTranslations(false));

            // Views are recycled, so both branches set visibility explicitly; outside edit mode
            // the sign and the highlight are always hidden.
            if (editable) {
                holder.selectSign.setVisibility(View.VISIBLE);
                if (wordTable.isSelected) {
                    holder.selectedBg.setVisibility(View.VISIBLE);
                    holder.selectSign.setSelected(true);
                } else {
                    holder.selectedBg.setVisibility(View.GONE);
                    holder.selectSign.setSelected(false);
                }
            } else {
                holder.selectedBg.setVisibility(View.GONE);
                holder.selectSign.setVisibility(View.GONE);
            }
        }

        @Override
        public VocabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VocabViewHolder(inflater.inflate(R.layout.item_vocab_list, parent, false));
        }

        @Override
        public int getItemCount() {
            // Zero until the first refresh assigns words.
            return words == null ? 0 : words.size();
        }
    }
    
    private class VocabViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public TextView wordName;
        public TextView translations;

        public View selectedBg;
        public ImageView selectSign;

        /**
         * Width-to-height ratio of 4:3 for the thumbnail.
         */
        private float thumbRatio = 16.0f / 12.0f;

        public VocabViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check guards against a stale layout position, for example after
                    // deleteSelected shrank the list before the layout caught up.
                    if (words != null
                            && (getLayoutPosition() < words.size())
                            && (getLayoutPosition() >= 0)) {
                        WordTable wordTable = words.get(getLayoutPosition());
                        if (editable) {
                            if (wordTable.isSelected) {
                                // Deselecting any word ends select-all, so the host is told at
                                // once.
                                selectedCount--;
                                wordTable.isSelected = false;
                                updateActivityEditMode(false);
                            } else {
                                selectedCount++;
                                wordTable.isSelected = true;
                                // Selecting the last unselected word makes selectedCount reach the
                                // list size, which switches the host to select-all.
                                if (selectedCount >= words.size()) {
                                    updateActivityEditMode(true);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(activity, WordViewPagerActivity.class);
                            // The viewer gets the list itself through a static field rather than
                            // the Intent, so changes it makes show up here when onActivityResult
                            // redraws.
                            ExerciseCache.wordTableList = words;
                            intent.putExtra("current_word_position", getLayoutPosition());
                            intent.putExtra("EXERCISE_FROM_TYPE", exerciseType);
                            startActivityForResult(intent, REQUEST_WORD_VIEW);
                        }
                    }
                }
            });

            // three columns with 5dp spacing around them
            thumb = (ImageView) itemView.findViewById(R.id.vocab_word_sentence_thumb);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
            int screenWidth = ScreenUtil.getScreenWidth(activity);
            int index = 2;
            // Splits the screen into index + 1 = 3 columns with index + 2 = 4 gaps of 5dp; for a
            // 1080px screen where 5dp is 15px, width = (1080 - 60) / 3 = 340 and height = 340 /
            // (16/12) = 255.
            lp.width = (screenWidth - DensityUtil.dip2px(activity, 5) * (index + 2)) / (index + 1);
            lp.height = (int) (lp.width / thumbRatio);
            thumb.setLayoutParams(lp);

            wordName = (TextView) itemView.findViewById(R.id.vocab_word_name);
            translations = (TextView) itemView.findViewById(R.id.vocab_word_translations);
            selectedBg = itemView.findViewById(R.id.vocab_item_selected_bg);
            selectSign = (ImageView) itemView.findViewById(R.id.vocab_item_select_sign);
        }
    }

    /**
     * Keeps select-all in effect across paging: words from a new page start selected only while
     * both selectMode and editable hold.
     */
    private void markSelected(ArrayList<WordTable> words) {
        if (selectMode && editable) {
            for (WordTable wordTable : words) {
                wordTable.isSelected = true;
            }
        }

    }

    /**
     * Type 3 shows only the image; other types show the image and the text.
     */
    private void showEmptyView() {
        if (exerciseType == 3) {
            noDataImage.setVisibility(View.VISIBLE);
        } else {
            noDataImage.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the flag and mirrors it into MyVocabulary's select-all control when that is the host.
     */
    private void updateActivityEditMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (activity instanceof MyVocabulary) {
            ((MyVocabulary) activity).setSelectAll(selectMode);
        }
    }

    /**
     * Leaving edit mode drops every selection. The adapter can be null if this runs before
     * initView.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;

        if (!editable) {
            clearSelection();
        } else if (this.adapter != null){
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The isRefresh flag is true only for calls from the layout's load-more callback, and only
     * then is the layout's footer updated. Reads of page happen on the calling thread, but page
     * changes only in callbacks on the main thread.
     */
    private void loadWords(final boolean isRefresh) {
        // A page of 0 means either nothing has loaded yet or the last fetch came back empty, so
        // there is nothing further to request.
        if (page == 0) {
            return;
        }

        (exerciseType == 3
                ? WordRepository.getInstance().getLocalWords(page, pageSize)
                : WordRepository.getInstance().getWords(page, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> newWords) {
                        if (isRefresh) {
                            refreshLayout.endLoadingMore();
                        }

                        if (newWords != null && newWords.size() > 0) {
                            // Moves to the next page only when data arrived; an empty page resets
                            // page to 0, which ends paging until the next refresh.
                            page++;
                            // The casts require the repository to emit an ArrayList.
                            markSelected((ArrayList<WordTable>) newWords);
                            words.addAll(newWords);
                            adapter.notifyDataSetChanged();
                            if (isRefresh) {
                                refreshLayout.setIsShowLoadingMoreView(true);
                            }
                        } else {
                            page = 0;
                            if (isRefresh) {
                                refreshLayout.setIsShowLoadingMoreView(false);
                            }
                        }

                        // Signals that loading has finished and attaches the new words, which may
                        // be null or empty, for any subscriber.
                        LoadMoreEvent ev = new LoadMoreEvent(LoadMoreEvent.LoadMoreAction.LOAD_FINISH);
                        ev.setWords(newWords);
                        EventBus.getDefault().post(ev);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isRefresh) {
                            refreshLayout.endLoadingMore();
                            refreshLayout.setIsShowLoadingMoreView(false);
                        }
                        // Failures also post LOAD_FINISH, without words, so a subscriber waiting
                        // on the load is still released.
                        EventBus.getDefault().post(new LoadMoreEvent(LoadMoreEvent.LoadMoreAction.LOAD_FINISH));

                    }

                    @Override
                    public void onComplete() {
                        // Closes the footer, and hides it when the last page came back empty.
                        if (isRefresh) {
                            refreshLayout.endLoadingMore();
                            if (page == 0) refreshLayout.setIsShowLoadingMoreView(false);
                        }

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws first because the viewer may have changed the shared list.
        adapter.notifyDataSetChanged();

        if (requestCode == REQUEST_WORD_VIEW && resultCode == RESULT_WORD_CHANGED) {
            // The viewer reports the word it ended on; a missing extra gives -1, which the
            // handler's range check rejects.
            int position = data.getIntExtra("current_word_position", -1);
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = position;
            // The scroll runs 100ms later through the handler as message 0.
            handler.sendMessageDelayed(msg, 100);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard stops a second registration when the view is recreated for the same fragment
        // instance; the priority is 0.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, 0);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recycler_view_refresh);
        // Makes this fragment receive the layout's refresh and load-more callbacks.
        refreshLayout.setDelegate(this);

        // 为BGARefreshLayout设置自定义的下拉刷新和上拉加载更多的样式
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        if (mDisposables != null) {
            mDisposables.clear();
        }
    }

    /**
     * EventBus calls this on a background thread. The repository call is started here, but
     * observeOn delivers the results on the main thread.
     */
    public void onEventBackgroundThread(LoadMoreEvent event) {
        if (isDetached()) {
            return;
        }
        // Only fragments whose type equals the event's count load more, so several instances can
        // share one bus.
        if (LoadMoreEvent.LoadMoreAction.LOAD_START == event.getAction() && exerciseType == event.getCount()) {
            reloadWords();
        }
    }

    public void onEventBackgroundThread(VocabRefreshAction event) {
        if (isDetached()) {
            return;
        }
        // the refresh has to run on the main thread
        if (VocabRefreshAction.REFRESH_ACTION == event) {
            handler.obtainMessage(1).sendToTarget();
        }
    }

    // 0: scroll to the word position in arg1, 1: refresh the list
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int position = msg.arg1;
                    // Ignores positions outside the current list, including -1.
                    if (position < 0 || position > adapter.getItemCount() - 1) {
                        return;
                    }
                    // Jumping to the item just before the target first leaves the smooth scroll
                    // only one row to travel instead of the whole distance.
                    if (position > 1) {
                        recyclerView.scrollToPosition(position - 1);
                    }
                    recyclerView.smoothScrollToPosition(position);
                    break;
                case 1:
                    refreshWords();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returning false tells the layout there is nothing to load, which happens after an empty page
     * or before the first refresh.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        if (page == 0) {
            return false;
        }
        loadWords(true);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // Resets paging so a refresh always starts from the first page, even when called directly
        // by the layout.
        page = 0;

        (exerciseType == 3
                ? WordRepository.getInstance().getLocalWords(page, pageSize)
                : WordRepository.getInstance().getWords(page, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> newWords) {
                        refreshLayout.endRefreshing();
                        if (newWords != null && newWords.size() > 0) {
                            page++;
                            markSelected((ArrayList<WordTable>) newWords);
                            // Replaces the list rather than clearing it; the list already handed
                            // to ExerciseCache stays as it was.
                            words = (ArrayList<WordTable>) newWords;
                            noDataImage.setVisibility(View.GONE);
                            noDataText.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            refreshLayout.setIsShowLoadingMoreView(true);
                        } else {
                            // An empty or null result still gets a non-null empty list, so
                            // getWordCount and the adapter see zero rather than stale words.
                            words = new ArrayList<>();
                            adapter.notifyDataSetChanged();
                            showEmptyView();
                            page = 0;
                            refreshLayout.setIsShowLoadingMoreView(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the current list stays on screen and load-more is turned off
                        // until a later refresh succeeds.
                        refreshLayout.endRefreshing();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endRefreshing();
                        // The layout shows loading-more only while page is above 0, so it is
                        // hidden when the refresh came back empty.
                        if (page == 0) refreshLayout.setIsShowLoadingMoreView(false);
                    }
                });
    }

}
