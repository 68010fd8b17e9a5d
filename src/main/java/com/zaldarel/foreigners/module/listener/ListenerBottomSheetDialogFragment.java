/*
 * Shows the playback queue in a bottom sheet and fills that queue page by page from the word
 * repository. The list adapter reads straight from the PlaybackController singleton, so each load
 * writes into the controller's playlist and then notifies the adapter instead of keeping its own
 * copy. Refresh and load-more keep their page counter in the static PlaybackState.currentIndex. A
 * sort change instead uses the position field and keeps loading pages until it finds the word that
 * is playing. fromType, read in onCreate, picks the data source for every load, and pause events
 * that arrive on a background thread are forwarded through the handler to redraw the list.
 */
package com.zaldarel.foreigners.module.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackController;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackState;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlayMode;
import com.zaldarel.foreigners.audio.mediaplayer.core.SortType;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.util.ToastUtils;

import de.greenrobot.event.EventBus;

import event.PauseEvent;
import event.PauseEvent2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ListenerBottomSheetDialogFragment extends BottomSheetDialogFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    /**
     * Message code the handler reacts to; any other code is ignored.
     */
    private static final int UPDATE_PLAYING_STATUS = 0x1;
    private LinearLayoutManager layoutManager;
    private WordAdapter adapter;
    /**
     * Pages gathered by loadWords after a sort change; they become the controller playlist once
     * the playing word is found or the pages run out. It is created as an ArrayList, so the casts
     * when it is passed to setPlaylist hold.
     */
    private List<WordTable> words = new ArrayList<>();
    /**
     * Selects the repository query: 3 loads error words, 4, 13 and 17 load by an id string taken
     * from the PlaybackState lists, and any other value, including the default 0, loads vocabulary
     * words.
     */
    private int fromType;
    /**
     * Next page for loadWords to request; resetAndLoad sets it to 0 and each non-empty page
     * advances it by one.
     */
    private int position;

    private TextView playModeView;
    private TextView sortView;
    private RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;
    private TextView noDataView;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the adapter position set in onBindViewHolder, which is also the index in
            // the controller playlist because the adapter reads that list.
            int position = (int) view.getTag();
            PlaybackController.getInstance().playAt(position);
        }
    };

    private CompositeDisposable compositeDisposable;
    /**
     * Bound to the looper of the thread that creates the fragment, normally the main thread, so
     * handleMessage can touch views even when the message comes from an EventBus background
     * callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_PLAYING_STATUS) {
                //用刷新界面的方式来更新状态
                scrollToPlayingItem();
            }
        }
    };

    /**
     * Redraws every row so the PlayingStatus icons follow the controller, then scrolls to the
     * playing index. Index 0, negative values and values past the last row only redraw; with 30
     * rows, index 12 scrolls and index 30 does not.
     */
    private void scrollToPlayingItem() {
        adapter.notifyDataSetChanged();
        int index = PlaybackController.getInstance().getIndex();
        if (index <= 0 || index >= adapter.getItemCount()) {
            return;
        }
        layoutManager.scrollToPosition(index);
    }

    /**
     * Loads pages in order from position until one holds the word the controller is playing; each
     * page without it is appended and the next page is requested by calling this method again from
     * onNext. Example: page 0 has 20 words without the current word and page 1 has it at i = 3.
     * Then playIndex = 3 + 20 = 23, the 40 words become the playlist, playback starts at 23 and
     * currentIndex becomes 2.
     */
    private void loadWords() {
        // A negative position means there is nothing to load.
        if (position < 0) {
            return;
        }
        SortType sortType = PlaybackController.getInstance().getSortType();
        Observable<List<WordTable>> x;
        switch (fromType) {
            case 3:
                x = WordRepository.getInstance().loadErrorWordsFiltered(position, PlaybackState.maxCount, sortType == SortType.ASC);
                break;
            case 4:
            case 13:
            case 17:
                // Each list entry is one page's id string: ASC reads translateList and DESC reads
                // spellList, and an index past the end of the list keeps the initial empty value.
                String wordIds = "";
                if (sortType == SortType.ASC) {
                    if (PlaybackState.translateList != null &&
                            position < PlaybackState.translateList.size()) {
                        wordIds = PlaybackState.translateList.get(position);
                    }
                } else {
                    if (PlaybackState.spellList != null &&
                            position < PlaybackState.spellList.size()) {
                        wordIds = PlaybackState.spellList.get(position);
                    }
                }
                x = WordRepository.getInstance().loadWordsByIds(wordIds);
                break;
            default:
                x = WordRepository.getInstance().loadVocabWordsFiltered(position, PlaybackState.maxCount, sortType == SortType.ASC);
                break;
        }
        x.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so onDestroy can dispose the request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        if (wordTables != null && wordTables.size() > 0) {
                            // Advanced before the search so that, once the word is found, position
                            // equals the number of pages loaded and can be handed to
                            // PlaybackState.currentIndex for load-more.
                            position++;
                            int playIndex = -1;
                            for (int i = 0; i < wordTables.size(); i++) {
                                WordTable table = wordTables.get(i);
                                // Only the first match gets PlayingStatus 1, because the loop
                                // breaks at it.
                                WordTable playTable = PlaybackController.getInstance().getCurrentWord();
                                if (playTable != null && playTable.word_id.equals(table.word_id)) {
                                    table.PlayingStatus = 1;
                                    // Computed before addAll, so words.size() is the offset of
                                    // this page within the combined list.
                                    playIndex = i + words.size();
                                    break;
                                }
                            }
                            if (playIndex != -1) {
                                words.addAll(wordTables);
                                PlaybackController.getInstance().setPlaylist((ArrayList<WordTable>) words);
                                PlaybackController.getInstance().playAt(playIndex);
                                PlaybackState.currentIndex = position;
                                // Queues the redraw and the scroll to the new playing row.
                                handler.sendEmptyMessage(UPDATE_PLAYING_STATUS);
                            } else {
                                words.addAll(wordTables);
                                // The recursion ends when a page comes back empty or holds the
                                // current word.
                                loadWords();
                            }
                        } else {
                            // The pages ran out without finding the current word, so whatever was
                            // gathered becomes the playlist and plays from its first word. If
                            // nothing was gathered, the controller is left as it was.
                            if (words != null && words.size() > 0) {
                                // A value of 0 makes onBGARefreshLayoutBeginLoadingMore refuse
                                // further pages.
                                PlaybackState.currentIndex = 0;
                                PlaybackController.getInstance().setPlaylist((ArrayList<WordTable>) words);
                                PlaybackController.getInstance().playAt(0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a toast is shown; words and position keep what was gathered so far.
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 切换顺序、倒序时，重新加载数据
     */
    private void resetAndLoad() {
        // Both must be cleared before loadWords, or the pages in the new order would be appended
        // after the old ones.
        position = 0;
        words.clear();
        loadWords();
    }

    /**
     * Height in pixels of the default display; onCreateView sizes the sheet from it.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * A playlist the controller already holds is reused and only scrolled to the playing word; an
     * empty playlist starts a first load through the refresh layout.
     */
    private void initWords() {
        if (PlaybackController.getInstance().getPlaylist().size() > 0) {
            scrollToPlayingItem();
        } else {
            startRefreshing();
        }
    }

    /**
     * No code in this class hides it again, so it stays visible once shown.
     */
    private void showNoDataView() {
        noDataView.setVisibility(View.VISIBLE);
    }

    private void initViews(View view) {
        compositeDisposable = new CompositeDisposable();
        // Registered here and unregistered in onDestroy; the 0 is the EventBus priority.
        EventBus.getDefault().register(this, 0);
        playModeView = view.findViewById(R.id.title_left);
        sortView = view.findViewById(R.id.title_right);
        recyclerView = view.findViewById(R.id.recycler_view_list);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds no list of its own; its rows come from the controller playlist.
        adapter = new WordAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        noDataView = view.findViewById(R.id.no_data_tv);
        playModeView.setOnClickListener(this);
        sortView.setOnClickListener(this);

        // Labels are set from the controller's current state so they are correct before any tap.
        updatePlayModeText(PlaybackController.getInstance().getPlayMode());
        updateSortText(PlaybackController.getInstance().getSortType());
    }

    /**
     * Loads the first page for a full refresh; startRefreshing sets currentIndex to 0 before this
     * runs. A non-empty page replaces the controller playlist and moves currentIndex to 1, which
     * turns on load-more. An empty page shows the no-data text, resets currentIndex and keeps
     * load-more off.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout layout) {
        SortType sortType = PlaybackController.getInstance().getSortType();
        Observable<List<WordTable>> x;
        switch (fromType) {
            case 3:
                x = WordRepository.getInstance().loadErrorWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
                break;
            case 4:
            case 13:
            case 17:
                String wordIds = "";
                if (sortType == SortType.ASC) {
                    if (PlaybackState.translateList != null &&
                            PlaybackState.currentIndex < PlaybackState.translateList.size()) {
                        wordIds = PlaybackState.translateList.get(PlaybackState.currentIndex);
                    }
                } else {
                    if (PlaybackState.spellList != null &&
                            PlaybackState.currentIndex < PlaybackState.spellList.size()) {
                        wordIds = PlaybackState.spellList.get(PlaybackState.currentIndex);
                    }
                }
                x = WordRepository.getInstance().loadWordsByIds(wordIds);
                break;
            default:
                x = WordRepository.getInstance().loadVocabWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
                break;
        }
        x.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        // Ended before the result is handled, so the indicator stops for both
                        // empty and non-empty pages.
                        refreshLayout.endRefreshing();
                        if (wordTables != null && wordTables.size() > 0) {
                            PlaybackState.currentIndex++;
                            // Replaces the playlist, whereas load-more appends to it.
                            PlaybackController.getInstance().setPlaylist((ArrayList<WordTable>) wordTables);
                            adapter.notifyDataSetChanged();
                            refreshLayout.setIsShowLoadingMoreView(true);
                        } else {
                            adapter.notifyDataSetChanged();
                            showNoDataView();
                            PlaybackState.currentIndex = 0;
                            refreshLayout.setIsShowLoadingMoreView(false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endRefreshing();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endRefreshing();
                        // currentIndex is 0 here only if the page was empty, so the load-more
                        // footer stays hidden.
                        if (PlaybackState.currentIndex == 0) refreshLayout.setIsShowLoadingMoreView(false);
                    }
                });
    }

    public void stopRefreshing() {
        refreshLayout.endRefreshing();
    }

    /**
     * Resets paging to the first page before the layout calls onBGARefreshLayoutBeginRefreshing.
     */
    public void startRefreshing() {
        PlaybackState.currentIndex = 0;
        refreshLayout.beginRefreshing();
    }

    /**
     * Returns false, declining the load, when currentIndex is 0, meaning no page has been loaded
     * or the last page came back empty. Otherwise it requests page currentIndex and returns true,
     * so the layout keeps its loading footer until endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout layout) {
        if (PlaybackState.currentIndex == 0) return false;
        SortType sortType = PlaybackController.getInstance().getSortType();
        Observable<List<WordTable>> x;
        switch (fromType) {
            case 3:
                x = WordRepository.getInstance().loadErrorWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
                break;
            case 4:
            case 13:
            case 17:
                String wordIds = "";
                if (sortType == SortType.ASC) {
                    if (PlaybackState.translateList != null &&
                            PlaybackState.currentIndex < PlaybackState.translateList.size()) {
                        wordIds = PlaybackState.translateList.get(PlaybackState.currentIndex);
                    }
                } else {
                    if (PlaybackState.spellList != null &&
                            PlaybackState.currentIndex < PlaybackState.spellList.size()) {
                        wordIds = PlaybackState.spellList.get(PlaybackState.currentIndex);
                    }
                }
                x = WordRepository.getInstance().loadWordsByIds(wordIds);
                break;
            default:
                x = WordRepository.getInstance().loadVocabWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
                break;
        }
        x.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);

                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        refreshLayout.endLoadingMore();
                        if (wordTables != null && wordTables.size() > 0) {
                            PlaybackState.currentIndex++;
                            // Appends to the controller playlist, so earlier rows keep their
                            // positions.
                            PlaybackController.getInstance().appendToPlaylist((ArrayList<WordTable>) wordTables);
                            adapter.notifyDataSetChanged();
                            refreshLayout.setIsShowLoadingMoreView(true);
                        } else {
                            // An empty page marks the end of the data, so the next load-more
                            // request is refused.
                            PlaybackState.currentIndex = 0;
                            refreshLayout.setIsShowLoadingMoreView(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endLoadingMore();
                        // Hides the footer but leaves currentIndex unchanged.
                        refreshLayout.setIsShowLoadingMoreView(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                        if (PlaybackState.currentIndex == 0) refreshLayout.setIsShowLoadingMoreView(false);
                    }
                });
        return true;
    }

    @Override
    public void onClick(View v) {
        // The two labels encode state differently: the play-mode label shows the current mode,
        // while the sort label shows the order a tap will switch to.
        switch (v.getId()) {
            case R.id.title_left:
                // This label means random is active, so the tap switches to LOOP; any other label
                // switches to RANDOM.
                if ("随机播放".equals(((TextView) v).getText().toString())) {
                    PlaybackController.getInstance().setPlayMode(PlayMode.LOOP);
                    updatePlayModeText(PlayMode.LOOP);
                } else {
                    PlaybackController.getInstance().setPlayMode(PlayMode.RANDOM);
                    updatePlayModeText(PlayMode.RANDOM);
                }
                break;
            case R.id.title_right:
                // This label is shown while DESC is active, so the tap switches to ASC.
                if ("正序".equals(((TextView) v).getText().toString())) {
                    PlaybackController.getInstance().setSortType(SortType.ASC);
                    updateSortText(SortType.ASC);
                } else {
                    PlaybackController.getInstance().setSortType(SortType.DESC);
                    updateSortText(SortType.DESC);
                }
                // Changing the order makes the gathered pages stale, so loading restarts from page
                // 0.
                resetAndLoad();
                break;
            default:
                break;
        }
    }

    /**
     * Any mode other than RANDOM gets the sequential label and icon.
     */
    private void updatePlayModeText(PlayMode playMode) {
        if (playMode == PlayMode.RANDOM) {
            playModeView.setText("随机播放");
            Drawable drawable = getResources().getDrawable(R.drawable.listener_sequence_random_selector);
            playModeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            playModeView.setText("顺序播放");
            Drawable drawable = getResources().getDrawable(R.drawable.listener_sequence_cycle_selector);
            playModeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Shows the opposite order: ASC gets the '倒序' label with the descending icon, and DESC gets
     * '正序'. onClick relies on this pairing.
     */
    private void updateSortText(SortType sortType) {
        if (sortType == SortType.ASC) {
            sortView.setText("倒序");
            Drawable drawable = getResources().getDrawable(R.drawable.listener_sort_desc_selector);
            sortView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            sortView.setText("正序");
            Drawable drawable = getResources().getDrawable(R.drawable.listener_sort_asc_selector);
            sortView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is built, so it runs here in onCreate.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
        // fromType comes from the saved state after recreation, otherwise from the arguments. A
        // missing key, or a saved state without the nested bundle, leaves it at 0.
        Bundle bundle;
        if (savedInstanceState != null) {
            bundle = savedInstanceState.getBundle("bundle");
        } else {
            if (getArguments() == null) {
                bundle = new Bundle();
            } else {
                bundle = getArguments();
            }
        }
        if (bundle != null) {
            fromType = bundle.getInt("LISTENER_FROM_TYPE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored in a nested bundle to match the lookup in onCreate.
        Bundle bundle = new Bundle();
        bundle.putInt("LISTENER_FROM_TYPE", fromType);
        outState.putBundle("bundle", bundle);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = new BottomSheetDialog(getContext(), R.style.common_dialog_style);
        // Tapping outside the sheet dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.PopUpBottomAnimation);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_listener, container, false);
        refreshLayout = view.findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);

        // Pull-down refresh is off; the layout still calls the delegate for loading more at the
        // bottom.
        refreshLayout.setPullDownRefreshEnable(false);
        //设置刷新状态的view
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // The sheet is three fifths of the screen height: on a 1920-pixel display, 3 * 1920 / 5 =
        // 1152 pixels. Multiplying first loses less to integer division than dividing first.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                3 * getScreenHeight(getActivity()) / 5));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews must run first, because initWords needs the adapter and layout manager it
        // creates.
        initViews(view);
        initWords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the disposables stops event and load callbacks from reaching
        // views after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    /**
     * EventBus calls this on a background thread, so the view update is passed to the handler.
     */
    public void onEventBackgroundThread(PauseEvent2 event) {
        handler.sendEmptyMessage(UPDATE_PLAYING_STATUS);
    }

    /**
     * Forwarded the same way as PauseEvent2.
     */
    public void onEventBackgroundThread(PauseEvent event) {
        handler.sendEmptyMessage(UPDATE_PLAYING_STATUS);
    }


    /**
     * Rows come from the controller playlist, so any setPlaylist or appendToPlaylist change shows
     * up after notifyDataSetChanged.
     */
    private class WordAdapter extends RecyclerView.Adapter<WordViewHolder> {
        LayoutInflater inflater;

        public WordAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(WordViewHolder holder, int position) {
            WordTable word = PlaybackController.getInstance().getPlaylist().get(position);
            // Position tag that itemClickListener reads.
            holder.itemLayout.setTag(position);
            if (word != null) {
                holder.nameView.setText(word.name);
                // PlayingStatus 1 starts the row's animated icon, 2 shows it stopped, and anything
                // else hides it. These casts need the icon background to be an AnimationDrawable.
                if (word.PlayingStatus == 1) {
                    holder.playingIcon.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) holder.playingIcon.getBackground()).start();
                } else if (word.PlayingStatus == 2) {
                    holder.playingIcon.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) holder.playingIcon.getBackground()).stop();
                } else {
                    holder.playingIcon.setVisibility(View.GONE);
                    ((AnimationDrawable) holder.playingIcon.getBackground()).stop();
                }
            }
        }

        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(R.layout.item_dialog_fragment_listener, viewGroup, false);
            return new WordViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return PlaybackController.getInstance().getPlaylistSize();
        }
    }

    private class WordViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView playingIcon;
        public TextView nameView;

        public WordViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.listener_word_item);
            playingIcon = (ImageView) itemView.findViewById(R.id.listener_word_playing_view);
            nameView = (TextView) itemView.findViewById(R.id.listener_word_name);
            // One listener is shared by all rows and tells them apart by the tag set at bind time.
            itemLayout.setOnClickListener(itemClickListener);
        }
    }
}
