package com.zaldarel.foreigners.module.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments whose off-screen pages may be destroyed, keeping only
 * their saved state. Titles are optional and feed the tab indicators through getPageTitle.
 */
public class FragmentStateAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private List<String> titles = new ArrayList<>();

    /**
     * Uses the legacy behaviour, so setUserVisibleHint still reaches the pages for lazy loading.
     */
    public FragmentStateAdapter(FragmentManager fm, List<Fragment> fragments) {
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
