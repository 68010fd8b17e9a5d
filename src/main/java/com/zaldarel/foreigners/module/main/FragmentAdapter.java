package com.zaldarel.foreigners.module.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments. The pages stay in memory. Titles are optional and
 * feed the tab indicators through getPageTitle.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private List<String> titles = new ArrayList<>();

    /**
     * Uses the legacy behaviour, so setUserVisibleHint still reaches the pages for lazy loading.
     */
    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return "";
    }
}
