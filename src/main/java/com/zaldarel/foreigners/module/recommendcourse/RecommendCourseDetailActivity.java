/*
 * Shows a recommended course's header and chapter list, and decides for each tapped chapter
 * whether to play it, offer membership or open payment. The course either arrives whole in the
 * launching intent or is fetched by id, after which afterInit runs again with it. Courses with id
 * 2 or 3 load one flat chapter list wrapped into a single group and show a progress title header.
 * Other courses load chapter groups page by page, using the nfid cursor kept in loadMoreId. Every
 * request runs on the io scheduler and delivers on the main thread, and all but the purchase
 * report register in disposables so onDestroy can cancel them.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.CourseChapterGroup;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.main.BuyVipDialog2;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.CourseChapterGroupRespData;
import com.zaldarel.foreigners.net.resp.CourseChapterRespData;
import com.zaldarel.foreigners.net.resp.CourseRespData;
import com.zaldarel.foreigners.net.resp.PartListRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecommendCourseDetailActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Collects the subscriptions of the load requests so onDestroy can dispose them; it is created
     * in initView, so no request may start before initView has run.
     */
    protected CompositeDisposable disposables;

    public static final String HANGVIEW_ID_KEY = "HANGVIEW_ID_KEY";
    /**
     * Only used to report a purchase after a successful payment; when it is empty the report is
     * skipped.
     */
    private String hangViewId;

    private TitleView titleView;
    private View titleBgLayout;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private RecommendCourseHeaderView headerView;
    private CourseChapterTitleView chapterTitleView;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChapterGroupAdapter chapterGroupAdapter;

    private RecommendCourse course;
    private String courseId;
    /**
     * Copied onto a course fetched by id, so that after payment loadCoursePartList can query the
     * parent's part list; an intent-supplied course keeps its own parentId.
     */
    private int parentId;

    private List<CourseChapterGroup> chapterGroups;
    /**
     * Running sum of every vertical dy from the scroll listener, so it falls again when the list
     * scrolls back up.
     */
    private int scrollDistance;
    private boolean windowHasFocus;
    private BuyVipDialog2 buyVipDialog;
    /**
     * Paging cursor: it is reset to 0 before the first grouped page and then set from info.nfid
     * after each page, and only a value above 0 allows another page to be requested.
     */
    private long loadMoreId = 0;
    /**
     * Kept even when the tap does not play anything, so onNewIntent can write the returned
     * achievement onto the last tapped chapter.
     */
    private CourseChapter selectedChapter;
    public static final String RECOMMEND_COURSE_PARENT_KEY = "RECOMMEND_COURSE_PARENT_KEY";
    public static final String RECOMMEND_COURSE_KEY = "RECOMMEND_COURSE_KEY";
    public static final String RECOMMEND_COURSE_ID_KEY = "RECOMMEND_COURSE_ID_KEY";
    public static final String ACHIEVEMENT_KEY = "ACHIEVEMENT_KEY";

    private View.OnClickListener chapterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedChapter = (CourseChapter) v.getTag(R.id.tag_chapter_cover);

            // These early returns come after selectedChapter is stored, so a tap with no user
            // logged in still changes which chapter onNewIntent updates.
            if (ForeignersApp.currentUser == null) return;
            if (selectedChapter == null) return;

            // A course without a product is gated by the membership dialog instead of a per-course
            // payment; the analytics event is logged before the charge check, even when the dialog
            // is shown.
            if (course.product == null) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A13", selectedChapter.name);


                if (selectedChapter.charge == 0) {   // 不是会员资料
                    RecommendCourseDetailActivity.this.startChapterVideo(selectedChapter);
                } else {// 是会员资料
                    if (MembershipManager.getInstance().getRewardCoins() == -1) { // -1 的话 会员资料都可以看。
                        RecommendCourseDetailActivity.this.startChapterVideo(selectedChapter);
                    } else {// 让付费
                        RecommendCourseDetailActivity.this.showBuyVipDialog();
                    }
                }
                return;
            }

            // A course with a product plays a chapter when the course is bought or the chapter is
            // free; otherwise the payment screen opens for course.product.
            if (course.had_buy == 1 || selectedChapter.charge == 0) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A13", selectedChapter.name);
                RecommendCourseDetailActivity.this.startChapterVideo(selectedChapter);
            } else {
                RecommendCourseDetailActivity.this.startVipPay();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_course_detail;
    }

    @Override
    protected void onPreCreate() {
        hangViewId = getIntent().getStringExtra(HANGVIEW_ID_KEY);
        // The intent carries either the whole course or its id plus a parent id; the parent extra
        // is unboxed to int, so it must be present whenever the course is absent.
        course = (RecommendCourse) getIntent().getSerializableExtra(RECOMMEND_COURSE_KEY);
        if (course == null) {
            courseId = (String) getIntent().getSerializableExtra(RECOMMEND_COURSE_ID_KEY);
            parentId = (Integer) getIntent().getSerializableExtra(RECOMMEND_COURSE_PARENT_KEY);
            // finish() does not stop the rest of startup; afterInit checks courseId again before
            // requesting anything.
            if (TextUtils.isEmpty(courseId)) finish();
        }
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();
        refreshLayout = (BGARefreshLayout) findViewById(R.id.recycler_view_refresh);
        refreshLayout.setDelegate(this);
        // Only pulling up to load more is used, which is why onBGARefreshLayoutBeginRefreshing is
        // empty.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true));
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleBgLayout = findViewById(R.id.title_bg_layout);
        titleBgLayout.setAlpha(0f);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                scrollDistance = scrollDistance + dy;
                // Recomputed on every scroll event from the running total, not from the current
                // offset of the list.
                RecommendCourseDetailActivity.this.updateTitleAlpha(scrollDistance);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        chapterGroupAdapter = new ChapterGroupAdapter(activity);
        chapterGroupAdapter.setCoverClickListener(chapterClickListener);
        // This adapter is replaced by the header wrapper in initHeaderWrapper; the wrapper is what
        // the list shows, so refreshes go through headerAndFooterWrapper.
        recyclerView.setAdapter(chapterGroupAdapter);
        initHeaderWrapper();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void afterInit() {
        // Runs at startup and again from loadRecommendCourse once a fetched course is set, which
        // then takes the second branch.
        if (course == null) {
            // 请求数据
            if (!TextUtils.isEmpty(courseId)) {
                loadRecommendCourse();
            }
        } else {
            setHeaderCourse(course);
            // The purchase and VIP flags are given to the adapter before any chapters load, so the
            // first render already uses them.
            chapterGroupAdapter.setPurchased(course.had_buy == 1);
            chapterGroupAdapter.setShowVip(course.product != null);
            if (course.id == 2 || course.id == 3) {
                loadCourseChapters();
            } else {
                loadChapterGroups();
            }
        }
    }

    @Override
    protected void widgetClick(View v) {

    }

    // 获取推荐课程
    public void loadRecommendCourse() {
        ForeignersApiService.INSTANCE.getRecommendCourse(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CourseRespData resp) {
                        showLoading(false);
                        // A response without course_data only hides the loading view; the screen
                        // stays empty and no error is shown.
                        if (resp != null && resp.course_data != null) {
                            course = resp.course_data;
                            course.parentId = parentId;
                            if (course.id == 2 || course.id == 3) {
                                // Must happen before afterInit, so the title view is already a
                                // header when loadCourseChapters reports progress to it.
                                headerAndFooterWrapper.addHeaderView(chapterTitleView);
                                chapterGroupAdapter.setFooterEnabled(false);
                            }
                            afterInit();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    // 获取字母课和音标课的课程章节
    public void loadCourseChapters() {
        ForeignersApiService.INSTANCE.getCourseChapters("" + course.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseChapterRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CourseChapterRespData resp) {
                        showLoading(false);
                        // The flat chapter list has no paging, so the load-more footer is hidden
                        // in both the success and error paths.
                        refreshLayout.setIsShowLoadingMoreView(false);

                        if (resp != null && resp.chapter_list != null) {
                            // When chapter_list is missing, chapterGroups keeps its previous value
                            // (null on a first load) and the adapter is handed that.
                            chapterGroups = new ArrayList<>();
                            CourseChapterGroup group = new CourseChapterGroup();
                            group.courseChapters = (ArrayList<CourseChapter>) resp.chapter_list;
                            chapterGroups.add(group);
                        }
                        chapterGroupAdapter.setGroups(chapterGroups);
                        // Progress is only counted here, for the flat list; grouped courses never
                        // update the chapter title.
                        updateProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    // 获取课程信息
    public void loadCoursePartList(String sid) {
        ForeignersApiService.INSTANCE.getCoursePartList(sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PartListRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PartListRespData resp) {
                        showLoading(false);
                        if (resp != null && resp.list != null) {
                            for (RecommendCourse item : resp.list) {
                                // Only the entry whose id equals the current course copies its
                                // had_buy; if none matches, the flag stays unchanged.
                                if (course.id == item.id) {
                                    course.had_buy = item.had_buy;
                                }
                            }
                            // Called after a successful payment, so the adapter learns the new
                            // purchase state from the server and not from the payment result.
                            chapterGroupAdapter.setPurchased(course.had_buy == 1);
                            headerAndFooterWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("网络异常");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    // 获取分组的课程章节
    public void loadChapterGroups() {
        // Resetting the cursor makes this a fresh first page whose groups replace the current list
        // instead of being appended.
        loadMoreId = 0;
        ForeignersApiService.INSTANCE.getNewCourseChapters("" + course.id, loadMoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseChapterGroupRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CourseChapterGroupRespData resp) {
                        showLoading(false);

                        // When info is absent the cursor stays 0 from the reset, so later
                        // load-more pulls are refused.
                        if (resp.info != null) {
                            loadMoreId = resp.info.nfid;
                            if (loadMoreId > 0) {
                                refreshLayout.setIsShowLoadingMoreView(true);
                            } else {
                                refreshLayout.setIsShowLoadingMoreView(false);
                            }
                        }


                        if (resp.chapterGroupList != null) {
                            chapterGroups = resp.chapterGroupList;
                            chapterGroupAdapter.setGroups(chapterGroups);
                            headerAndFooterWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    public void loadMoreChapterGroups() {
        // Uses the cursor left by the previous page and shows no full-screen loading; the refresh
        // layout's footer shows progress, and endLoadingMore is called in every callback to close
        // it.
        ForeignersApiService.INSTANCE.getNewCourseChapters("" + course.id, loadMoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseChapterGroupRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CourseChapterGroupRespData resp) {
                        refreshLayout.endLoadingMore();


                        if (resp.info != null) {
                            loadMoreId = resp.info.nfid;
                            if (loadMoreId > 0) {
                                refreshLayout.setIsShowLoadingMoreView(true);
                            } else {
                                refreshLayout.setIsShowLoadingMoreView(false);
                            }
                        }

                        if (resp.chapterGroupList != null) {
                            // Appends to the list built by loadChapterGroups, so that first page
                            // must have loaded before this runs.
                            chapterGroups.addAll(resp.chapterGroupList);
                            chapterGroupAdapter.setGroups(chapterGroups);
                            headerAndFooterWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endLoadingMore();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }
                });
    }

    public void reportWidgetsBuy(final String hangViewId, final String productId) {
        // Returns without a request when either id is empty; the result is ignored and the
        // subscription is not added to disposables.
        if (TextUtils.isEmpty(hangViewId) || TextUtils.isEmpty(productId)) return;
        ForeignersApiService.INSTANCE.reportWidgetsBuy(hangViewId, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData resp) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 更新顶部进度
    private void updateProgress() {
        // Example: groups of 3 and 2 chapters with one chapter whose achievement is above 0 give
        // complete 1, total 5; null groups and null chapter lists count toward neither total.
        int completeCount = 0;
        int totalCount = 0;
        if (chapterGroups == null) {
            return;
        }

        for (int i = 0; i < chapterGroups.size(); i++) {
            CourseChapterGroup group = chapterGroups.get(i);
            if (group == null) continue;
            List<CourseChapter> chapters = group.courseChapters;
            if (chapters == null) continue;
            totalCount = totalCount + chapters.size();
            for (int j = 0; j < chapters.size(); j++) {
                CourseChapter chapter = chapters.get(j);
                if (chapter.achievement > 0) {
                    completeCount++;
                }
            }
        }
        headerAndFooterWrapper.notifyDataSetChanged();
        updateChapterTitle(completeCount, totalCount);
    }

    // 初始化 headerWrapper
    private void initHeaderWrapper() {
        // The wrapper places its header views before the adapter's rows, and the header added
        // first appears first.
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(chapterGroupAdapter);
        headerView = new RecommendCourseHeaderView(activity);
        headerAndFooterWrapper.addHeaderView(headerView);
        chapterTitleView = new CourseChapterTitleView(activity);
        // Decided here from the course passed in the intent. A course fetched later by id gets the
        // chapter-title header in loadRecommendCourse.
        if (course != null && (course.id == 2 || course.id == 3)) {
            headerAndFooterWrapper.addHeaderView(chapterTitleView);
            chapterGroupAdapter.setFooterEnabled(false);
        } else {
            chapterGroupAdapter.setFooterEnabled(true);
        }
        recyclerView.setAdapter(headerAndFooterWrapper);
    }

    private void updateTitleAlpha(int scrollTotal) {
        if (titleBgLayout == null) return;
        // Alpha grows linearly over the first 180 of scroll: a total of 90 gives 0.5, anything
        // above 180 is fixed at 1, and scrolling back lowers it again.
        if (scrollTotal > 180) {
            titleBgLayout.setAlpha(1);
            return;
        }
        float percent = (float) scrollTotal / 180f;
        titleBgLayout.setAlpha(percent);
    }

    private void showBuyVipDialog() {
        // Prevents a second dialog from stacking on one that is still showing.
        if (buyVipDialog != null && buyVipDialog.isShowing()) {
            return;
        }
        if (course != null) {
            String name = course.name;
            // Course id 3 gets one label and every other id gets the other.
            String tag = course.id == 3 ? "音标课" : "字母课";
            buyVipDialog = BuyVipDialog2.show(activity, name, tag, 1);
        }
    }

    private void startChapterVideo(CourseChapter chapter) {
        Intent intent = new Intent(activity, ChapterVideoActivity.class);
        intent.putExtra("CHAPTER_KEY", chapter);
        activity.startActivity(intent);
    }

    private void startVipPay() {
        Intent payIntent = new Intent(activity, VipPayActivity.class);
        payIntent.putExtra("PAY_PRODUCT_KEY", course.product);
        payIntent.putExtra("PAY_SOURCE_KEY", "课程-" + course.name);
        // Request code 1; onActivityResult only checks the result code.
        startActivityForResult(payIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result code 1 this screen also returns result 1 to its caller, reports the purchase
        // and reloads had_buy from the parent's part list.
        if (resultCode == 1) {
            if (course.product != null) {
                setResult(1);
                reportWidgetsBuy(hangViewId, course.product.id);
                loadCoursePartList(course.parentId + "");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (selectedChapter != null) {
            // If the extra is absent the achievement is set back to 0.
            int achievement = intent.getIntExtra(ACHIEVEMENT_KEY, 0);
            selectedChapter.achievement = achievement;
            // For course 3 this study plan call runs on every new intent that follows a tap,
            // regardless of the achievement value.
            if (course.id == 3) {
                StudyPlanManager.getInstance().addMasterProgress(36, 1);
            }
            // Redraws the list so the updated chapter achievement becomes visible.
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    }

    // 更新顶部进度
    private void updateChapterTitle(int complete, int total) {
        // For course 3 the same study plan call runs each time progress is counted with at least
        // one completed chapter.
        if (course.id == 3) {
            if (complete > 0) {
                StudyPlanManager.getInstance().addMasterProgress(36, 1);
            }
        }
        // The current window focus state is forwarded as the third argument, so the result differs
        // between a focused and an unfocused window.
        if (windowHasFocus) {
            chapterTitleView.updateProgress(complete, total, true);
        } else {
            chapterTitleView.updateProgress(complete, total, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        windowHasFocus = hasFocus;
    }

    @Override
    protected void onDestroy() {
        if (disposables != null) {
            // Disposing stops pending callbacks from touching views after the activity is gone.
            disposables.dispose();
        }
        super.onDestroy();
    }

    private void setHeaderCourse(RecommendCourse course) {
        headerView.bindCourse(course);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true only when the cursor says another page exists and the request has started;
        // false tells the layout that nothing is loading.
        if (loadMoreId > 0) {
            loadMoreChapterGroups();
            return true;
        }
        return false;
    }
}
