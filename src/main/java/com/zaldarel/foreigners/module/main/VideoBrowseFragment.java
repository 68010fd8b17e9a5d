/*
 * Shows one of three kinds of word videos for the user's current course as a three-column
 * thumbnail grid, paging through a server list with a cursor. The word list and the next-page
 * cursor live in static WordListCache fields picked by videoType, so the getters and setters for
 * both share the same three-way branch and the state outlives this fragment instance.
 * loadVideoList fetches the first page with cursor 0, and onBGARefreshLayoutBeginLoadingMore
 * appends later pages until the cursor returns to 0. Course counts are posted on EventBus, and an
 * incoming position event scrolls the grid.
 */
package com.zaldarel.foreigners.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.AssistUpdateEvent;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.AssistVideoRespData;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoBrowseFragment extends NewBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private BGARefreshLayout refreshLayout;
    private LinearLayout noDataLayout;
    /**
     * Course id the shown list was loaded for; it stays empty until onLazyLoad runs with a current
     * course, and while empty the visibility and resume checks never trigger a reload.
     */
    private String courseId = "";
    protected CompositeDisposable compositeDisposable;
    private LinearLayout loadErrorLayout;

    /**
     * Set from arguments in initArguments; any value other than TYPE_BROWSE or TYPE_EXPLAIN falls
     * into the synonym branch everywhere below.
     */
    private int videoType;//1:助记, 2:讲堂, 3:同义词视频
    public static final int TYPE_BROWSE = 1;//助记
    public static final int TYPE_EXPLAIN = 2;//讲堂
    public static final int TYPE_SYNONYM = 3;//同义词视频
    private TextView reloadView;
    /**
     * Item index to scroll to, taken from an event; -1 means nothing is pending and is restored
     * after each successful scroll.
     */
    private int pendingScrollPosition = -1;
    /**
     * Bound to the looper of the thread that builds the fragment, so a message sent from the
     * EventBus background thread is handled there; the scroll is skipped if the fragment is not
     * visibly loaded at that moment, leaving pendingScrollPosition set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && isVisibleLoaded()) {
                scrollToPendingPosition();
            }
        }
    };

    @Override
    protected void onLazyLoad() {
        // Records which course this load is for, so later visibility and resume checks can spot a
        // course switch.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            courseId = ForeignersApp.currentUser.last_course.course_id;
        }
        loadVideoList();
    }

    /**
     * 可见时检查当前课程是否变化，变化则重新加载数据
     */
    @Override
    protected void onUserVisibleChanged(boolean aBoolean) {
        AppLogger.verbose("FragmentVisible", "VideoBrowse " + aBoolean);
        // Reloads only when becoming visible after a first load and the current course differs;
        // e.g. courseId A while the user's last course is now B makes the ids unequal, so
        // onLazyLoad reloads and records B.
        if (aBoolean && !TextUtils.isEmpty(courseId)
                && ForeignersApp.currentUser != null
                && ForeignersApp.currentUser.last_course != null) {
            if (!courseId.equals(ForeignersApp.currentUser.last_course.course_id)) {
                onLazyLoad();
            }
        }
    }

    /**
     * Cursor for the next page request of this type; 0 means no further pages, which makes
     * onBGARefreshLayoutBeginLoadingMore refuse to load.
     */
    private long getNextPosition() {
        long nextPosition;
        if (videoType == TYPE_BROWSE) {
            nextPosition = WordListCache.firstCacheTime;
        } else if (videoType == TYPE_EXPLAIN) {
            nextPosition = WordListCache.thirdCacheTime;
        } else {
            nextPosition = WordListCache.fifthCacheTime;
        }
        return nextPosition;
    }

    /**
     * Returns the live cache list, not a copy, so adding to or clearing it through this result
     * changes the shared cache.
     */
    private List<WordTable> getWordList() {
        List<WordTable> wordTableList;
        if (videoType == TYPE_BROWSE) {
            wordTableList = WordListCache.firstCacheWords;
        } else if (videoType == TYPE_EXPLAIN) {
            wordTableList = WordListCache.thirdCacheWords;
        } else {
            wordTableList = WordListCache.fifthCacheWords;
        }
        return wordTableList;
    }

    /**
     * Installs a fresh empty list for this type; loadVideoList uses it when the cache holds null
     * so the adapter has a list to count.
     */
    private void resetWordList() {
        if (videoType == TYPE_BROWSE) {
            WordListCache.firstCacheWords = new ArrayList<>();
        } else if (videoType == TYPE_EXPLAIN) {
            WordListCache.thirdCacheWords = new ArrayList<>();
        } else {
            WordListCache.fifthCacheWords = new ArrayList<>();
        }
    }

    public void setLoadErrorVisible(boolean loadErrorVisible) {
        if (loadErrorVisible) {
            loadErrorLayout.setVisibility(View.VISIBLE);
        } else {
            loadErrorLayout.setVisibility(View.GONE);
        }
    }

    private static final String ARG_VIDEO_TYPE = "VIDEO_TYPE";

    /**
     * Stores the type in the arguments bundle, which initArguments reads back; pass TYPE_BROWSE,
     * TYPE_EXPLAIN or TYPE_SYNONYM.
     */
    public static VideoBrowseFragment newInstance(int videoType) {
        Bundle bundle = new Bundle();
        VideoBrowseFragment fragment = new VideoBrowseFragment();
        bundle.putInt(ARG_VIDEO_TYPE, videoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_browse;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        videoType = bundle.getInt(ARG_VIDEO_TYPE);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.re_load:
                loadVideoList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View mContentView) {
        // Registered with priority 0 and unregistered in onDestroy; compositeDisposable must exist
        // before loadVideoList subscribes, because onSubscribe adds to it.
        EventBus.getDefault().register(this, 0);
        compositeDisposable = new CompositeDisposable();
        noDataLayout = mContentView.findViewById(R.id.no_data_layout);
        recyclerView = mContentView.findViewById(R.id.recycler_view_list);
        // Three columns; VideoViewHolder sizes each thumbnail to a third of the screen width to
        // fit this grid.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        GridDividerItemDecoration gridDividerItemDecoration =
                new GridDividerItemDecoration(DensityUtil.dp2px(activity, 1.0f),
                        getResources().getColor(R.color.divider_white));
        gridDividerItemDecoration.setHeaderCount(0);
        recyclerView.addItemDecoration(gridDividerItemDecoration);
        adapter = new VideoListAdapter(activity);

        recyclerView.setAdapter(adapter);
        loadErrorLayout = mContentView.findViewById(R.id.load_error_layout);
        loadErrorLayout.setVisibility(View.GONE);
        reloadView = mContentView.findViewById(R.id.re_load);
        reloadView.setOnClickListener(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        refreshLayout = rootView.findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        // Pull-down refresh is off, so only load-more is used and
        // onBGARefreshLayoutBeginRefreshing stays empty.
        refreshLayout.setPullDownRefreshEnable(false);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder =
                new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        return rootView;
    }

    /**
     * Stops pending requests, then empties this type's cached list in place and zeroes its cursor;
     * since the cache is static, the clear acts on the shared list object.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (getWordList() != null) {
            getWordList().clear();
        }
        setNextPosition(0l);
    }

    private class VideoListAdapter
            extends RecyclerView.Adapter<VideoViewHolder> {
        LayoutInflater inflater;

        public VideoListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            WordTable wordTable = getWordList().get(position);
            String thumb;
            // Thumbnail source depends on display_flag: 4 uses c_vthumbnailurl, 3 the explain
            // thumbnail or an empty string when videoExplain is null, 2 assistThumbnail, and any
            // other value the cartoon thumbnail.
            if (wordTable.display_flag == 4) {
                thumb = wordTable.c_vthumbnailurl;
            } else if (wordTable.display_flag == 3) {
                thumb =
                        wordTable.videoExplain != null ? wordTable.videoExplain.explain_thumbnailuri : "";
            } else if (wordTable.display_flag == 2) {
                thumb = wordTable.assistThumbnail;
            } else {
                thumb = wordTable.getCartoonAssistThumb();
            }
            ImageLoader.loadImageWithCache(activity, thumb, holder.thumbView);
            // Shown numbers are one-based: position 0 shows 1.
            holder.numView.setText("" + (position + 1));
            holder.wordView.setText(wordTable.name);
            // The charge marker appears only for the exact string yes; any other value, null
            // included, hides it.
            if ("yes".equals(wordTable.charge)) {
                holder.chargeView.setVisibility(View.VISIBLE);
            } else {
                holder.chargeView.setVisibility(View.GONE);
            }
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(inflater.inflate(R.layout.item_video_list, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null cache list counts as empty, so the grid renders nothing.
            return getWordList() == null ? 0 : getWordList().size();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Returning false tells the refresh layout no load-more is running when the cursor is 0,
        // meaning the last page was already reached.
        if (getNextPosition() == 0l) {
            return false;
        }

        Observable<AssistVideoRespData> observable;
        if (videoType == TYPE_BROWSE) {
            observable = ForeignersApiService.INSTANCE.getVideoBrowseList(ForeignersApp.currentUser.last_course.course_id,
                            getNextPosition());
        } else if (videoType == TYPE_EXPLAIN) {
            observable = ForeignersApiService.INSTANCE.getExplainVideoBrowseList(ForeignersApp.currentUser.last_course.course_id,
                            getNextPosition());
        } else {
            observable = ForeignersApiService.INSTANCE.getSynonymVideoBrowseList(ForeignersApp.currentUser.last_course.course_id,
                            getNextPosition());
        }
        // The request runs on the io scheduler and callbacks on the main thread, where the adapter
        // and refresh layout are updated.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AssistVideoRespData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(AssistVideoRespData respData) {
                        refreshLayout.endLoadingMore();
                        // A nonzero np becomes the cursor for the next request and keeps the
                        // load-more footer; np of 0 ends paging and hides it.
                        if (respData != null && respData.info.np != 0) {
                            setNextPosition(respData.info.np);
                            refreshLayout.setIsShowLoadingMoreView(true);
                        } else {
                            setNextPosition(0);
                            refreshLayout.setIsShowLoadingMoreView(false);
                        }
                        // Pages are appended to the live cache list; an empty page also ends
                        // paging even if np was nonzero.
                        if (respData.list != null && respData.list.size() > 0) {
                            getWordList().addAll(respData.list);
                            adapter.notifyDataSetChanged();
                        } else {
                            setNextPosition(0l);
                            refreshLayout.setIsShowLoadingMoreView(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the footer is hidden but the cursor is left as it was.
                        refreshLayout.endLoadingMore();
                        refreshLayout.setIsShowLoadingMoreView(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }
                });
        return true;
    }

    private void loadVideoList() {
        if (ForeignersApp.currentUser == null) return;
        if (ForeignersApp.currentUser.last_course == null) return;
        // Zeroing the cursor first makes the request below ask for the first page.
        setNextPosition(0l);
        Observable<AssistVideoRespData> observable;
        if (videoType == TYPE_BROWSE) {
            observable = ForeignersApiService.INSTANCE.getVideoBrowseList(ForeignersApp.currentUser.last_course.course_id,
                            getNextPosition());
        } else if (videoType == TYPE_EXPLAIN) {
            observable = ForeignersApiService.INSTANCE.getExplainVideoBrowseList(ForeignersApp.currentUser.last_course.course_id,
                            getNextPosition());
        } else {
            observable = ForeignersApiService.INSTANCE.getSynonymVideoBrowseList(ForeignersApp.currentUser.last_course.course_id,
                            getNextPosition());
        }
        observable.subscribe(new Observer<AssistVideoRespData>() {

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                // The loading indicator shows and any earlier error view hides as soon as the
                // request starts.
                showLoading(true);
                setLoadErrorVisible(false);
            }

            @Override
            public void onNext(AssistVideoRespData respData) {
                showLoading(false);
                if (respData != null && respData.info.np != 0) {
                    setNextPosition(respData.info.np);
                    refreshLayout.setIsShowLoadingMoreView(true);
                } else {
                    setNextPosition(0);
                    refreshLayout.setIsShowLoadingMoreView(false);
                }
                // Course counts from the response are broadcast before the list is applied;
                // nothing is posted when book is null.
                postCourseUpdateEvent(respData.book);
                if (respData.list != null && respData.list.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    // The response list replaces the cache reference, so later load-more pages are
                    // appended to this same list object.
                    setWordList(respData.list);
                    adapter.notifyDataSetChanged();
                } else {
                    // Empty first page: show the empty view, end paging and empty the cache,
                    // creating a new list if it was null, so the grid shows no stale items.
                    noDataLayout.setVisibility(View.VISIBLE);
                    setNextPosition(0l);
                    if (getWordList() == null) {
                        resetWordList();
                    } else {
                        getWordList().clear();
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.setIsShowLoadingMoreView(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                // The error view holds the re_load button, which widgetClick routes back to
                // loadVideoList.
                setLoadErrorVisible(true);
            }

            @Override
            public void onComplete() {
                showLoading(false);
            }
        });
    }

    /**
     * Writes the cursor to this type's cache field, using the same three-way branch as
     * getNextPosition.
     */
    private void setNextPosition(long nextPosition) {
        if (videoType == TYPE_BROWSE) {
            WordListCache.firstCacheTime = nextPosition;
        } else if (videoType == TYPE_EXPLAIN) {
            WordListCache.thirdCacheTime = nextPosition;
        } else {
            WordListCache.fifthCacheTime = nextPosition;
        }
    }

    /**
     * Stores the given list itself as this type's cache, not a copy.
     */
    private void setWordList(List<WordTable> list) {
        if (videoType == TYPE_BROWSE) {
            WordListCache.firstCacheWords = list;
        } else if (videoType == TYPE_EXPLAIN) {
            WordListCache.thirdCacheWords = list;
        } else {
            WordListCache.fifthCacheWords = list;
        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView chargeView;
        public TextView wordView;
        public TextView numView;

        public VideoViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check ignores clicks whose layout position no longer fits the
                    // list, e.g. after the list was cleared.
                    if (getWordList() != null && getLayoutPosition() < getWordList().size()) {
                        Intent intent = new Intent(activity, AssistVideoActivity.class);
                        // SOURCE_TYPE_KEY carries BROWSE, EXPLAIN_BROWSE or SYNONYM_BROWSE by
                        // type, and current_word_position carries the tapped index.
                        if (videoType == TYPE_BROWSE) {
                            intent.putExtra("SOURCE_TYPE_KEY", "BROWSE");
                        } else if (videoType == TYPE_EXPLAIN) {
                            intent.putExtra("SOURCE_TYPE_KEY", "EXPLAIN_BROWSE");
                        } else {
                            intent.putExtra("SOURCE_TYPE_KEY", "SYNONYM_BROWSE");
                        }
                        intent.putExtra("current_word_position", getLayoutPosition());
                        startActivity(intent);
                    }
                }
            });
            thumbView = view.findViewById(R.id.video_item_thumb);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
            // Subtracts 2dp, the width of two of the 1dp grid dividers, then splits by three with
            // a 4:3 tall height; e.g. a 1080px screen at density 3 gives (1080 - 6) / 3 = 358 wide
            // and 358 * 4 / 3 = 477 high.
            params.width = (ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 2.0f)) / 3;
            params.height = (params.width * 4) / 3;
            thumbView.setLayoutParams(params);
            chargeView = view.findViewById(R.id.video_item_charge);
            wordView = view.findViewById(R.id.video_word);
            numView = view.findViewById(R.id.video_num);
        }
    }

    /**
     * Sends this type's action with num set to browse_count and explainNum to the rest of
     * total_count; e.g. total 50 and browse 20 give num 20 and explainNum 30.
     */
    private void postCourseUpdateEvent(CourseTable courseTable) {
        if (courseTable == null) return;
        AssistUpdateEvent updateEvent;
        if (videoType == TYPE_BROWSE) {
            updateEvent = new AssistUpdateEvent(AssistUpdateEvent.AssistUpdateAction.UPDATE_NUM_ACTION);
        } else if (videoType == TYPE_EXPLAIN) {
            updateEvent = new AssistUpdateEvent(AssistUpdateEvent.AssistUpdateAction.UPDATE_EXPLAIN_NUM_ACTION);
        } else {
            updateEvent = new AssistUpdateEvent(AssistUpdateEvent.AssistUpdateAction.UPDATE_SYNONYM_NUM_ACTION);
        }
        updateEvent.setNum(courseTable.browse_count);
        updateEvent.setExplainNum(courseTable.total_count - courseTable.browse_count);
        EventBus.getDefault().post(updateEvent);
    }

    /**
     * Called by EventBus on a background thread; only UPDATE_VIDEO_POSITION is handled, taking the
     * index from getSynonymNum and deferring the scroll by 100 ms through the handler.
     */
    public void onEventBackgroundThread(AssistUpdateEvent updateEvent) {
        if (AssistUpdateEvent.AssistUpdateAction.UPDATE_VIDEO_POSITION == updateEvent.getAction()) {
            pendingScrollPosition = updateEvent.getSynonymNum();
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.verbose("FragmentVisible", "VideoBrowse onResume" + isVisibleLoaded());
        // Same course-change check as onUserVisibleChanged, applied when the fragment resumes
        // while visibly loaded.
        if (isVisibleLoaded() && !TextUtils.isEmpty(courseId)
                && ForeignersApp.currentUser != null
                && ForeignersApp.currentUser.last_course != null) {
            if (!courseId.equals(ForeignersApp.currentUser.last_course.course_id)) {
                onLazyLoad();
            }
        }
    }

    private void scrollToPendingPosition() {
        // Scrolls only for an index inside the current list; otherwise the pending value is kept.
        if (pendingScrollPosition >= 0 && getWordList() != null && pendingScrollPosition < getWordList().size()) {
            adapter.notifyDataSetChanged();
            scrollToPosition(pendingScrollPosition);
            pendingScrollPosition = -1;
        }
    }

    public void scrollToPosition(int position) {
        // GridLayoutManager extends LinearLayoutManager, so the cast holds for the grid set in
        // initView; the offset call then puts the item at the top edge.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        recyclerView.scrollToPosition(position);
        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
    }
}
