/*
 * Shows one of three paged lists of words whose mnemonic videos the user has watched in the
 * current course, and newInstance picks the list by type. The words and the paging cursor live in
 * WordListCache slots chosen by videoType, not in the fragment, so the helper getters and setters,
 * the adapter and the click handler all read one shared list. loadFirstPage asks for cursor 0 and
 * replaces that list, and each load-more sends the stored cursor and appends. Lazy loading records
 * the course id, and a later resume or visibility change reloads when the user's last course
 * differs.
 */
package com.zaldarel.foreigners.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.AssistUpdateEvent;
import com.zaldarel.foreigners.data.bean.WordVideoExplain;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.AssistVideoRespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.widget.RoundRectLayout;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 助记视频
 */

public class VideoSeenFragment extends NewBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Values for videoType. Each one selects its own cache slot, API call and SOURCE_TYPE_KEY
     * extra, and any other value falls through to the TYPE_VIDEO branches.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_EXPLAIN = 2;
    public static final int TYPE_SYNONYM = 3;

    private final static String VIDEO_TYPE_KEY = "VIDEO_TYPE";

    private int videoType;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private BGARefreshLayout refreshLayout;
    private VideoSeenAdapter adapter;
    private LinearLayout errorLayout;
    private TextView mReloadButton;

    /**
     * Holds every request subscription so onDestroy can cancel loads that are still running.
     */
    protected CompositeDisposable disposables;

    /**
     * Course id captured by the last onLazyLoad. It stays empty until then, which stops onResume
     * and onUserVisibleChanged from reloading before the first load.
     */
    private String courseId = "";

    /**
     * Paging cursor for the current type, taken from the response's np field. A value of 0 means
     * there is no further page or nothing has been loaded, and load-more is refused while it is 0.
     */
    private long getLastPosition() {
        if (videoType == TYPE_SYNONYM) {
            return WordListCache.sixthCacheTime;
        } else if (videoType == TYPE_EXPLAIN) {
            return WordListCache.fourthCacheTime;
        } else {
            return WordListCache.secondCacheTime;
        }
    }

    private void setLastPosition(long time) {
        if (videoType == TYPE_SYNONYM) {
            WordListCache.sixthCacheTime = time;
        } else if (videoType == TYPE_EXPLAIN) {
            WordListCache.fourthCacheTime = time;
        } else {
            WordListCache.secondCacheTime = time;
        }
    }

    /**
     * Returns the shared word list for the current type. It can be null until a first page has
     * been stored, so callers check for null.
     */
    private List<WordTable> getCurrentDataList() {
        if (videoType == TYPE_SYNONYM) {
            return WordListCache.sixthCacheWords;
        } else if (videoType == TYPE_EXPLAIN) {
            return WordListCache.fourthCacheWords;
        } else {
            return WordListCache.secondCacheWords;
        }
    }

    /**
     * Replaces the shared list with the first-page result after setting every word's charge to
     * "no", so onBindViewHolder hides the charge icon for all of them. Words appended later by
     * load-more do not pass through here and keep the charge value they arrived with.
     */
    private void setCurrentDataList(List<WordTable> wordTables) {
        // 全部设为还未购买
        if (wordTables != null) {
            for (int i = 0; i < wordTables.size(); i++) {
                wordTables.get(i).charge = "no";
            }
        }

        if (videoType == TYPE_SYNONYM) {
            WordListCache.sixthCacheWords = wordTables;
        } else if (videoType == TYPE_EXPLAIN) {
            WordListCache.fourthCacheWords = wordTables;
        } else {
            WordListCache.secondCacheWords = wordTables;
        }
    }

    /**
     * Gives the current type a fresh empty list. It is used when an empty first page arrives and
     * there is no list yet to clear.
     */
    private void resetDataList() {
        if (videoType == TYPE_SYNONYM) {
            WordListCache.sixthCacheWords = new ArrayList<>();
        } else if (videoType == TYPE_EXPLAIN) {
            WordListCache.fourthCacheWords = new ArrayList<>();
        } else {
            WordListCache.secondCacheWords = new ArrayList<>();
        }
    }

    /**
     * Puts the type into the arguments bundle, and initArguments reads it back from there.
     */
    public static VideoSeenFragment newInstance(int videoType) {
        Bundle args = new Bundle();
        VideoSeenFragment fragment = new VideoSeenFragment();
        args.putInt(VIDEO_TYPE_KEY, videoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_seen;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        videoType = arguments.getInt(VIDEO_TYPE_KEY);
    }

    /**
     * The reload button in the error layout retries the first page.
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.re_load:
                loadFirstPage();
                break;
        }
    }

    /**
     * Left empty because onCreateView turns pull-down refresh off.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // A zero cursor means the last page was already reached. Returning false tells the refresh
        // layout that no load-more is running.
        if (getLastPosition() == 0) {
            return false;
        }
        Observable<AssistVideoRespData> assistVideoRespDataObservable;
        if (videoType == TYPE_SYNONYM) {
            assistVideoRespDataObservable = ForeignersApiService.INSTANCE.getSynonymVideoSeenList(ForeignersApp.currentUser.last_course.course_id, getLastPosition());
        } else if (videoType == TYPE_EXPLAIN) {
            assistVideoRespDataObservable = ForeignersApiService.INSTANCE.getExplainVideoSeenList(ForeignersApp.currentUser.last_course.course_id, getLastPosition());
        } else {
            assistVideoRespDataObservable = ForeignersApiService.INSTANCE.getVideoSeenList(ForeignersApp.currentUser.last_course.course_id, getLastPosition());
        }
        // The request runs on the io scheduler and delivers its result on the main thread, where
        // the views are changed.
        assistVideoRespDataObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AssistVideoRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(AssistVideoRespData respData) {
                        refreshLayout.endLoadingMore();
                        // A nonzero np becomes the cursor for the next request and keeps the
                        // load-more footer. For example, np 1520 is stored and sent as the
                        // position next time, while 0 ends paging.
                        if (respData != null && respData.info.np != 0) {
                            setLastPosition(respData.info.np);
                            refreshLayout.setIsShowLoadingMoreView(true);
                        } else {
                            setLastPosition(0);
                            refreshLayout.setIsShowLoadingMoreView(false);
                        }
                        // An empty page also ends paging even when np was nonzero, so the layout
                        // does not keep asking for empty pages.
                        if (respData.list != null && respData.list.size() > 0) {
                            getCurrentDataList().addAll(respData.list);
                            adapter.notifyDataSetChanged();
                        } else {
                            setLastPosition(0);
                            refreshLayout.setIsShowLoadingMoreView(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endLoadingMore();
                        refreshLayout.setIsShowLoadingMoreView(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }
                });

        // True tells the layout that a load-more is in progress, and endLoadingMore in the
        // callbacks ends it.
        return true;
    }

    @Override
    protected void initView(View rootView) {
        // Registration is what lets onEventBackgroundThread receive AssistUpdateEvent.
        EventBus.getDefault().register(this, 0);

        disposables = new CompositeDisposable();

        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);
        adapter = new VideoSeenAdapter(activity);
        recyclerView.setAdapter(adapter);
        //出现网络错误时候显示的view
        errorLayout = rootView.findViewById(R.id.load_error_layout);
        // The error layout starts hidden and is shown only by a failed first-page load.
        errorLayout.setVisibility(View.GONE);
        //重新加载
        mReloadButton = rootView.findViewById(R.id.re_load);
        mReloadButton.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        refreshLayout = rootView.findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        // Only loading more at the bottom of the list is used here.
        refreshLayout.setPullDownRefreshEnable(false);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(ForeignersApp.appContext, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.clear();
        }

        // Empties the shared list and zeroes the cursor so the cache of this type does not outlive
        // the fragment.
        if (getCurrentDataList() != null) {
            getCurrentDataList().clear();
        }
        setLastPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Item index to scroll to once the list is ready, where -1 means nothing is pending.
     */
    private int pendingScrollPosition = -1;
    /**
     * Message 0 from onEventBackgroundThread triggers the pending scroll only while
     * isVisibleLoaded() holds. Otherwise the message is dropped and the index stays pending.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && isVisibleLoaded()) {
                scrollToPendingPosition();
            }
        }
    };

    private void scrollToPendingPosition() {
        // Scrolls only when the index fits the current list; for example, index 12 with 10 items
        // is left pending. After a scroll the index goes back to -1 so each request runs once.
        if (pendingScrollPosition >= 0
                && getCurrentDataList() != null
                && pendingScrollPosition < getCurrentDataList().size()) {
            adapter.notifyDataSetChanged();
            scrollToPosition(pendingScrollPosition);
            pendingScrollPosition = -1;
        }
    }

    /**
     * EventBus calls this on a background thread. It only records the index and posts a message
     * delayed by 100 ms, leaving the adapter and RecyclerView work to messageHandler. The index
     * comes from getSynonymNum for every video type.
     */
    public void onEventBackgroundThread(AssistUpdateEvent event) {
        if (AssistUpdateEvent.AssistUpdateAction.UPDATE_VIDEO_POSITION == event.getAction()) {
            pendingScrollPosition = event.getSynonymNum();
            messageHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the user's last course differs from the loaded one, for example courseId
        // "12" against last course "15". The empty check skips this before the first lazy load.
        if (isVisibleLoaded() && !TextUtils.isEmpty(courseId) && ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null && !courseId.equals(ForeignersApp.currentUser.last_course.course_id)) {
            onLazyLoad();
        }
    }

    /**
     * Binds items straight from the shared list and holds no data of its own.
     */
    private class VideoSeenAdapter extends RecyclerView.Adapter<VideoSeenViewHolder> {

        LayoutInflater inflater;
        public VideoSeenAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public VideoSeenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.item_video_seen_list, parent, false);
            return new VideoSeenViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoSeenViewHolder holder, int position) {
            // Picks the thumbnail and intro text by display_flag. Flags 4, 3 and 2 have their own
            // fields, and any other value uses the cartoon assist thumbnails.
            WordTable wordTable = getCurrentDataList().get(position);
            String thumbUrl = "";
            // For flag 4 the intro is the first c_context entry that starts with the word's name.
            // For example, name "run" with entries "ran away" and "run fast" gives "run fast", and
            // no match leaves the intro empty.
            if (wordTable.display_flag == 4) {
                thumbUrl = wordTable.c_vthumbnailurl;
                String content = "";
                if (wordTable.c_context != null) {
                    for (int i = 0; i < wordTable.c_context.size(); i++) {
                        String cw = wordTable.c_context.get(i);
                        if (cw.startsWith(wordTable.name)) {
                            content = cw;
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(content)) {
                    holder.introView.setText(content);
                } else {
                    holder.introView.setText("");
                }
            } else if (wordTable.display_flag == 3) {
                WordVideoExplain explain = wordTable.videoExplain;
                if (explain != null) {
                    thumbUrl = explain.explain_h_thumbnailuri;
                    holder.introView.setText(explain.getExplain_content());
                } else {
                    holder.introView.setText("");
                }
            } else if (wordTable.display_flag == 2) {
                thumbUrl = wordTable.a_h_thumbnail;
                // An empty horizontal thumbnail falls back to assistThumbnail.
                if (TextUtils.isEmpty(thumbUrl)) {
                    thumbUrl = wordTable.assistThumbnail;
                }
                // Bold and underline tags are removed before Html.fromHtml, so
                // "<strong>ab</strong>c<u>d</u>" shows as plain "abcd".
                String content = wordTable.short_assist.replaceAll("<strong>", "").replaceAll("</strong>", "").replaceAll("<u>", "").replaceAll("</u>", "");
                holder.introView.setText(Html.fromHtml(content));
            } else {
                thumbUrl = wordTable.getCartoonAssistHorizontalThumb();
                if (TextUtils.isEmpty(thumbUrl)) {
                    thumbUrl = wordTable.getCartoonAssistThumb();
                }
                String content = wordTable.short_assist.replaceAll("<strong>", "").replaceAll("</strong>", "").replaceAll("<u>", "").replaceAll("</u>", "");
                holder.introView.setText(Html.fromHtml(content));
            }
            ImageLoader.loadImageWithCache(activity, thumbUrl, holder.thumbView);
            holder.wordView.setText(wordTable.name);
            holder.wordView.setText(wordTable.name);
            // The icon shows only when charge is exactly "yes".
            if ("yes".equals(wordTable.charge)) {
                holder.chargeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.chargeIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return getCurrentDataList() == null ? 0 : getCurrentDataList().size();
        }
    }

    private class VideoSeenViewHolder extends RecyclerView.ViewHolder {

        public RoundRectLayout thumbLayout;
        public ImageView thumbView;
        public ImageView chargeIcon;
        public TextView wordView;
        public TextView introView;

        public VideoSeenViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a click whose position is past the end of the current shared list,
                    // for example after the list was cleared.
                    if (getCurrentDataList() == null || getLayoutPosition() >= getCurrentDataList().size()) {
                        return;
                    }
                    // The activity receives the list type and the clicked item's position as
                    // extras.
                    Intent intent = new Intent(activity, AssistVideoActivity.class);
                    if (videoType == TYPE_SYNONYM) {
                        intent.putExtra("SOURCE_TYPE_KEY", "SYNONYM_SEEN");
                    } else if (videoType == TYPE_EXPLAIN) {
                        intent.putExtra("SOURCE_TYPE_KEY", "EXPLAIN_SEEN");
                    } else {
                        intent.putExtra("SOURCE_TYPE_KEY", "SEEN");
                    }
                    intent.putExtra("current_word_position", getLayoutPosition());
                    startActivity(intent);
                }
            });

            thumbLayout = itemView.findViewById(R.id.video_item_thumb_layout);
            // Rounds the thumbnail corners by 4 dp, converted to pixels for this device.
            thumbLayout.setCornerRadius(DensityUtil.dpToPx(activity, 4.0F));
            thumbView = itemView.findViewById(R.id.video_item_thumb);
            chargeIcon = itemView.findViewById(R.id.video_item_charge);
            wordView = itemView.findViewById(R.id.video_word);
            introView = itemView.findViewById(R.id.video_introduce);
        }
    }

    /**
     * scrollToPositionWithOffset with offset 0 pins the item to the top edge of the list, rather
     * than just bringing it somewhere on screen.
     */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
        LinearLayoutManager mgr = (LinearLayoutManager) recyclerView.getLayoutManager();
        mgr.scrollToPositionWithOffset(position, 0);
    }

    @Override
    protected void onLazyLoad() {
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            courseId = ForeignersApp.currentUser.last_course.course_id;
        }
        loadFirstPage();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisible) {
        // Same course-change check as onResume, run when the fragment becomes visible.
        if (isVisible && !TextUtils.isEmpty(courseId) && ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null && !courseId.equals(ForeignersApp.currentUser.last_course.course_id)) {
            onLazyLoad();
        }
    }

    /**
     * Without a user or a last course nothing is requested and the list stays as it is.
     */
    private void loadFirstPage() {
        if (ForeignersApp.currentUser == null) {
            return;
        }
        if (ForeignersApp.currentUser.last_course == null) {
            return;
        }
        // Resets the cursor first so the request below asks for the first page.
        setLastPosition(0);
        Observable<AssistVideoRespData> assistVideoRespDataObservable;
        if (videoType == TYPE_SYNONYM) {
            assistVideoRespDataObservable = ForeignersApiService.INSTANCE.getSynonymVideoSeenList(ForeignersApp.currentUser.last_course.course_id, getLastPosition());
        } else if (videoType == TYPE_EXPLAIN) {
            assistVideoRespDataObservable = ForeignersApiService.INSTANCE.getExplainVideoSeenList(ForeignersApp.currentUser.last_course.course_id, getLastPosition());
        } else {
            assistVideoRespDataObservable = ForeignersApiService.INSTANCE.getVideoSeenList(ForeignersApp.currentUser.last_course.course_id, getLastPosition());
        }
        // onSubscribe shows the loading state and hides any earlier error before the response
        // arrives.
        assistVideoRespDataObservable.subscribe(new Observer<AssistVideoRespData>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
                showLoading(true);
                setErrorLayoutVisible(false);
            }

            @Override
            public void onNext(AssistVideoRespData respData) {
                showLoading(false);
                // Same cursor rule as load-more: a nonzero np is kept for the next page, and 0
                // hides the footer.
                if (respData != null && respData.info.np != 0) {
                    setLastPosition(respData.info.np);
                    refreshLayout.setIsShowLoadingMoreView(true);
                } else {
                    setLastPosition(0);
                    refreshLayout.setIsShowLoadingMoreView(false);
                }
                // An empty first page shows the no-data view and empties the shared list in place,
                // or creates it if it is null, so items from an earlier course disappear.
                if (respData == null || respData.list == null || respData.list.size() <= 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    setLastPosition(0);
                    if (getCurrentDataList() == null) {
                        resetDataList();
                    } else {
                        getCurrentDataList().clear();
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.setIsShowLoadingMoreView(false);
                    return;
                }
                noDataLayout.setVisibility(View.GONE);
                setCurrentDataList(respData.list);
                adapter.notifyDataSetChanged();
            }

            // A failed request shows the error layout with its reload button.
            @Override
            public void onError(Throwable e) {
                showLoading(false);
                setErrorLayoutVisible(true);
            }

            @Override
            public void onComplete() {
                showLoading(false);
            }
        });
    }

    public void setErrorLayoutVisible(boolean isVisible) {
        if (isVisible) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }
}
