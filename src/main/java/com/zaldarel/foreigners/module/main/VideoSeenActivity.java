/*
 * Shows a screen with a title bar whose back icon finishes the activity, and a ViewPager of three
 * VideoSeenFragment pages, one each for TYPE_VIDEO, TYPE_EXPLAIN and TYPE_SYNONYM, joined to a tab
 * indicator. initView builds the pages, adapter and indicator style, and afterInit then sets tab
 * titles and links the indicator, so fragmentAdapter and indicator must exist before setupTabs
 * runs.
 */
package com.zaldarel.foreigners.module.main;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.widget.SimpleViewpagerIndicator;
import com.zaldarel.foreigners.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class VideoSeenActivity extends NewBaseFragmentActivity {

    private TitleView titleView;
    private ViewPager viewPager;
    private SimpleViewpagerIndicator indicator;
    private FragmentAdapter fragmentAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_seen;
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Returns 0 and createFragment returns null; the pages here come from the ViewPager adapter
     * instead.
     */
    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected Fragment createFragment(String tag) {
        return null;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.setTitleCenterContent("观看历史");
        titleView.setTitleCenterContentColor(Color.parseColor("#000000"));
        titleView.setDivideShow(false);
        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        viewPager = findViewById(R.id.viewpager);
        // A limit of 2 keeps both pages beside the current one alive, so all three fragments stay
        // loaded.
        viewPager.setOffscreenPageLimit(2);
        fragments.add(VideoSeenFragment.newInstance(VideoSeenFragment.TYPE_VIDEO));
        fragments.add(VideoSeenFragment.newInstance(VideoSeenFragment.TYPE_EXPLAIN));
        fragments.add(VideoSeenFragment.newInstance(VideoSeenFragment.TYPE_SYNONYM));

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        indicator = (SimpleViewpagerIndicator) findViewById(R.id.indicator);
        // Unselected tabs are grey and the selected tab black, both at size 15, under a black
        // indicator line of height 3.
        indicator.setIndicatorColor(Color.parseColor("#000000"))
                .setIndicatorHeight(3)
                .setTabTextSize(15)
                .setTabTextColor(Color.parseColor("#999999"))
                .setSelectedTextSize(15)
                .setSelectedTextColor(Color.parseColor("#000000"));
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        setupTabs();
    }

    private void setupTabs() {
        titles.clear();
        // Titles are positional: the first labels the TYPE_VIDEO page, the second TYPE_EXPLAIN and
        // the third TYPE_SYNONYM, matching the order of the fragments list.
        titles.add("助记");
        titles.add("讲堂");
        titles.add("同义词辨析");
        fragmentAdapter.setTitles(titles);
        indicator.setViewPager(viewPager);
    }
}
