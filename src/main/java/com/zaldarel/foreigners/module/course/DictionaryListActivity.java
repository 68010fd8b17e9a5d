/*
 * Shows word-book categories as swipeable tabs: afterInit requests the category list on an io
 * thread, builds one DictionaryCategoryListFragment per category on the main thread, and opens the
 * tab whose name matches the one passed in the intent. onPreCreate reads the intent extras into
 * fields, and initView builds the title bar, search box, failure view and recommendation card from
 * them. When a course was passed in, the card slides up from below after a delay. The request's
 * subscription lives in compositeDisposable and is cleared in onDestroy, which also unregisters
 * the event-bus subscriber that closes the screen on a CLOSE action.
 */
package com.zaldarel.foreigners.module.course;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.analytics.AnalyticsManager;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.busevent.CloseMyCourseAction;
import com.zaldarel.foreigners.data.bean.DictionaryCategory;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.module.main.FragmentStateAdapter;
import com.zaldarel.foreigners.module.search.SearchCourseActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryCategoryRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.StepReporter;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.widget.SimpleViewpagerIndicator;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 词典大类目录
 */
public class DictionaryListActivity extends NewBaseFragmentActivity {
    /**
     * Created afresh in each afterInit call, so a reload gets a new container. onSubscribe adds
     * the request's Disposable to it.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * Name of the category tab to open first. onPreCreate also copies it to preferences under
     * BOOK_GUIDE_CATEGORY_NAME.
     */
    public static final String EXTRA_CATEGORY_NAME = "CATEGORY_NAME_KEY";
    /**
     * Boolean extra that defaults to true when absent. It is only copied to preferences, under
     * BOOK_SHOW_CATEGORY.
     */
    public static final String EXTRA_BOOK_SHOW_CATEGORY = "BOOK_SHOW_CATEGORY";
    /**
     * Serializable CourseTable. When present it shows the recommendation card, and the fragment of
     * the matching category receives it.
     */
    public static final String EXTRA_RECOMMEND_COURSE = "RECOMMEND_COURSE_TABLE_KEY";

    private TitleView titleView;
    private LinearLayout searchCourseLayout;
    private ViewPager viewPager;
    private SimpleViewpagerIndicator categoryIndicator;
    private FragmentStateAdapter pagerAdapter;
    private LinearLayout loadFailedLayout;
    private TextView reloadButton;
    private ProgressBar loadingView;
    private RelativeLayout recommendLayout;
    private TextView recommendCourseNameView;
    private TextView selectRecommendView;
    /**
     * When true, the teacher title layout replaces the normal title and search box, and the flag
     * is passed to every category fragment.
     */
    private boolean teacherMode;
    private CourseTable recommendCourse;
    private RelativeLayout titleTeacherLayout;

    private String categoryName;

    /**
     * categoryNames and categoryFragments are filled in the same loop, so index i of each
     * describes the same category and matches pager position i. onPageSelected relies on this.
     */
    private List<String> categoryNames = new ArrayList<>();
    private List<Fragment> categoryFragments = new ArrayList<>();

    /**
     * Returns 0 and null: the pages come from the ViewPager adapter built in afterInit, not from
     * these hooks.
     */
    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected Fragment createFragment(String name) {
        return null;
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty(boolean show) {
        if (show) {
            loadFailedLayout.setVisibility(View.VISIBLE);
        } else {
            loadFailedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dictionary;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // The flag defaults to true and is set to false in the same step. So the analytics event
        // and the server report are sent only while the stored value is still true.
        boolean isFirstOpen = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "FIRST_OPEN_DICTIONARY_LIST", true);
        if (isFirstOpen) {
            PreferenceUtil.put(ForeignersApp.appContext, "FIRST_OPEN_DICTIONARY_LIST", false);
            // umeng
            MobclickAgent.onEvent(ForeignersApp.appContext, "E08_A09");
            // 首次打开时上报bi
            reportFirstOpen();
        }
        categoryName = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
        recommendCourse = (CourseTable) getIntent().getSerializableExtra(EXTRA_RECOMMEND_COURSE);
        // Stored even when the extra is missing, in which case the value is null.
        PreferenceUtil.put(ForeignersApp.appContext, "BOOK_GUIDE_CATEGORY_NAME", categoryName);
        boolean bookyCategory = getIntent().getBooleanExtra(EXTRA_BOOK_SHOW_CATEGORY, true);
        PreferenceUtil.put(ForeignersApp.appContext, "BOOK_SHOW_CATEGORY", bookyCategory);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView. Clearing the disposables stops pending request
        // callbacks from touching this activity's views after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * The greenrobot EventBus delivers this method on a background thread. Only the CLOSE action
     * finishes the screen; any other value is ignored.
     */
    public void onEventBackgroundThread(CloseMyCourseAction action) {
        if (action == CloseMyCourseAction.CLOSE) {
            finish();
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        AnalyticsManager.INSTANCE.init(activity);

        titleTeacherLayout = (RelativeLayout) findViewById(R.id.title_teacher_layout);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleCenterContent("选择单词书");
        titleView.setTitleCenterContentColor(Color.parseColor("#000000"));

        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        searchCourseLayout = (LinearLayout) findViewById(R.id.search_course);
        searchCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchCourseActivity.class);
                startActivity(intent);
            }
        });
        titleView.setDivideShow(false);
        // Chooses which header is visible: the teacher bar, or the normal title with the search
        // box.
        if (teacherMode) {
            titleTeacherLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            searchCourseLayout.setVisibility(View.GONE);
        } else {
            titleTeacherLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            searchCourseLayout.setVisibility(View.VISIBLE);
        }
        loadingView = (ProgressBar) findViewById(R.id.loading);
        initLoadFailedView();
        initRecommendView();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to 10 pages on each side alive, so category fragments are not recreated while
        // the user swipes between nearby tabs.
        viewPager.setOffscreenPageLimit(10);
        categoryIndicator = (SimpleViewpagerIndicator) findViewById(R.id.indicator);
        // Unselected tabs use size 15 in grey, the selected tab size 16 in black, and no indicator
        // line is drawn.
        categoryIndicator.setExpand(false)
                .setIndicatorVisible(false)
                .setTabTextSize(15)
                .setIndicatorHeight(1)
                .setTabPadding(10).
                setTabTextColor(Color.parseColor("#999999"))
                .setSelectedTabTextSize(16).
                setSelectedTabTextColor(Color.parseColor("#000000"));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 can be reported before onNext has filled categoryNames, so
                // out-of-range positions are ignored instead of throwing.
                if (categoryNames == null || position >= categoryNames.size()) {
                    return;
                }
                AnalyticsManager.INSTANCE.setScreen(activity, categoryNames.get(position), "Learning_plan_tab");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initLoadFailedView() {
        loadFailedLayout = (LinearLayout) findViewById(R.id.load_failed_layout);
        loadFailedLayout.setVisibility(View.GONE);
        reloadButton = (TextView) findViewById(R.id.re_load);
        // The activity is the listener; the re_load case in widgetClick handles the tap.
        reloadButton.setOnClickListener(this);
    }

