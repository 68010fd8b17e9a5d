/*
 * Top video screen with three pages (browse, explain and synonym lists), a course-name title and
 * buttons that open search and the seen-videos screen. Per-page counts come only from
 * AssistUpdateEvent: each action updates one cached count, and all three titles are then redrawn
 * through showCounts. On each visible switch it may show a review-invite dialog, and on a course
 * change it updates the title text. initView must run before onLazyLoad, refreshTitles or
 * showCounts, because they use the views and adapter it creates.
 */
package com.zaldarel.foreigners.module.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.AssistUpdateEvent;
import com.zaldarel.foreigners.module.search.SearchVideoActivity;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.InviteCommentDialog;
import com.zaldarel.foreigners.widget.SimpleViewpagerIndicator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoFragment extends NewBaseFragment {
    /**
     * Created in initView and disposed in onDestroy; nothing in this class adds to it.
     */
    protected CompositeDisposable disposables;
    private ViewPager viewPager;
    private SimpleViewpagerIndicator indicator;
    private FragmentAdapter adapter;
    private TextView titleView;
    private TextView searchView;
    private TextView seenView;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The three cached counts let an event that updates one count redraw all titles with the other
     * two unchanged.
     */
    private int browseCount;
    private int explainCount;
    private int synonymCount;
    private String courseId = "";

    public static HomeVideoFragment newInstance() {
        Bundle args = new Bundle();

        HomeVideoFragment fragment = new HomeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns at once once start_invite_comment is true. Otherwise it reads a visit counter that
     * starts at 1 and stores the next value before testing it: the first call reads 1 and stores
     * 2, and the fifth reads 5, stores 6 and shows the dialog.
     */
    private void maybeShowInviteComment() {
        Boolean isShow = (Boolean) PreferenceUtil.get(ForeignersApp.appContext, "start_invite_comment", false);
        if (isShow) {
            return;
        }
        int num = (int) PreferenceUtil.get(ForeignersApp.appContext, "show_invite_comment_num", 1);
        PreferenceUtil.put(ForeignersApp.appContext, "show_invite_comment_num", num + 1);

        // Ask for a review on every fifth visit
        if (num % 5 == 0) {
            new InviteCommentDialog(activity, R.style.common_dialog_style).show();
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            // The title is rewritten only when the course id changed and is non-empty.
            if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null
                    && !TextUtils.isEmpty(ForeignersApp.currentUser.last_course.course_id)
                    && !ForeignersApp.currentUser.last_course.course_id.equals(courseId)) {
                courseId = ForeignersApp.currentUser.last_course.course_id;
                titleView.setText("《" + ForeignersApp.currentUser.last_course.name + "》");
            }

            // Runs on every switch to visible, whatever the course.
            maybeShowInviteComment();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_video;
    }

    @Override
    protected void widgetClick(View v) {
        // Both buttons play the tab click sound before opening their activity.
        switch (v.getId()) {
            case R.id.video_search: {
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                Intent intent = new Intent(activity, SearchVideoActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.video_seen: {
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                Intent intent = new Intent(activity, VideoSeenActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();

        titleView = (TextView) view.findViewById(R.id.title_course_name);
        searchView = (TextView) view.findViewById(R.id.video_search);
        seenView = (TextView) view.findViewById(R.id.video_seen);
        // The fragment itself is the listener; widgetClick switches on these two ids.
        searchView.setOnClickListener(this);
        seenView.setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 2 with three pages keeps both other pages alive from any selected page.
        viewPager.setOffscreenPageLimit(2);

        // Page order (browse, explain, synonym) must match the title order in refreshTitles and
        // showCounts and the labels in onPageSelected.
        fragments.add(VideoBrowseFragment.newInstance(VideoBrowseFragment.TYPE_BROWSE));
        fragments.add(VideoBrowseFragment.newInstance(VideoBrowseFragment.TYPE_EXPLAIN));
        fragments.add(VideoBrowseFragment.newInstance(VideoBrowseFragment.TYPE_SYNONYM));
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A position outside 0 to 2 would send an empty label.
                String str = "";
                if (position == 0) {
                    str = "助记";
                } else if (position == 1) {
                    str = "讲堂";
                } else if (position == 2) {
                    str = "同义词辨析";
                }

                MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A17", str);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indicator = (SimpleViewpagerIndicator) view.findViewById(R.id.indicator);
        indicator.setIndicatorColor(Color.parseColor("#000000")).setIndicatorHeight(3).setTextSize(15).setTextColor(Color.parseColor("#999999")).setSelectedTextSize(15).setSelectedTextColor(Color.parseColor("#000000"));
    }

    /**
     * This is the only method that binds the indicator with setViewPager; showCounts calls
     * updateTitles on the same pager.
     */
    public void refreshTitles() {
        titles.clear();
        titles.add("助记");
        titles.add("讲堂");
        titles.add("同义词辨析");
        adapter.setTitles(titles);
        indicator.setViewPager(viewPager);
    }

    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * A count of zero or less shows the label followed by a space and no number; showCounts(3, 0,
     * 7) gives the first title with 3, the second with nothing after the space, and the third with
     * 7.
     */
    public void showCounts(int basisCount, int learnCount, int synonymCount) {
        titles.clear();
        titles.add("助记 " + ((basisCount > 0) ? basisCount : ""));
        titles.add("讲堂 " + ((learnCount > 0) ? learnCount : ""));
        titles.add("同义词辨析 " + ((synonymCount > 0) ? synonymCount : ""));
        adapter.setTitles(titles);
        indicator.updateTitles(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void onEventMainThread(AssistUpdateEvent event) {
        // Each action reads getNum into its own cached field.
        if (AssistUpdateEvent.AssistUpdateAction.UPDATE_NUM_ACTION == event.getAction()) {
            browseCount = event.getNum();
            showCounts(browseCount, explainCount, synonymCount);
        } else if (AssistUpdateEvent.AssistUpdateAction.UPDATE_EXPLAIN_NUM_ACTION == event.getAction()) {
            explainCount = event.getNum();
            showCounts(browseCount, explainCount, synonymCount);
        } else if (AssistUpdateEvent.AssistUpdateAction.UPDATE_SYNONYM_NUM_ACTION == event.getAction()) {
            synonymCount = event.getNum();
            showCounts(browseCount, explainCount, synonymCount);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Sets the course name title and records the id so the next visibility change on the same
        // course leaves the title alone.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            courseId = ForeignersApp.currentUser.last_course.course_id;
            titleView.setText("《" + ForeignersApp.currentUser.last_course.name + "》");
        }
        refreshTitles();
    }
}
