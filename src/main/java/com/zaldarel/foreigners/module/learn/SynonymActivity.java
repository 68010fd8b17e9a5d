/*
 * Shows a paged synonym course as a scrolling list of sections, and drives each section through
 * study states as the user returns from learn and test screens. Each server page becomes a
 * SynonymGroup: later pages are inserted at the top through pull-down refresh or reaching the top,
 * and earlier pages are appended at the bottom through load-more or reaching the bottom.
 * assignPositions maps every section to its adapter row, and those positions, together with
 * unit_index and index, are what the delayed Handler messages use to refresh, scroll to and unlock
 * neighbouring sections. VIP purchase data from loadBuyInfo gates charged sections and fills the
 * header badge.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.SynonymGroup;
import com.zaldarel.foreigners.data.bean.SynonymSection;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.course.SynonymSectionGroupAdapter;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.SynonymCourseRespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.SynonymCoursePopupWindow;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.reactivex.annotations.NonNull;

/**
 * Acts as the refresh-layout delegate, so pull-down and load-more gestures arrive in the two
 * onBGARefreshLayout callbacks below.
 */
public class SynonymActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Intent key for a long end time, which is read in onPreCreate and forwarded unchanged to the
     * product list screen.
     */
    public static final String EXTRA_END_TIME = "END_TIME_KEY";

    private ImageView closeButton;
    private RelativeLayout buyInfoLayout;
    private ImageView productTypeView;
    private StrokeGradientTextView daysText;

    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SynonymSectionGroupAdapter adapter;
    /**
     * One group per loaded page, ordered from the latest page at index 0 to the earliest at the
     * end, which matches top-to-bottom display order.
     */
    private List<SynonymGroup> groups;
    private SynonymSection currentSection;
    /**
     * Defaults to 0 when the launching intent carries no end time.
     */
    private long endTime;
    private VipProduct vipProduct;
    /**
     * Time of the last accepted section click, used to drop clicks that arrive within one second
     * of it.
     */
    private long lastClickTime = 0;

    /**
     * firstPage and lastPage are the lowest and highest page numbers loaded so far; -1 means
     * nothing has loaded yet, which makes the first refresh request page -1 so the server picks
     * the starting page.
     */
    private int firstPage = -1;
    private int lastPage = -1;
    /**
     * Page count reported by the initial response; valid pages run from 0 to totalPages - 1.
     */
    private int totalPages = 0;
    /**
     * Guards only loadCourse, so two later-page requests never overlap; loadEarlierCourse does not
     * check it.
     */
    private boolean loadingCourse = false;
    private CompositeDisposable disposables = new CompositeDisposable();

    private int screenHeight = 0;
    /**
     * Reaching the bottom fetches the next earlier page, and reaching the top fetches the next
     * later page, each only while such a page exists.
     */
    private DualScrollListener scrollListener = new DualScrollListener() {
        @Override
        public void onReachBottom() {
            if (firstPage > 0) {
                loadEarlierCourse(firstPage - 1);
            }
        }

        @Override
        public void onReachTop() {
            if (lastPage < totalPages - 1) {
                loadCourse(lastPage + 1);
            }
        }
    };
    /**
     * Runs on the main thread and carries the delayed UI steps: 2 redraws a section after a state
     * change, 3 redraws the row after a group's last section, 4 scrolls, and 5 advances the
     * current section.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: {
                    SynonymSection sec = (SynonymSection) msg.obj;
                    if (sec != null) {
                        adapter.notifyItemChanged(sec.position);
                        // A section that has just been animated into the final state 3 unlocks the
                        // section above it. The unlocked section gets status 1, so its own message
                        // 2 does not chain any further.
                        if (sec.status == 3) {
                            if (sec.animated) {
                                unlockPreviousSection();
                            }
                        }
                    }
                }
                break;
                // assignPositions puts one trailing row after a group's last section, so last
                // position + 1 is that trailing row.
                case 3: {
                    SynonymGroup group = (SynonymGroup) msg.obj;
                    if (group != null) {
                        adapter.notifyItemChanged(group.sections.get(group.sections.size() - 1).position + 1);
                    }
                }
                    break;
                case 4:
                    scrollToCurrentSection();
                    break;
                case 5:
                    completeCurrentSection();
                    break;

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_synonym;
    }

    /**
     * Reads the intent before the layout is built, so endTime is already set when openProductList
     * can run.
     */
    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        Intent intent = getIntent();
        endTime = intent.getLongExtra(EXTRA_END_TIME, 0);
    }

    /**
     * Only result code 1 counts. After learning, the section advances after 300 ms. After a test,
     * the list first scrolls at 300 ms and the section advances at 800 ms, so the scroll has
     * started before the state animation. After a purchase, the VIP data is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            switch (requestCode) {
                case 1:
                    messageHandler.sendEmptyMessageDelayed(5, 300);
                    break;
                case 2:
                    messageHandler.sendEmptyMessageDelayed(4, 300);
                    messageHandler.sendEmptyMessageDelayed(5, 800);
                    break;
                case 3:
                    loadBuyInfo();
                    break;
            }
        }
    }

    /**
     * Pending messages are removed first so that no delayed step touches views or the adapter
     * after destruction; disposing then cancels the tracked network calls.
     */
    @Override
    protected void onDestroy() {
        messageHandler.removeCallbacksAndMessages(null);
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initView() {
        // Cached for showSectionPopup, which uses it to decide whether the popup fits below the
        // tapped row.
        screenHeight = ScreenUtil.getScreenHeight(activity);

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        buyInfoLayout = findViewById(R.id.buy_info);
        productTypeView = findViewById(R.id.product_type);
        daysText = findViewById(R.id.days);
        // Stays hidden until refreshBuyInfo confirms a purchase.
        buyInfoLayout.setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder viewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true);
        refreshLayout.setRefreshViewHolder(viewHolder);

        recyclerView = findViewById(R.id.section_list_view);
        // Without an item animator, the notifyItemChanged calls redraw rows directly, leaving the
        // state animation to the row itself.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        // Overrides smooth scrolling to take 150 ms per inch of travel. At 480 dpi that is 0.3125
        // ms per pixel, so a 1000-pixel scroll takes about 312 ms.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(SynonymActivity.this.recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 150f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SynonymSectionGroupAdapter(activity);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clicks within 1000 ms of the last accepted one are ignored. An accepted click
                // plays the tab sound and opens the popup 150 ms later.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                    lastClickTime = System.currentTimeMillis();
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSectionPopup(view);
                        }
                    }, 150);
                } else {
                    return;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Nothing loads without a logged-in user. beginRefreshing triggers the delegate callback,
        // which makes the first loadCourse(-1) call.
        if (ForeignersApp.currentUser != null) {
            groups = new ArrayList<>();
            loadBuyInfo();
            refreshLayout.beginRefreshing();
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * On the first refresh, page -1 is requested. Later refreshes request the next later page, and
     * nothing is requested once lastPage is the final page.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (lastPage == -1) {
            loadCourse(-1);
        } else if (lastPage < totalPages - 1) {
            loadCourse(lastPage + 1);
        }
    }

    /**
     * Returning true starts an earlier-page load, and false reports that nothing is being loaded
     * because page 0 is already present.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (firstPage > 0) {
            loadEarlierCourse(firstPage - 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches a later page, or the server-chosen starting page when page is -1, and adds it at the
     * top of the list; in every case the last step updates whether pull-down refresh may continue.
     */
    private void loadCourse(final int page) {
        if (loadingCourse) {
            return;
        }
        loadingCourse = true;
        ForeignersApiService.INSTANCE.getSynonymCourse(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SynonymCourseRespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(@NonNull SynonymCourseRespData listResp) {
                        refreshLayout.endRefreshing();
                        loadingCourse = false;
                        // A null response or list clears the loading state but leaves pages and
                        // groups untouched.
                        if (listResp != null && listResp.list != null) {
                            // Initial load: the returned current page becomes both ends of the
                            // loaded range, and load-more is offered only if earlier pages exist,
                            // that is if current > 0.
                            if (page == -1) {
                                firstPage = listResp.info.current;
                                lastPage = listResp.info.current;
                                totalPages = listResp.info.total;
                                if (firstPage > 0) {
                                    scrollListener.onBottomLoaded(true);
                                    refreshLayout.setIsShowLoadingMoreView(true);
                                } else {
                                    scrollListener.onBottomLoaded(false);
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                }
                                groups = new ArrayList<>();
                                groups.add(buildGroup(listResp));
                                assignPositions(groups);
                                // Must run after assignPositions, because it reads the positions
                                // and indexes the sections through group 0; it also requests the
                                // next later page at once.
                                initCurrentSection(groups);

                                adapter.setGroups(groups);
                                // Jumps without animation to the chosen section's row, so the user
                                // starts at their current place.
                                if (currentSection != null) {
                                    recyclerView.scrollToPosition(currentSection.position);
                                }
                            } else {
                                // Later pages go at index 0, so every existing section's position
                                // shifts down. assignPositions recomputes all of them before the
                                // insert notification.
                                lastPage = page;
                                groups.add(0, buildGroup(listResp));
                                assignPositions(groups);

                                // A group occupies its sections plus one leading and one trailing
                                // item, so an empty page still adds two items.
                                // +2 为新组的头尾两项
                                adapter.notifyItemRangeInserted(0, listResp.list.size() + 2);
                            }

                            // Pull-down refresh and top loading stay enabled only while a page
                            // beyond lastPage exists.
                            if (lastPage >= totalPages - 1) {
                                refreshLayout.setPullDownRefreshEnable(false);
                                scrollListener.onTopLoaded(false);
                            } else {
                                refreshLayout.setPullDownRefreshEnable(true);
                                scrollListener.onTopLoaded(true);
                            }
                        }
                    }

                    // A failure clears the loading flag so a later attempt can run again, hides
                    // load-more, and shows a short error toast.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        refreshLayout.endRefreshing();
                        loadingCourse = false;
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("\u52a0\u8f7d\u6570\u636e\u5931\u8d25");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endRefreshing();
                        loadingCourse = false;
                    }
                });
    }

    /**
     * Fetches an earlier page and appends it as the last group. Positions of existing rows do not
     * change, but they are recomputed anyway before a full redraw.
     */
    private void loadEarlierCourse(final int page) {
        ForeignersApiService.INSTANCE.getSynonymCourse(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SynonymCourseRespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(@NonNull SynonymCourseRespData listResp) {
                        refreshLayout.endLoadingMore();
                        if (listResp != null && listResp.list != null) {
                            // The load-more affordance stays on only while pages below firstPage
                            // remain; at page 0 it is turned off.
                            firstPage = page;
                            if (firstPage > 0) {
                                scrollListener.onBottomLoaded(true);
                                refreshLayout.setIsShowLoadingMoreView(true);
                            } else {
                                scrollListener.onBottomLoaded(false);
                                refreshLayout.setIsShowLoadingMoreView(false);
                            }

                            groups.add(buildGroup(listResp));
                            assignPositions(groups);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // On failure, bottom loading is switched off entirely, so only another refresh
                    // can offer earlier pages again.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        refreshLayout.endLoadingMore();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        scrollListener.onBottomLoaded(false);
                        ToastUtils.showShort("\u52a0\u8f7d\u6570\u636e\u5931\u8d25");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }
                });
    }

    /**
     * Picks the section the user is on, using the single group of the initial load.
     */
    private void initCurrentSection(List<SynonymGroup> groupList) {
        if (groupList != null & groupList.size() == 1) {
            // Walks from the last index down to 0, which after the reverse in buildGroup is server
            // order. The first section in state 1 or 2 becomes current. Otherwise the first
            // section in state 0 is raised to 1, becomes current and is reported. Sections in
            // state 3 are skipped. Every section after the chosen one is forced back to state 0.
            // Example: statuses [0,0,2,3,3] give current at index 2, with indexes 1 and 0 set to
            // 0.
            for (int i = groupList.get(0).sections.size() - 1; i >= 0; --i) {
                if (currentSection == null) {
                    if (groupList.get(0).sections.get(i).status > 0 && groupList.get(0).sections.get(i).status < 3) {
                        currentSection = groupList.get(0).sections.get(i);
                    } else {
                        if (groupList.get(0).sections.get(i).status == 0) {
                            groupList.get(0).sections.get(i).status = 1;
                            currentSection = groupList.get(0).sections.get(i);
                            reportStudy(currentSection);
                        }
                    }
                    // If every section is in state 3 and a later page exists, index 0 is opened
                    // with status 1 so there is always a current section; this case is not
                    // reported to the server.
                    if (i == 0 && currentSection == null && lastPage < totalPages - 1) {
                        groupList.get(0).sections.get(i).status = 1;
                        currentSection = groupList.get(0).sections.get(i);
                    }

                    // Runs once, on the iteration that sets currentSection. Task progress is the
                    // number of sections before this one, so section number 4 records 3.
                    if (currentSection != null) {
                        if (currentSection.number > 1) {
                            StudyPlanManager.getInstance().setMasterTaskProgress(35, currentSection.number - 1);
                        }
                        saveProgress(currentSection);
                    }
                } else {
                    // Reached only after a current section has been chosen.
                    groupList.get(0).sections.get(i).status = 0;
                }
            }
        }
        // Ignores its argument and asks for the next later page. loadingCourse has already been
        // cleared in onNext, so the request is not blocked.
        triggerScrollNext(currentSection);
    }

    /**
     * Takes the page's list and reverses it, so higher-index sections appear lower in the list and
     * the top row is the section studied last.
     */
    private SynonymGroup buildGroup(SynonymCourseRespData resp) {
        SynonymGroup group = new SynonymGroup();
        group.group_word_cnt = resp.group_word_cnt;

        group.sections = resp.list;
        Collections.reverse(group.sections);
        return group;
    }

    /**
     * Each group takes one leading row, its sections, then one trailing row. With two groups of 2
     * and 3 sections, group 0 uses rows 0 to 3 with sections at 1 and 2, and group 1 uses rows 4
     * to 8 with sections at 5, 6 and 7.
     */
    private void assignPositions(List<SynonymGroup> groupList) {
        if (groupList != null & groupList.size() > 0) {
            int prefix = 0;
            for (int i = 0; i < groupList.size(); ++i) {
                ++prefix;
                for (int j = 0; j < groupList.get(i).sections.size(); ++j) {
                    groupList.get(i).sections.get(j).index = j;//在组里面的位置
                    groupList.get(i).sections.get(j).unit_index = i; //组索引
                    groupList.get(i).sections.get(j).position = prefix;// 在list数据源中的真实位置数就是groupList.sections的adapter所对应的item index
                    ++prefix;
                }
                ++prefix;
            }
        }
    }

    /**
     * Stores the progress as "reached,total" for the section's group. Because index counts from
     * the top, reached is size - index, so index 4 in a 5-section group saves "1,5". If unit_index
     * has no matching group, "0,100" is saved.
     */
    private void saveProgress(SynonymSection section) {
        int targetTriggerCount = 100;    //当前组的学习单元数
        int triggerCount = 0;           //当前组已学到的学习单元数
        if (section != null) {
            if (groups.size() > section.unit_index) {
                targetTriggerCount = groups.get(section.unit_index).sections.size();
                triggerCount = targetTriggerCount - section.index;
            }
            //保存到sp中
            PreferenceUtil.putString(ForeignersApp.appContext, "USER_SYNONYM_PROGRESS_KEY", triggerCount + "," + targetTriggerCount);
        }
    }

    /**
     * 点击单元后弹出学习/测试窗口
     */
    private void showSectionPopup(View view) {
        // The tapped row's tag replaces currentSection, so later learn or test results advance
        // this section and not the one chosen at load.
        currentSection = (SynonymSection) view.getTag();
        float originTranslationX = view.getTranslationX();
        if (currentSection != null) {
            final SynonymCoursePopupWindow window = new SynonymCoursePopupWindow(activity);
            int[] dimen = window.configure(currentSection.number, currentSection.title, currentSection.status, new SynonymCoursePopupWindow.ActionListener() {
                @Override
                public void onTest() {
                    // Charged sections open the product list while no VIP product is known;
                    // otherwise the test or learn screen opens for the section's wid.
                    if (currentSection.charge == 1 && vipProduct == null) {
                        openProductList();
                    } else {
                        openTestActivity(currentSection.wid);
                    }
                }

                @Override
                public void onLearn() {
                    if (currentSection.charge == 1 && vipProduct == null) {
                        openProductList();
                    } else {
                        openLearnActivity(currentSection.wid, currentSection.title);
                    }
                }
            });
            // configure returns the popup's width and height, and these size the placement below.
            int offset = DensityUtil.dp2px(activity, 2.0F);
            int[] windowPos = new int[2];
            int[] location = new int[2];
            int window_width;
            int window_height;
            int direction = 0;
            window_width = dimen[0];
            window_height = dimen[1];
            int popup_y_direction = 1;
            view.getLocationOnScreen(location);
            windowPos[1] = location[1] + view.getHeight();
            // The popup goes below the row unless its bottom would pass screenHeight, in which
            // case it goes above. Example: a row at y=1500, 100 high, with a 400-high popup on a
            // 1920 screen gives 2000 > 1920, so y = 1100.
            if (windowPos[1] + window_height > screenHeight) {
                windowPos[1] = location[1] - window_height;
                popup_y_direction = -1;
            }
            // The row's horizontal shift picks the alignment. Shifted left, the popup aligns to
            // the row's left edge. Shifted right, it aligns to the right edge. Unshifted, it is
            // centred: a row at x=100 with width 200 and a popup 300 wide gives x = 50. The
            // direction also picks the popup's background.
            if (originTranslationX < 0) {
                direction = -1;
                windowPos[0] = location[0] - offset;
            } else if (originTranslationX > 0) {
                direction = 1;
                windowPos[0] = location[0] + view.getWidth()
                        - window_width + offset;
            } else {
                direction = 0;
                windowPos[0] = location[0] - (window_width - view.getWidth()) / 2;
            }
            window.setBackgroundByDirection(direction, popup_y_direction);
            window.showAtLocation(view, Gravity.NO_GRAVITY, windowPos[0], windowPos[1]);

        }
    }

    private void triggerScrollNext(SynonymSection section) {
        scrollListener.onReachTop();
    }

    /**
     * Opens the section above the current one: the previous index in the same group, or the last
     * section of the group above when current is at index 0. The opened section gets status 1 and
     * is reported and saved, and message 2 redraws it after 200 ms. currentSection itself is not
     * moved.
     */
    private void unlockPreviousSection() {
        if (currentSection != null) {
            if (currentSection.index > 0) {
                SynonymSection action_seec = groups.get(currentSection.unit_index).sections.get(currentSection.index - 1);
                action_seec.animated = true;
                action_seec.status = 1;
                reportStudy(action_seec);
                saveProgress(action_seec);
                // Only the same-group branch also asks for the next later page.
                triggerScrollNext(action_seec);
                final SynonymSection finalSec = action_seec;
                Message msg = new Message();
                msg.what = 2;
                msg.obj = finalSec;
                messageHandler.sendMessageDelayed(msg, 200);
            } else {
                if (currentSection.unit_index > 0) {
                    List<SynonymSection> sections = groups.get(currentSection.unit_index - 1).sections;
                    SynonymSection action_seec = sections.get(sections.size() - 1);
                    action_seec.animated = true;
                    action_seec.status = 1;
                    reportStudy(action_seec);
                    saveProgress(action_seec);
                    final SynonymSection finalSec = action_seec;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = finalSec;
                    messageHandler.sendMessageDelayed(msg, 200);
                }
            }
        }
    }

    /**
     * Request code 1 ties the result to the delayed message 5 in onActivityResult.
     */
    private void openLearnActivity(String wid, String title) {
        Intent intent = new Intent(this, SynonymLearnActivity.class);
        intent.putExtra("SYNONYM_WORD_ID_KEY", wid);
        intent.putExtra("SYNONYM_TITLE_KEY", title);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 3 makes a successful return reload buy info, so a purchase unlocks charged
     * sections.
     */
    private void openProductList() {
        Intent intent = new Intent(this, SynonymProductListActivity.class);
        intent.putExtra("END_TIME_KEY", endTime);
        startActivityForResult(intent, 3);
    }

    /**
     * Request code 2 makes a successful return scroll first and then advance the section.
     */
    private void openTestActivity(String wid) {
        Intent intent = new Intent(this, SynonymTestActivity.class);
        intent.putExtra("SYNONYM_WORD_ID_KEY", wid);
        startActivityForResult(intent, 2);
    }

    /**
     * Keeps only the first product in the list, or null when the list is missing or empty. Errors
     * are ignored and leave the previous vipProduct in place.
     */
    private void loadBuyInfo() {
        ForeignersApiService.INSTANCE.getBuyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(@NonNull VipProductRespData vipProductRespData) {
                        if (vipProductRespData != null && vipProductRespData.product_list != null && vipProductRespData.product_list.size() > 0) {
                            vipProduct = vipProductRespData.product_list.get(0);
                        } else {
                            vipProduct = null;
                        }
                        refreshBuyInfo();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The badge appears only when had_buy is 1. A vip_days value of 30, 180 or 365 picks the icon,
     * and any other value keeps whatever background the view already has.
     */
    private void refreshBuyInfo() {
        if (vipProduct == null || vipProduct.had_buy != 1) {
            buyInfoLayout.setVisibility(View.GONE);
        } else {
            buyInfoLayout.setVisibility(View.VISIBLE);
            if (vipProduct.vip_days == 30) {
                productTypeView.setBackgroundResource(R.mipmap.watch_1);
            } else if (vipProduct.vip_days == 180) {
                productTypeView.setBackgroundResource(R.mipmap.watch_2);
            } else if (vipProduct.vip_days == 365) {
                productTypeView.setBackgroundResource(R.mipmap.watch_3);
            }
            int days = 0;
            // An empty expiry, or the literal text "null", leaves days at 0. Otherwise the count
            // from today to expiry is shown, clamped so an expired product shows 0.
            if (!TextUtils.isEmpty(vipProduct.expiry_time) && !"null".equals(vipProduct.expiry_time)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(System.currentTimeMillis());
                String today = simpleDateFormat.format(date);
                days = DateUtils.daysBetween(today, vipProduct.expiry_time);
                if (days < 0) {
                    days = 0;
                }
            }
            daysText.setContent("x " + days);
        }
    }

    /**
     * Sends the section's number, wid and status to the server. The outcome is ignored and the
     * subscription is not added to disposables, so onDestroy does not cancel it.
     */
    private void reportStudy(final SynonymSection section) {
        if (section == null) {
            return;
        }
        ForeignersApiService.INSTANCE.reportSynonymStudy(section.number, section.wid, section.status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RespData respData) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 当前单元进入下一状态，并触发动画
     */
    private void completeCurrentSection() {
        // Advances the current section by one state and stops at 3, so a repeated result cannot
        // push it past 3. Reaching 3 records its number as task progress. The state is reported
        // and saved, and message 2 is posted without delay; for state 3 that message also unlocks
        // the section above.
        if (currentSection != null && currentSection.status != 3) {
            currentSection.animated = true;
            ++currentSection.status;
            if (currentSection.status == 3) {
                StudyPlanManager.getInstance().setMasterTaskProgress(35, currentSection.number);
            }
            reportStudy(currentSection);
            saveProgress(currentSection);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = currentSection;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Scrolls to the section that unlockPreviousSection would open, using the same neighbour rule.
     * At the top of group 0 it scrolls to position - 1, which is the group's leading row.
     */
    private void scrollToCurrentSection() {
        if (currentSection != null) {
            if (currentSection.index > 0) {
                SynonymSection action_seec = groups.get(currentSection.unit_index).sections.get(currentSection.index - 1);
                recyclerView.smoothScrollToPosition(action_seec.position);
            } else {
                if (currentSection.unit_index > 0) {
                    List<SynonymSection> sections = groups.get(currentSection.unit_index - 1).sections;
                    SynonymSection action_seec = sections.get(sections.size() - 1);
                    recyclerView.smoothScrollToPosition(action_seec.position);
                } else {
                    recyclerView.smoothScrollToPosition(currentSection.position - 1);
                }
            }
        }
    }
}