    /**
     * The card is shown only when a recommended course was passed. It starts 120dp below its
     * place, and after 3500 ms animateRecommendIn slides it up.
     */
    private void initRecommendView() {
        recommendLayout = (RelativeLayout) findViewById(R.id.recommend_layout);
        recommendCourseNameView = (TextView) findViewById(R.id.recommend_course_name);
        selectRecommendView = (TextView) findViewById(R.id.select_recommend);
        if (recommendCourse != null) {
            recommendCourseNameView.setText("《" + recommendCourse.name + "》");
            selectRecommendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ChangeCourseActivity.class);
                    intent.putExtra("COURSE_KEY", recommendCourse);
                    intent.putExtra("category_name_key", "推荐");
                    startActivity(intent);
                }
            });
            recommendLayout.setVisibility(View.VISIBLE);
            recommendLayout.setTranslationY(DensityUtil.dp2px(activity, 120.0F));
            recommendLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateRecommendIn();
                }
            }, 3500);
        } else {
            recommendLayout.setVisibility(View.GONE);

        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Runs the category request with the work on Schedulers.io() and the callbacks on the
        // Android main thread, so onNext can build fragments and touch views.
        compositeDisposable = new CompositeDisposable();
        ForeignersApiService.INSTANCE.dictionaryCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DictionaryCategoryRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The spinner appears as soon as the subscription starts. onNext, onError
                        // and onComplete each hide it again.
                        showLoading(true);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(DictionaryCategoryRespData dictionaryCategoryRespData) {
                        showLoading(false);
                        // Stays 0 when no name matches, and the first tab is already current after
                        // setAdapter. For names [A, B, C] with categoryName C, index becomes 2 and
                        // the pager jumps to page 2. If names repeat, the last match wins.
                        int index = 0;
                        // A null body or list returns with the spinner hidden, but shows neither
                        // the pager nor the failure view.
                        if (dictionaryCategoryRespData == null || dictionaryCategoryRespData.list == null) {
                            return;
                        }
                        for (int i = 0; i < dictionaryCategoryRespData.list.size(); i++) {
                            DictionaryCategory category = dictionaryCategoryRespData.list.get(i);
                            categoryNames.add(category.categoryName);
                            // Only the fragment of the requested category receives
                            // recommendCourse; every other fragment gets null.
                            if (category.categoryName.equals(categoryName)) {
                                index = i;
                                categoryFragments.add(DictionaryCategoryListFragment.newInstance(category.categoryId,
                                        category.categoryName, category.children, teacherMode, recommendCourse));
                            } else {
                                categoryFragments.add(DictionaryCategoryListFragment.newInstance(category.categoryId,
                                        category.categoryName, category.children, teacherMode, null));
                            }
                        }

                        // The adapter is built only after all fragments are collected. Titles are
                        // set before the indicator is attached to the pager.
                        pagerAdapter = new FragmentStateAdapter(getSupportFragmentManager(), categoryFragments);
                        viewPager.setAdapter(pagerAdapter);
                        pagerAdapter.setTitles(categoryNames);
                        categoryIndicator.setViewPager(viewPager);
                        if (index > 0) {
                            viewPager.setCurrentItem(index);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        showEmpty(true);
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });

        StepReporter.reportStep(2);


    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.re_load:
                showEmpty(false);
                afterInit();
                break;

        }
    }

    /**
     * Sends a one-time report and ignores the result: every callback is empty and the subscription
     * is not kept.
     */
    private void reportFirstOpen() {
        ForeignersApiService.INSTANCE.reportBeginClick("bi").observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {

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
     * Skips the slide if the card is no longer visible when the 3500 ms delay ends. Otherwise it
     * animates translationY from 120dp to 0 over 300 ms.
     */
    private void animateRecommendIn() {
        if (recommendLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(recommendLayout, "translationY", DensityUtil.dp2px(activity, 120.0F), 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }
}
