/*
 * Hosts two GrammarListFragment pages, beginner then advanced, in a pager that cannot be swiped
 * and changes page only through two tab views. The tab styling, the title icon and a progress bar
 * are kept in step with the page shown. Extras read in onPreCreate choose the starting page, and
 * carry a hang-view id and end time that openPartList forwards to PartListActivity. Results and
 * new intents are passed to the fragment at the current pager position. Progress comes from that
 * fragment's achieved and total counts and is drawn only when the total is positive.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.module.main.FragmentAdapter;
import com.zaldarel.foreigners.widget.CustomViewPager;
import com.zaldarel.foreigners.widget.GrammarProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 语法
 */
public class GrammarActivity extends NewBaseActivity {

    /**
     * afterInit opens the advanced page when this extra is 1, and the beginner page for any other
     * value, including a missing one.
     */
    public static final String INIT_TAG_KEY = "INIT_TAG_KEY";
    /**
     * Read in onNewIntent. GrammarCompleteActivity sends its percentage score under this key.
     */
    public static final String ACHIEVEMENT_KEY = "ACHIEVEMENT_KEY";
    /**
     * This key and END_TIME_KEY are read here and passed unchanged to PartListActivity.
     */
    public static final String HANGVIEW_ID_KEY = "HANGVIEW_ID_KEY";
    public static final String END_TIME_KEY = "END_TIME_KEY";

    private ImageView closeButton;
    private ImageView introduceButton;

    private RelativeLayout titleIcon;
    private GrammarProgress progressView;
    private RelativeLayout tab1;
    private TextView tab1Text;
    private RelativeLayout tab2;
    private TextView tab2Text;

    private CustomViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    /**
     * Index 0 is the beginner page and index 1 the advanced page, so viewPager.getCurrentItem()
     * indexes this list directly. The list is empty until initView fills it, which is what the
     * size checks elsewhere guard against.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private String hangViewId;
    private long endTime;
    private int initTag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grammar;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        hangViewId = getIntent().getStringExtra(HANGVIEW_ID_KEY);
        endTime = getIntent().getLongExtra(END_TIME_KEY, 0);
        initTag = getIntent().getIntExtra(INIT_TAG_KEY, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code of 1 triggers the reload; the request code is not checked. The cast
        // relies on every page being a GrammarListFragment.
        if (resultCode == 1 && fragments.size() > 0) { //从下一级回来了，要刷新一下小节完成状态
            ((GrammarListFragment) fragments.get(viewPager.getCurrentItem())).loadPartsForParent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The score arriving with a new intent goes only to the page now shown. It defaults to 0
        // when the extra is absent.
        if (fragments.size() > 0) {
            ((GrammarListFragment) fragments.get(viewPager.getCurrentItem())).onAchievementUpdated(intent.getIntExtra(ACHIEVEMENT_KEY, 0));
        }
    }

    @Override
    protected void initView() {
        closeButton = findViewById(R.id.close);
        introduceButton = findViewById(R.id.introduce);
        closeButton.setOnClickListener(this);
        introduceButton.setOnClickListener(this);

        titleIcon = findViewById(R.id.title_icon);
        progressView = findViewById(R.id.progress_view);
        tab1 = findViewById(R.id.tag_1);
        tab1Text = findViewById(R.id.tag_1_text);
        tab2 = findViewById(R.id.tag_2);
        tab2Text = findViewById(R.id.tag_2_text);
        tab1.setOnClickListener(tabClickListener);
        tab2.setOnClickListener(tabClickListener);

        viewPager = findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        // Swiping is off, so a page change only comes from a tab click or afterInit. Both of those
        // call selectTab, which keeps the styling in sync with the page.
        viewPager.setScrollEnabled(false);
        fragments.add(GrammarListFragment.newInstance(GrammarListFragment.TYPE_BEGINNER));
        fragments.add(GrammarListFragment.newInstance(GrammarListFragment.TYPE_ADVANCED));
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tag_1:
                    // Tapping the tab that is already selected does nothing, so the icon does not
                    // replay its animation.
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0, true);
                        // Passing false makes selectTab play the title icon pop animation.
                        selectTab(0, false);
                    }
                    break;
                case R.id.tag_2:
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1, true);
                        selectTab(1, false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void afterInit() {
        super.afterInit();
        // Passing true suppresses the pop animation on the first display.
        if (initTag == 1) {
            viewPager.setCurrentItem(1);
            selectTab(1, true);
        } else {
            viewPager.setCurrentItem(0);
            selectTab(0, true);
        }
    }

    /***
     * 选中tab，调整显示样式
     * @param index
     */
    private void selectTab(int index, boolean startInit) {
        // An index other than 0 or 1 changes no styling. If startInit is false, the icon still
        // animates.
        if (index == 0) {
            tab1.setSelected(true);
            tab2.setSelected(false);
            tab1Text.setVisibility(View.VISIBLE);
            tab2Text.setVisibility(View.GONE);
            titleIcon.setBackgroundResource(R.mipmap.grammar_title_1);

            // refreshProgress reads getCurrentItem(), so the pager must already be on the target
            // page. Both callers call setCurrentItem before selectTab for this reason.
            refreshProgress();
        } else if (index == 1) {
            tab1.setSelected(false);
            tab2.setSelected(true);
            tab1Text.setVisibility(View.GONE);
            tab2Text.setVisibility(View.VISIBLE);
            titleIcon.setBackgroundResource(R.mipmap.grammar_title_2);

            refreshProgress();
        }
        if (!startInit) {
            animateScale(titleIcon);
        }
    }

