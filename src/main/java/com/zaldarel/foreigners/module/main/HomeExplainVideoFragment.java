/*
 * Shows the explain-type lists for the user's current course as two pager pages, with counts in
 * the indicator titles. It follows the same flow as HomeAssistVideoFragment and uses the same
 * layout: setup in initView, plain titles in onLazyLoad, and a server fetch when a visible course
 * change is seen. Counts arrive either from that fetch or from AssistUpdateEvent with
 * UPDATE_EXPLAIN_NUM_ACTION. Unlike the assist variant, refreshTitles keeps titles that are
 * already present.
 */
package com.zaldarel.foreigners.module.main;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.AssistUpdateEvent;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.AssistVideoRespData;
import com.zaldarel.foreigners.widget.SimpleViewpagerIndicator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeExplainVideoFragment extends NewBaseFragment {
    /**
     * Holds the subscription from loadBrowseCount so onDestroy can dispose it; it is null before
     * initView.
     */
    protected CompositeDisposable disposables;
    private ViewPager viewPager;
    private SimpleViewpagerIndicator indicator;
    private FragmentAdapter adapter;
    /**
     * Title list shared by refreshTitles, showCounts and refreshIndicator; its order matches the
     * page order.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Course id of the last loaded counts; a different non-empty id on becoming visible triggers
     * loadBrowseCount.
     */
    private String courseId = "";

    public static HomeExplainVideoFragment newInstance() {
        Bundle args = new Bundle();

        HomeExplainVideoFragment fragment = new HomeExplainVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The reply's browse_count becomes the first count and total_count minus browse_count the
     * second: 20 total with 5 browsed gives 5 and 15. Errors are ignored, leaving the titles as
     * they were. Callers must ensure currentUser and last_course are non-null.
     */
    private void loadBrowseCount() {
        ForeignersApiService.INSTANCE
                .getVideoBrowseList(ForeignersApp.currentUser.last_course.course_id, 0L)
                .subscribe(new Observer<AssistVideoRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Needs disposables from initView; registering here lets onDestroy cancel
                        // the call.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(AssistVideoRespData respData) {
                        if (respData != null && respData.book != null) {
                            showCounts(respData.book.browse_count, respData.book.total_count - respData.book.browse_count);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // courseId is updated before the request, so a second visibility change for the same
        // course does not fetch again.
        if (isVisibleToUser) {
            if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null
                    && !TextUtils.isEmpty(ForeignersApp.currentUser.last_course.course_id)
                    && !ForeignersApp.currentUser.last_course.course_id.equals(courseId)) {
                courseId = ForeignersApp.currentUser.last_course.course_id;
                loadBrowseCount();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_assist_video;
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // Both child pages are built with explain type constants; page 0 is the browse list and
        // page 1 the seen list.
        fragments.add(VideoBrowseFragment.newInstance(VideoBrowseFragment.TYPE_EXPLAIN));
        fragments.add(VideoSeenFragment.newInstance(VideoSeenFragment.TYPE_EXPLAIN));
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A13", "待学习");
                } else {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A13", "已学完");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indicator = (SimpleViewpagerIndicator) view.findViewById(R.id.indicator);
        indicator.setIndicatorWrap(true).setIndicatorColor(Color.parseColor("#ffff34")).setIndicatorHeight(0).setIndicatorPadding(0)
                .setTextSize(12).setTextColor(Color.parseColor("#66ffffff"))
                .setSelectedTextSize(12).setSelectedTextColor(Color.parseColor("#ffff34"));
    }

    public void refreshTitles() {
        // Defaults are added only to an empty list, so counts set earlier by showCounts survive a
        // later refreshTitles; after showCounts(4, 6) the titles keep 4 and 6.
        if (titles.size() == 0) {
            titles.add("待学习");
            titles.add("已学完");
        }
        adapter.setTitles(titles);
        indicator.setViewPager(viewPager);
    }

    public void showCounts(int play, int seen) {
        titles.clear();
        titles.add("待学习 " + play);
        titles.add("已学完 " + seen);
        adapter.setTitles(titles);
        indicator.updateTitles(viewPager);
    }

    /**
     * Re-sends the current titles through updateTitles without adding defaults; with an empty
     * list, the adapter gets no titles.
     */
    public void refreshIndicator() {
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
        // Only UPDATE_EXPLAIN_NUM_ACTION is handled; getNum and getExplainNum fill the two titles.
        if (AssistUpdateEvent.AssistUpdateAction.UPDATE_EXPLAIN_NUM_ACTION == event.getAction()) {
            showCounts(event.getNum(), event.getExplainNum());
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
        // Storing the id here stops the next visibility change for the same course from fetching
        // counts.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            courseId = ForeignersApp.currentUser.last_course.course_id;
        }
        refreshTitles();
    }
}
