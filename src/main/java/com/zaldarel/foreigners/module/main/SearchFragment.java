/*
 * Shows a search entry bar that, when tapped, logs an analytics event and opens the search screen
 * with a slide-up entry animation. initView binds the bar with this fragment as its click
 * listener, and widgetClick reacts to the bar's id. The visibility, lazy-load and lifecycle
 * overrides add nothing beyond the base class.
 */
package com.zaldarel.foreigners.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.module.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜索界面
 */

public class SearchFragment extends NewBaseFragment {

    private LinearLayout searchLayout;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void widgetClick(View v) {
        int i = v.getId();
        if (i == R.id.search_layout) {
            // Logged before the screen is opened, using the application context so the event does
            // not depend on this fragment's lifetime.
            MobclickAgent.onEvent(ForeignersApp.appContext, "E04_A10");
            Intent intent = new Intent(activity, SearchActivity.class);
            intent.putExtra("ANIM_TOP_TO_BOTTOM_OUT", true);
            startActivity(intent);
            // Must follow startActivity to replace the default transition: the new screen slides
            // in from the bottom while this one uses translate_no_anim.
            activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
        }
    }

    @Override
    protected void initView(View rootView) {
        searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
