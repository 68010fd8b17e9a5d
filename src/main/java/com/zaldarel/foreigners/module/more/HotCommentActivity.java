/*
 * Shows a list of user comments fetched from the API in a RecyclerView inside a pull-to-refresh
 * layout. At startup afterInit calls stopRefreshing, which starts the layout's refresh and so
 * reaches onBGARefreshLayoutBeginRefreshing. That method requests the list and points the shared
 * comments field at the response. The adapter reads that field directly on every call, and
 * loadMoreComments appends to the same list. initView must run before afterInit because it creates
 * refreshLayout and compositeDisposable. Every subscription is added to compositeDisposable, which
 * onDestroy clears.
 */
package com.zaldarel.foreigners.module.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.HotComment;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.HotCommentRespData;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.HotCommentItemView;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HotCommentActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private TitleView titleView;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private HotCommentAdapter adapter;
    /**
     * Null until the first successful response; getItemCount treats null as an empty list.
     */
    private List<HotComment> comments;

    /**
     * Zero means the first page: onNext then hides the load-more view, and
     * onBGARefreshLayoutBeginLoadingMore declines to load.
     */
    private long page = 0;

    /**
     * Each request adds its Disposable here in onSubscribe, so onDestroy can stop results reaching
     * views that are gone.
     */
    protected CompositeDisposable compositeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_comment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
    }

    @Override
    protected void initView() {
        // Created before any refresh can start, because every request adds to it in onSubscribe.
        compositeDisposable = new CompositeDisposable();
        titleView = findViewById(R.id.title_view);
        titleView.setDivideShow(true);
        titleView.setTitleCenterContent("用户评价");

        refreshLayout = findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        // With pull-down turned off, a refresh starts only from code, through beginRefreshing.
        refreshLayout.setPullDownRefreshEnable(false);
        // The true argument turns on the holder's load-more view.
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true));
        recyclerView = findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The adapter has no data of its own; it reads the outer comments field on each call.
        adapter = new HotCommentAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void afterInit() {
        // beginRefreshing shows the header and calls the delegate, which loads the first page.
        stopRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {

        // Resets to the first page before the request, so the page checks in onNext take the
        // first-page branch.
        page = 0;
        ForeignersApiService.INSTANCE.getHotCommentList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotCommentRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HotCommentRespData respData) {
                        // Ends the header first, so it also hides when respData is null.
                        refreshLayout.endRefreshing();
                        if (respData != null) {
                            if (respData.info != null) {
                                if (page == 0) {
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                } else {
                                    refreshLayout.setIsShowLoadingMoreView(true);
                                }
                            }
                            if (comments != null) {
                                comments.clear();
                            } else {
                                comments = new ArrayList<HotComment>();
                            }
                            // The field now holds the response list itself. Because the adapter
                            // reads the field on every call, notifyDataSetChanged shows the new
                            // list, and a null list counts as zero items.
                            comments = respData.list;
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure both the header and the load-more view are hidden, and the
                        // user sees a toast.
                        refreshLayout.endRefreshing();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endRefreshing();
                    }
                });
    }

    /**
     * Starts a refresh from code, which shows the header and calls
     * onBGARefreshLayoutBeginRefreshing.
     */
    public void stopRefreshing() {
        refreshLayout.beginRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no loading started, so it does not show its
        // loading-more state.
        if (page == 0) {
            return false;
        }
        // 上拉加载更多
        loadMoreComments();
        return true;
    }

    /**
     * Calls the same endpoint as a refresh, with no page argument, and appends what it gets
     * instead of replacing.
     */
    private void loadMoreComments() {
        ForeignersApiService.INSTANCE.getHotCommentList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotCommentRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HotCommentRespData respData) {
                        refreshLayout.endLoadingMore();
                        if (respData != null) {
                            if (respData.info != null) {
                                if (page == 0) {
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                } else {
                                    refreshLayout.setIsShowLoadingMoreView(true);
                                }
                            }
                            // Appends to the list a refresh put in comments, so a refresh must
                            // have succeeded first.
                            comments.addAll(respData.list);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike a refresh failure, this path shows no toast; it only ends loading
                        // and hides the footer.
                        refreshLayout.endLoadingMore();
                        refreshLayout.setIsShowLoadingMoreView(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }
                });
    }

    private class HotCommentAdapter extends RecyclerView.Adapter<HotCommentViewHolder> {

        LayoutInflater inflater;

        public HotCommentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(HotCommentViewHolder holder, final int position) {
            HotComment comment = comments.get(position);
            holder.commentItemView.setHotComment(comment);
            // Only the last row hides its divider. For example, with 3 items position 2 hides it
            // while 0 and 1 show it. Both branches are needed because recycled views keep their
            // old state.
            if (position == comments.size() - 1) {
                holder.commentItemView.setDividerVisible(false);
            } else {
                holder.commentItemView.setDividerVisible(true);
            }
        }

        @Override
        public HotCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent only
            // supplies layout params.
            return new HotCommentViewHolder(inflater.inflate(R.layout.item_hot_comment, parent, false));
        }

        @Override
        public int getItemCount() {
            if (comments == null) {
                return 0;
            } else {
                return comments.size();
            }
        }
    }

    /**
     * Holds the custom item view looked up once, so binding needs no findViewById.
     */
    private class HotCommentViewHolder extends RecyclerView.ViewHolder {

        private HotCommentItemView commentItemView;

        public HotCommentViewHolder(View itemView) {
            super(itemView);

            commentItemView = itemView.findViewById(R.id.hot_comment_item_view);
        }
    }

}
