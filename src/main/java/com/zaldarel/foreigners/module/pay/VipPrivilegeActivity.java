/*
 * Shows eight VIP privilege images as a swipeable pager with a zoom-out page effect, a tab
 * indicator and a position counter. initView builds the eight pages, the adapter and the indicator
 * styling. afterInit then gives the adapter eight titles, attaches the indicator and moves to the
 * starting page taken from the intent. The counter text is kept current by the page-change
 * listener given to the indicator.
 */
package com.zaldarel.foreigners.module.pay;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.module.main.FragmentAdapter;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.widget.SimpleViewpagerIndicator;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeActivity extends NewBaseFragmentActivity {

    /**
     * Intent extra for the zero-based page to open on; it defaults to 0.
     */
    public static final String INIT_INDEX_KEY="INIT_INDEX";
    private TitleView titleView;

    private ViewPager viewPager;
    private TextView pageCounter;
    private SimpleViewpagerIndicator indicator;
    private List<Fragment> fragments=new ArrayList<>();
    private FragmentAdapter adapter;
    private List<String> contentTitles=new ArrayList<>(); //标题

    private int initIndex;
    /**
     * Pages reach the ViewPager through FragmentAdapter below, not through this container id or
     * the tag-based factory.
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
    protected int getLayoutId() {
        return R.layout.activity_vip_privilege;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        initIndex=getIntent().getIntExtra(INIT_INDEX_KEY,0);
    }

    @Override
    protected void initView() {
        titleView= (TitleView) findViewById(R.id.title_view);
        titleView.setTitleCenterContent("会员特权");
        titleView.setDivideShow(true);
        // The order of these adds fixes page order, and it must match the order of contentTitles
        // in afterInit, so title i labels image i.
        fragments.add(VipPrivilegeFragment.newInstance(R.mipmap.privilege_item_1));
        fragments.add(VipPrivilegeFragment.newInstance(R.mipmap.privilege_item_2));
        fragments.add(VipPrivilegeFragment.newInstance(R.mipmap.privilege_item_3));
        fragments.add(VipPrivilegeFragment.newInstance(R.mipmap.privilege_item_4));
        fragments.add(VipPrivilegeFragment.newInstance(R.mipmap.privilege_item_5));
        fragments.add(VipPrivilegeFragment.newInstance(R.mipmap.privilege_item_6));
        fragments.add(VipPrivilegeFragment.newInstance(R.mipmap.privilege_item_7));
        fragments.add(VipPrivilegeFragment.newInstance(R.mipmap.privilege_item_8));
        adapter=new FragmentAdapter(getSupportFragmentManager(),fragments);
        viewPager=findViewById(R.id.viewpager);
        pageCounter=findViewById(R.id.bottom_indicator);
        // 10dp is converted to pixels for the gap between neighbouring pages.
        viewPager.setPageMargin(DensityUtil.dip2px(activity,10));
        viewPager.setAdapter(adapter);
        // Keeping up to six pages on each side alive means that with eight pages almost all stay
        // built while swiping.
        viewPager.setOffscreenPageLimit(6);
        // true draws pages in reverse order, so the zoom transform overlaps them correctly.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        indicator= (SimpleViewpagerIndicator) findViewById(R.id.indicator);

        // 27 / 2 is integer division, so both tab text sizes are 13.
        indicator
                .setExpand(false)
                .setIndicatorColor(Color.parseColor("#F6E1C1"))
                .setIndicatorPadding(2)
                .setIndicatorHeight(1)
                .setTabTextSize(27 / 2)
                .setTabTextColor(Color.parseColor("#66ffffff"))
                .setSelectedTabTextSize(27 / 2)
                .setDivider(false, Color.parseColor("#ffffff"), 1)
                .setSelectedTabTextColor(Color.parseColor("#F6E1C1"))
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // position is zero-based, so the third page shows "3/8".
                        pageCounter.setText((position+1)+"/"+fragments.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        contentTitles.add(getString(R.string.privilege_content_1));
        contentTitles.add(getString(R.string.privilege_content_2));
        contentTitles.add(getString(R.string.privilege_content_3));
        contentTitles.add(getString(R.string.privilege_content_4));
        contentTitles.add(getString(R.string.privilege_content_5));
        contentTitles.add(getString(R.string.privilege_content_6));
        contentTitles.add(getString(R.string.privilege_content_7));
        contentTitles.add(getString(R.string.privilege_content_8));
        adapter.setTitles(contentTitles);

        // The titles are handed to the adapter before the indicator is bound to the pager.
        indicator.setViewPager(viewPager);

        // For a non-zero index the page change fires onPageSelected, which sets the counter;
        // ViewPager clamps an index past the last page to 7. Index 0 causes no change event, so
        // the counter is set directly.
        if (initIndex>0){
            viewPager.setCurrentItem(initIndex);
        }else {
            pageCounter.setText("1"+"/"+fragments.size());
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {

    }
}
