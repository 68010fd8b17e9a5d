/*
 * Shows the current user's course progress as a vertical list of units, where each unit's sections
 * get a progress value from the number of words studied. Loading starts in onLazyLoad, which puts
 * the "init" sentinel in maxUnitId and begins a pull-down refresh; the refresh callback then runs
 * loadSections. Later units are prepended at the top through pull-down or by reaching the top, and
 * earlier units are appended at the bottom through load-more or by reaching the bottom. All
 * loaders share sectionGroups, the adapter positions written by assignPositions and
 * currentSection, so these must be updated before the adapter is notified. When checkAndRefresh
 * sees more studied words, animateProgress and the Handler chain fill each finished section in
 * turn and scroll to the next one above it.
 */
package com.zaldarel.foreigners.module.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.Section;
import com.zaldarel.foreigners.data.bean.SectionGroup;
import com.zaldarel.foreigners.data.bean.UnitSection;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.PlanTask;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.module.learn.DualScrollListener;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own refresh-layout delegate, so both pull-down and load-more gestures come back into
 * this class's loaders.
 */
public class CourseProgressFragment extends NewBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refreshLayout;
    private RecyclerView sectionList;
    private CommonSectionGroupAdapter adapter;
    private SectionClickListener listener;
    /**
     * Id of the next earlier unit to load below the list; empty means the bottom has been reached
     * and load-more is turned off.
     */
    private String minUnitId = "";
    /**
     * Id of the next later unit to load above the list. It holds the "init" sentinel between
     * onLazyLoad and the first load, and empty means nothing is left above.
     */
    private String maxUnitId = "";
    private String courseId = "";
    /**
     * Units in display order, with index 0 at the top; later units are inserted at index 0 and
     * earlier ones are added at the end.
     */
    private List<SectionGroup> sectionGroups;
    /**
     * The section the studied-word count currently falls inside. It is set by
     * updateSectionProgress and animateProgress, and read by clicks, scrolls and the public
     * getters.
     */
    private Section currentSection;
    /**
     * Word count the shown progress was last built from; checkAndRefresh compares the fresh count
     * against it to decide whether to animate.
     */
    private int lastWordCount = 1;
    /**
     * Latest word count taken by checkAndRefresh; scrollToSection passes it on when the animation
     * moves to the next section.
     */
    private int wordCount = 0;
    private int scrollTarget = 0;

    /**
     * Section number after which buildSectionGroup inserts an extra review section; it is 0 when
     * there is no current review record.
     */
    private int reviewGroupNum = 0;

    /**
     * Each Rx subscription is added here in onSubscribe and cleared in onDestroyView, so results
     * stop arriving once the views are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Loads more data when the list is scrolled to either end, matching the refresh layout's
     * gestures; the onTopLoaded and onBottomLoaded calls tell it whether anything remains.
     */
    private DualScrollListener scrollListener = new DualScrollListener() {
        @Override
        public void onReachBottom() {
            if (!TextUtils.isEmpty(minUnitId)) appendUnits(minUnitId);
        }

        @Override
        public void onReachTop() {
            if (!TextUtils.isEmpty(maxUnitId)) loadSections(maxUnitId);
        }
    };

    /**
     * Runs the progress animation in steps. Message 3 redraws a section after its delay; if that
     * section is full, it posts message 4 half a second later so scrollToSection moves on to the
     * next section, which can repeat the cycle.
     */
    @SuppressLint("HandlerLeak")
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    Section section = (Section) msg.obj;
                    if (section != null) adapter.notifyItemChanged(section.position);
                    // Only a completely filled section continues the chain, so the cascade stops
                    // at the section where the word count ends.
                    if (section != null && section.pro == section.pro_total) {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = section;
                        animationHandler.sendMessageDelayed(message, 500);
                    }
                    break;
                case 4:
                    Section mSection = (Section) msg.obj;
                    if (mSection != null) scrollToSection(mSection);
                    break;
            }
        }
    };

    /**
     * Fetches the unit above the current top and prepends it. It keeps recursing upward while
     * wordNum lies past the top unit's last word, then starts the animation from currentSection
     * once the target unit is loaded or nothing is left above.
     */
    private void loadUnitAndScroll(String unitId, final int wordNum) {
        StudyRecordRepository.INSTANCE.getUnitSectionByUnitId(courseId, unitId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnitSection>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull UnitSection unitSection) {
                        if (unitSection != null) {
                            if (unitSection.sections != null && unitSection.sections.size() > 0) {
                                // Built with animated false, so every new section starts at zero
                                // progress and any review section starts locked.
                                SectionGroup sectionGroup = buildSectionGroup(unitSection.sections, false);
                                sectionGroups.add(0, sectionGroup);
                                // Positions of all existing sections shift by the new group's size
                                // plus two, so they must be reassigned before the adapter is
                                // notified.
                                assignPositions(sectionGroups);

                                if (sectionGroup.sections.size() > 0) {
                                    // The range covers the group's sections plus the one extra
                                    // slot before and the one after that assignPositions reserves.
                                    adapter.notifyItemRangeInserted(0, sectionGroup.sections.size() + 2);
                                }

                                maxUnitId = unitSection.maxUnitId;
                                if (TextUtils.isEmpty(maxUnitId)) {
                                    refreshLayout.setPullDownRefreshEnable(false);
                                    scrollListener.onTopLoaded(false);
                                } else {
                                    refreshLayout.setPullDownRefreshEnable(true);
                                    scrollListener.onTopLoaded(true);
                                }

                                // buildSectionGroup reverses the sections, so index 0 of the top
                                // group is that unit's highest section and marks the last word the
                                // loaded list covers.
                                Section headerSection = sectionGroups.get(0).sections.get(0);

                                // Example: top section start 40, total 10 and wordNum 55 gives 55
                                // > 50, so the next unit is loaded; with none left, wordCount is
                                // clamped to 50.
                                if (wordNum > (headerSection.start + headerSection.total)) {
                                    if (!TextUtils.isEmpty(maxUnitId)) {
                                        loadUnitAndScroll(maxUnitId, wordNum);
                                    } else {
                                        wordCount = headerSection.start + headerSection.total;
                                        sectionList.smoothScrollBy(0, -5);
                                        // Animation begins at the section already in progress; the
                                        // Handler chain then walks upward through full sections
                                        // into the new unit.
                                        animateProgress(currentSection, wordCount, 100);
                                    }
                                } else {
                                    sectionList.smoothScrollBy(0, -5);
                                    animateProgress(currentSection, wordNum, 100);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets this fragment as the refresh layout's delegate and gives the section list a layout
     * manager whose smooth scrolls are slower than the default, so the cascade scrolls can be
     * followed.
     */
    private void initRecyclerViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true));

        sectionList = rootView.findViewById(R.id.section_list_view);
        // With no item animator, notifyItemChanged redraws progress in place, without the default
        // change animation.
        sectionList.setItemAnimator(null);
        sectionList.addOnScrollListener(scrollListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(sectionList.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // 150 ms per inch is six times the LinearSmoothScroller default of 25. At
                        // 480 dpi this is about 0.31 ms per pixel, so a 1000-pixel scroll takes
                        // roughly 310 ms.
                        return 150f / (displayMetrics.densityDpi);
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sectionList.setLayoutManager(layoutManager);
        adapter = new CommonSectionGroupAdapter(activity);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Section section = (Section) v.getTag();
                // Clicks are ignored until some section holds the current progress.
                if (currentSection == null) {
                    return;
                }
                // Direction passed to the listener: -1 for a lower section number, 1 for a higher
                // one, 0 for the same. A review section shares its number with the section before
                // it, so against that section it reports 0.
                int i = 0;
                if (section.number < currentSection.number) {
                    i = -1;
                }
                if (section.number > currentSection.number) {
                    i = 1;
                }
                if (listener != null) {
                    listener.onSectionClick(section, i);
                }
            }
        });
        sectionList.setAdapter(adapter);
    }

    /**
     * Sets each section's progress from a word count, but only when exactly one unit is loaded, as
     * on the initial load. A section whose start is at or above the count stays empty, and one
     * whose last word is below the count is full. The section containing the count gets count
     * minus start and becomes currentSection. Example: start 20, total 10: count 25 gives 5, count
     * 30 gives 10, and only count 31 gives the full 11.
     */
    private void updateSectionProgress(List<SectionGroup> sectionGroups, int wordCount) {
        boolean singleUnit = sectionGroups != null & sectionGroups.size() == 1;
        if (singleUnit) {
            // Walking from the last index runs in ascending section order, because the groups are
            // stored reversed.
            for (int i = sectionGroups.get(0).sections.size() - 1; i >= 0; i--) {
                Section section = sectionGroups.get(0).sections.get(i);
                if (wordCount <= section.start) {
                    section.pro = 0;
                } else if (wordCount > section.start + section.total) {
                    section.pro = section.pro_total;
                } else {
                    section.pro = wordCount - section.start;
                    section.showPrepareAnim = true;
                    currentSection = section;
                }
            }
        }
    }

    /**
     * Gives each section its index within its group, its group index and its adapter position,
     * leaving one slot before and one after every group. Example: groups of 3 and 2 sections get
     * positions 1-3 and 6-7 and use 9 slots in total, which matches the size-plus-two ranges used
     * for insertions.
     */
    private void assignPositions(List<SectionGroup> sectionGroups) {
        boolean singleUnit = sectionGroups != null & sectionGroups.size() > 0;
        if (singleUnit) {
            int position = 0;
            for (int i = 0; i < sectionGroups.size(); i++) {
                position++;
                for (int j = 0; j < sectionGroups.get(i).sections.size(); j++) {
                    sectionGroups.get(i).sections.get(j).index = j;
                    sectionGroups.get(i).sections.get(j).unit_index = i;
                    sectionGroups.get(i).sections.get(j).position = position++;
                }
                position++;
            }
        }
    }

    /**
     * Loads one unit. With "init" it picks the unit containing the studied-word count and rebuilds
     * the list; otherwise it fetches the given later unit and prepends it.
     */
    private void loadSections(String unitId) {
        Observable<UnitSection> repo;
        if ("init".equals(unitId)) {
            int wordNum = lastWordCount;
            // The requested word number is capped at the number of stored records.
            if (wordNum > StudyRecordLocalSource.countAllRecords()) {
                wordNum = (int) StudyRecordLocalSource.countAllRecords();
            }
            repo = StudyRecordRepository.INSTANCE.getUnitSectionByWordNum(courseId, wordNum);
        } else {
            repo = StudyRecordRepository.INSTANCE.getUnitSectionByUnitId(courseId, unitId);
        }

        repo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnitSection>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull UnitSection unitSection) {
                        // Stops the pull-down indicator whether or not any data came back.
                        refreshLayout.endRefreshing();
                        if (unitSection != null
                                && unitSection.sections != null
                                && unitSection.sections.size() > 0) {
                            // unitId is the method parameter, so this branch runs only for the
                            // initial load.
                            if ("init".equals(unitId)) {
                                minUnitId = unitSection.minUnitId;
                                if (TextUtils.isEmpty(minUnitId)) {
                                    scrollListener.onBottomLoaded(false);
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                } else {
                                    scrollListener.onBottomLoaded(true);
                                    refreshLayout.setIsShowLoadingMoreView(true);
                                }
                                sectionGroups = new ArrayList<>();
                                sectionGroups.add(buildSectionGroup(unitSection.sections, false));
                                assignPositions(sectionGroups);
                                // Progress is computed only here; prepended and appended units
                                // keep the fixed progress set in buildSectionGroup.
                                updateSectionProgress(sectionGroups, lastWordCount);
                                adapter.setSectionGroups(sectionGroups);
                                if (currentSection != null) {
                                    // Jumps without animation, so the list opens at the section in
                                    // progress.
                                    sectionList.scrollToPosition(currentSection.position);
                                }
                            } else {
                                SectionGroup sectionGroup = buildSectionGroup(unitSection.sections, false);
                                sectionGroups.add(0, sectionGroup);
                                assignPositions(sectionGroups);
                                if (sectionGroup.sections.size() > 0) {
                                    adapter.notifyItemRangeInserted(0, sectionGroup.sections.size() + 2);
                                }
                            }

                            maxUnitId = unitSection.maxUnitId;
                            if (TextUtils.isEmpty(maxUnitId)) {
                                refreshLayout.setPullDownRefreshEnable(false);
                                scrollListener.onTopLoaded(false);
                            } else {
                                refreshLayout.setPullDownRefreshEnable(true);
                                scrollListener.onTopLoaded(true);
                            }

                            // When fewer than 10 rows are shown, another unit is requested,
                            // preferring later units. A top load runs this check again, so it
                            // chains upward until there are 10 rows or nothing is left above; a
                            // bottom load runs once.
                            if (adapter.getItemCount() < 10) {
                                if (!TextUtils.isEmpty(maxUnitId)) {
                                    scrollListener.onReachTop();
                                } else if (!TextUtils.isEmpty(minUnitId)) {
                                    scrollListener.onReachBottom();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // An error also hides the load-more view and shows a short failure toast.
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
     * Fetches the earlier unit below the list and appends it fully filled. The parameter shadows
     * the field, so the field is written through CourseProgressFragment.this.
     */
    private void appendUnits(String minUnitId) {
        StudyRecordRepository.INSTANCE.getUnitSectionByUnitId(courseId, minUnitId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnitSection>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull UnitSection unitSection) {
                        refreshLayout.endLoadingMore();
                        if (unitSection != null
                                && unitSection.sections != null
                                && unitSection.sections.size() > 0) {
                            CourseProgressFragment.this.minUnitId = unitSection.minUnitId;
                            if (TextUtils.isEmpty(CourseProgressFragment.this.minUnitId)) {
                                scrollListener.onBottomLoaded(false);
                                refreshLayout.setIsShowLoadingMoreView(false);
                            } else {
                                scrollListener.onBottomLoaded(true);
                                refreshLayout.setIsShowLoadingMoreView(true);
                            }

                            // animated true marks every section complete and leaves the review
                            // section unlocked.
                            SectionGroup sectionGroup = buildSectionGroup(unitSection.sections, true);
                            sectionGroups.add(sectionGroup);
                            assignPositions(sectionGroups);
                            // A full refresh is used instead of a range insertion; the new rows go
                            // at the end, so existing positions stay the same.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        refreshLayout.endLoadingMore();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        // After an error the scroll listener is told nothing remains below, so
                        // reaching the bottom does not retry.
                        scrollListener.onBottomLoaded(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }
                });
    }

    /**
     * Moves the animation to the section just above the given one: the previous index in the same
     * group or, at a group's first index, the last section of the group above. At the very top it
     * only scrolls to the slot before the section. It scrolls only when the target is out of view,
     * and raises the animation delay to 300 or 600 ms so the scroll can finish first.
     */
    private void scrollToSection(Section section) {
        if (section == null) {
            return;
        }

        // Because groups are reversed, index minus one is the next higher section number.
        if (section.index > 0) {
            Section scrollSection =
                    (section.unit_index < sectionGroups.size()
                            && section.index - 1 < sectionGroups.get(section.unit_index).sections.size()) ?
                            sectionGroups.get(section.unit_index).sections.get(section.index - 1) :
                            null;
            if (scrollSection != null) {
                int delay = 100;
                LinearLayoutManager layoutManager = (LinearLayoutManager) sectionList.getLayoutManager();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // The first visible item counts as out of view because it may be only partly
                // shown.
                if (scrollSection.position <= firstVisible || scrollSection.position > lastVisible) {
                    sectionList.smoothScrollToPosition(scrollSection.position);
                    delay = 300;
                }
                animateProgress(scrollSection, wordCount, delay);
            }
        } else if (section.unit_index > 0) {
            // The group above holds the next later unit, and its last entry is that unit's lowest
            // section.
            Section lastSectionOfPrePage =
                    sectionGroups.get(section.unit_index - 1).sections.get(sectionGroups.get(section.unit_index - 1).sections.size() - 1);
            int delay = 100;
            LinearLayoutManager layoutManager = (LinearLayoutManager) sectionList.getLayoutManager();
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            if (lastSectionOfPrePage.position <= firstVisible || lastSectionOfPrePage.position > lastVisible) {
                sectionList.smoothScrollToPosition(lastSectionOfPrePage.position);
                delay = 600;
            }
            animateProgress(lastSectionOfPrePage, wordCount, delay);
        } else {
            sectionList.smoothScrollToPosition(section.position - 1);
        }
    }

    /**
     * Sets a section's progress from wordCount, marks it animated and posts message 3 after the
     * delay so the handler redraws it. A full section continues the cascade; a partly filled one
     * becomes currentSection.
     */
    private void animateProgress(Section section, int wordCount, long delay) {
        if (section != null) {
            // Once UNLOCK_REVIEW_SECTION is true, a locked review section is unlocked and its
            // total set to 0, so any count above its start fills it. Example: start 30 and count
            // 31 gives 31 > 30, so progress becomes its pro_total of 2.
            if ("复习".equals(section.name)) {
                Boolean unlockReview = (Boolean) PreferenceUtil.get(ForeignersApp.appContext, "UNLOCK_REVIEW_SECTION", false);
                if (unlockReview) {
                    if (section.isLock) {
                        section.isLock = false;
                        section.total = 0;
                    }
                }
            }
            section.animated = true;
            int localPro = wordCount - section.start;
            // Past the last word, progress is pinned to pro_total so the handler sees the section
            // as full; otherwise it is count minus start.
            if (wordCount > section.start + section.total) {
                section.pro = section.pro_total;
            } else {
                section.pro = localPro;
                currentSection = section;
            }

            Message msg = new Message();
            msg.what = 3;
            msg.obj = section;
            animationHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * The listener is passed through the setter, not the Bundle, which is left empty.
     */
    public static CourseProgressFragment newInstance(SectionClickListener listener) {
        Bundle args = new Bundle();
        CourseProgressFragment fragment = new CourseProgressFragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only when an earlier unit remains and its load has started.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(minUnitId)) {
            appendUnits(minUnitId);
            return true;
        }
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Also runs for the first load, when maxUnitId holds "init".
        if (!TextUtils.isEmpty(maxUnitId)) {
            loadSections(maxUnitId);
        }
    }

    /**
     * Returns currentSection, the section holding the progress, whether or not it is a review
     * section.
     */
    public Section getReviewSection() {
        return currentSection;
    }

    /**
     * Returns 0 when no section holds the progress yet.
     */
    public int getReviewSectionNumber() {
        return currentSection != null ? currentSection.number : 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_progress;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
    }

    @Override
    protected void initView(View rootView) {
        initRecyclerViews(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A change in today's review group moves where the review section is inserted, so the
        // whole list is rebuilt.
        boolean updated = updateReviewGroup();
        if (updated) {
            reloadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing pending loads here keeps their callbacks from touching views that are being
        // torn down.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Reads the course from the signed-in user's last course and does nothing without one.
     * Otherwise it resets the progress state and puts "init" in maxUnitId, so the refresh started
     * by beginRefreshing loads through loadSections("init").
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        UserTable localUser = ForeignersApp.currentUser;
        if (localUser != null && localUser.last_course != null) {
            courseId = localUser.last_course.course_id;
        }

        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        // Cleared so that updateSectionProgress and the initial scroll pick a fresh section.
        currentSection = null;
        lastWordCount = countStudiedWords();
        updateReviewGroup();
        maxUnitId = "init";
        refreshLayout.beginRefreshing();
    }

    public void reloadData() {
        onLazyLoad();
    }

    public void setListener(SectionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Turns a unit's rows into display sections with pro_total one above total, inserts a one-word
     * review section after the section numbered reviewGroupNum, then reverses the list so higher
     * numbers come first. The list must not be empty, since the unit name comes from its first
     * row; every caller checks this.
     */
    private SectionGroup buildSectionGroup(List<SectionTable> list, boolean animated) {
        SectionGroup sectionGroup = new SectionGroup();
        sectionGroup.group_content = list.get(0).unit_name;
        sectionGroup.sections = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            SectionTable section = list.get(i);
            Section item = new Section();
            item.number = section.number;
            item.name = section.name;
            item.start = section.start;
            item.total = section.total;
            item.title = "";
            // pro_total is one more than total, so a section counts as full only once the count
            // passes its last word.
            item.pro_total = section.total + 1;
            if (animated) {
                item.pro = item.pro_total;
            } else {
                item.pro = 0;
            }
            sectionGroup.sections.add(item);

            if (item.number == reviewGroupNum) {
                Section extra = new Section();
                extra.number = reviewGroupNum;
                extra.name = "复习";
                // The review section starts right after its section's words. Example: section
                // start 20, total 10 gives review start 30, total 1, pro_total 2.
                extra.start = section.start + section.total;
                extra.total = 1;
                extra.title = "";
                extra.pro_total = extra.total + 1;
                if (animated) {
                    extra.pro = extra.pro_total;
                    extra.isLock = false;
                } else {
                    // Building an unfilled group resets the unlock flag, so the review section
                    // stays locked until the flag is set to true again.
                    PreferenceUtil.put(ForeignersApp.appContext, "UNLOCK_REVIEW_SECTION", false);
                    extra.pro = 0;
                    extra.isLock = true;
                }
                sectionGroup.sections.add(extra);
            }
        }

        // Reversing puts the highest section number first and the review section just above the
        // section it follows.
        Collections.reverse(sectionGroup.sections);

        return sectionGroup;
    }

    /**
     * Returns the word number of the most recent new record, otherwise of an in-progress record,
     * otherwise one more than the count of all records.
     */
    private int countStudiedWords() {
        int count;
        List<BookStudyRecord> recordList = StudyRecordLocalSource.getNewRecordsWithLimit(1);
        if (recordList != null && recordList.size() > 0) {
            count = StudyRecordLocalSource.getWordNumber(recordList.get(0).word_id);
        } else {
            recordList = StudyRecordLocalSource.getInProgressRecords(1);
            if (recordList != null && recordList.size() > 0) {
                count = StudyRecordLocalSource.getWordNumber(recordList.get(0).word_id);
            } else {
                count = (int) (StudyRecordLocalSource.countAllRecords() + 1);
            }
        }
        return count;
    }

    /**
     * Reads the current review record and today's task to find the review group number, stores it
     * under KEY_EXERCISE_NUMBER and reports whether it changed. The number is the last entry of a
     * comma-separated goal list, so "3,7" gives 7; a list without a comma keeps the old value.
     * Resetting to 0 when no review record exists is not reported as a change.
     */
    private boolean updateReviewGroup() {
        boolean needChange = false;
        EbbinghausRecordTable recordTable = EbbinghausRecordDao.getCurrentRecord();
        if (recordTable == null || TextUtils.isEmpty(recordTable.review_group_num)) {
            reviewGroupNum = 0;
        } else {
            PlanTask planTask = StudyPlanManager.getInstance().findTodayTask(301);
            if (planTask != null
                    && !TextUtils.isEmpty(planTask.goalList)
                    && planTask.goalList.contains(",")
            ) {
                String temp = planTask.goalList;
                String[] ss = temp.split(",");
                if (ss != null && ss.length > 0) {
                    // A non-numeric last entry makes parseInt throw NumberFormatException to the
                    // caller.
                    int current = Integer.parseInt(ss[ss.length - 1]);
                    if (reviewGroupNum != current) {
                        needChange = true;
                    }
                    reviewGroupNum = current;
                }
            }
        }

        PreferenceUtil.put(activity, "KEY_EXERCISE_NUMBER", reviewGroupNum);

        return needChange;
    }

    /**
     * Called from outside to refresh progress after studying. It does nothing while hidden,
     * without a course or during a refresh, and reloads fully if nothing is loaded. Otherwise it
     * animates when the word count grew, or when the review section was unlocked but is still
     * drawn locked. Returns true only when an animation or upward load was started.
     */
    public boolean checkAndRefresh() {
        if (!isVisibleLoaded() || TextUtils.isEmpty(courseId)) {
            return false;
        }

        if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            return false;
        }

        if (sectionGroups == null || sectionGroups.size() == 0) {
            reloadData();
            return false;
        }

        wordCount = countStudiedWords();
        Section section = findReviewSection();
        Boolean unlockReview = (Boolean) PreferenceUtil.get(ForeignersApp.appContext, "UNLOCK_REVIEW_SECTION", false);

        if (wordCount > lastWordCount || (unlockReview && section != null && section.isLock)) {
            // While a later unit exists, loadUnitAndScroll may have to load it before the new
            // count is on screen.
            if (!TextUtils.isEmpty(maxUnitId)) {
                loadUnitAndScroll(maxUnitId, wordCount);
            } else {
                sectionList.smoothScrollBy(0, -5);
                animateProgress(currentSection, wordCount, 100);
            }
            // Saved at once, so a repeat call with the same count does nothing.
            lastWordCount = wordCount;
            return true;
        }
        return false;
    }

    /**
     * Returns the first review section from the top of the list, or null.
     */
    private Section findReviewSection() {
        if (sectionGroups != null && sectionGroups.size() > 0) {
            for (SectionGroup sg : sectionGroups) {
                if (sg != null
                        && sg.sections != null
                        && sg.sections.size() > 0) {
                    for (Section section : sg.sections) {
                        if (section != null
                                && "复习".equals(section.name)
                        ) {
                            return section;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * After 500 ms it first jumps to currentSection so that row is laid out, then offsets it on
     * the next pass; both steps check currentSection because it may change between them.
     */
    public void scrollToCurrentSection() {
        if (!isVisibleLoaded() || TextUtils.isEmpty(courseId)) {
            return;
        }

        sectionList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentSection != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) sectionList.getLayoutManager();
                    layoutManager.scrollToPosition(currentSection.position);
                    sectionList.post(() -> {
                        if (currentSection != null) {
                            //当前section距离顶部的偏移：列表高度 - 112dp
                            int height = sectionList.getHeight() - DensityUtil.dp2px(activity, 112.0F);
                            layoutManager.scrollToPositionWithOffset(currentSection.position, height);
                        }
                    });
                }
            }
        }, 500);
    }

    /**
     * Receives the clicked section and its direction relative to currentSection: -1, 0 or 1.
     */
    public interface SectionClickListener {
        void onSectionClick(Section section, int before);
    }
}
