package com.zaldarel.foreigners.module.guide;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.guide.GuideFragment;
import com.zaldarel.foreigners.module.main.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-user guide: the four GuideFragment pages in a swipeable pager. The pager is added to the
 * content root in code.
 */
public class GuideActivity extends NewBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        List<Fragment> fragments = new ArrayList<>();
        for (int page = 1; page <= 4; page++) {
            fragments.add(GuideFragment.newInstance(page));
        }
        ViewPager viewPager = new ViewPager(activity);
        // The fragment pager needs a view id to attach its pages.
        viewPager.setId(View.generateViewId());
        viewPager.setOffscreenPageLimit(fragments.size());
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        content.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    protected void widgetClick(View view) {
    }
}
