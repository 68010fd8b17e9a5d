package com.zaldarel.foreigners.module.guide;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.guide.GuideFragment;
import com.zaldarel.foreigners.module.main.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The onboarding guide opened from Home: the four GuideFragment pages, swiped in order. The last
 * page's unlock button goes on to MakePlanActivity.
 */
public class GuideActivity extends NewBaseActivity {

    private static final int PAGE_COUNT = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        // GuideFragment pages are numbered from 1.
        for (int i = 1; i <= PAGE_COUNT; i++) {
            fragments.add(GuideFragment.newInstance(i));
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(PAGE_COUNT);
    }

    @Override
    protected void widgetClick(View view) {
    }
}