    /**
     * If the fragment reports a total of 0, for example before its data loads, the progress view
     * keeps whatever state it had.
     */
    public void refreshProgress() {
        if (fragments.size() > 0) {
            GrammarListFragment fragment = (GrammarListFragment) fragments.get(viewPager.getCurrentItem());
            int achievedCount = fragment.getAchievedCount();
            int totalCount = fragment.getTotalCount();
            if (totalCount > 0) {
                showProgress(achievedCount, totalCount);
            }
        }
    }

    /***
     * 打开小节列表
     */
    public void openPartList() {
        // Opened with request code 1, but the returned result is checked only by result code in
        // onActivityResult.
        Intent partIntent = new Intent(activity, PartListActivity.class);
        RecommendCourse course = new RecommendCourse();
        course.id = 11; //这是固定ID
        partIntent.putExtra("RECOMMEND_COURSE_KEY", course);
        partIntent.putExtra(HANGVIEW_ID_KEY, hangViewId);
        partIntent.putExtra(END_TIME_KEY, endTime);
        startActivityForResult(partIntent, 1);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                activity.finish();
                break;
            case R.id.introduce: //备注：打开说明类
                // The introduction opened belongs to the page shown.
                if (fragments.size() > 0) {
                    ((GrammarListFragment) fragments.get(viewPager.getCurrentItem())).openIntroduce();
                }
                break;
        }
    }

    public void showProgress(int completedCount, int totalCount) {
        // Sets the progress at once. updateProgress moves it with an animation instead. Both
        // ignore a total of 0, and only this method makes the view visible.
        if (totalCount > 0) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(completedCount, totalCount);
        }
    }

    public void updateProgress(int completedCount, int totalCount) {
        if (totalCount > 0) {
            progressView.animateProgress(completedCount, totalCount);
        }
    }

    /**
     * The scale is set to 0 before the animators start, so the icon does not flash at full size.
     * Both axes run for 250 ms with an overshoot, so the icon pops slightly past full size and
     * then settles.
     */
    private void animateScale(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX",
                new float[]{0.0f, 1f});
        animator1.setInterpolator(new OvershootInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY",
                new float[]{0.0f, 1f});
        animator2.setInterpolator(new OvershootInterpolator());
        animator1.setDuration(250);
        animator2.setDuration(250);
        animator1.start();
        animator2.start();
    }
}
