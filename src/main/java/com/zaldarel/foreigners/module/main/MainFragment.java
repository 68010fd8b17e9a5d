/*
 * Hosts the main screen, where a bottom tab bar chooses which page fragment fills the container
 * and EventBus events can switch tabs from elsewhere in the app. When the user picks a tab, the
 * bar's listener sets currentTab, switches the page through the base class and reports the screen
 * to analytics. createFragment builds the page for a tab tag and logs one usage event per tab per
 * calendar day, keeping the last logged date in preferences. initView registers with EventBus and
 * onDestroy unregisters. A long press on a tab plays a short slide-up tip.
 */
package com.zaldarel.foreigners.module.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.analytics.AnalyticsManager;
import com.zaldarel.foreigners.base.BaseFragmentFragment;
import com.zaldarel.foreigners.busevent.TaskJumpAction;
import com.zaldarel.foreigners.busevent.VideoTabAction;
import com.zaldarel.foreigners.module.profile.MineFragment;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainFragment extends BaseFragmentFragment {

    /**
     * Tab tags passed to switchFragment and createFragment; currentTab always holds one of these
     * once a known tab has been picked.
     */
    private static final String TAG_HOME = "main_home";
    private static final String TAG_VIDEO = "main_video";
    private static final String TAG_SEARCH = "main_search";
    private static final String TAG_READ = "main_read";
    private static final String TAG_MINE = "main_mine";
    private FrameLayout fragmentContainer;
    private MainBottomLayout bottomLayout;
    private View bgView;
    private TextView unlockTip;

    /**
     * Set only by onTabChanged and null before the first tab change; selectVideoSubTab reads it to
     * check that the video tab is still showing.
     */
    private String currentTab;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView(View rootView) {
        // Must stay paired with the unregister in onDestroy; EventBus delivers both
        // onEventMainThread handlers on the main thread.
        EventBus.getDefault().register(this);
        // How far the unlock tip slides up, converted from 47 dp to pixels for this screen.
        tipOffset = DensityUtil.dp2px(activity, 47);
        bgView = rootView.findViewById(R.id.bg_view);

        fragmentContainer = (FrameLayout) rootView.findViewById(R.id.fragment_container);

        unlockTip = (TextView) rootView.findViewById(R.id.unlock_tip);
        // Kept hidden until playUnlockTip shows it, and hidden again when the animation ends.
        unlockTip.setVisibility(View.GONE);

        bottomLayout = (MainBottomLayout) rootView.findViewById(R.id.mainBottomLayout);
        bottomLayout.initData();
        // Pending assist-video count kept in preferences; a positive value becomes a badge on the
        // video tab, and picking that tab resets it to 0.
        int assistVideoNum = (int) PreferenceUtil.get(ForeignersApp.appContext, "assist_video_num_key", 0);
        if(assistVideoNum > 0){
            showVideoTagNum(assistVideoNum);
        }
        // The listener is attached before the default home tab is selected, so a selection made by
        // setSelected can reach it.
        bottomLayout.setOnTabChangeListener(tabChangeListener);
        if (shouldShowDefault) {
            bottomLayout.setSelected(bottomLayout.findViewById(R.id.homeTag));
        }
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment(String tab) {
        // Today's date as yyyy-MM-dd in the default time zone. Each tab compares it with its own
        // stored date: the first time the video page is built on a day, the dates differ, so the
        // event is logged and today is stored; later builds that day find equal dates and log
        // nothing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = simpleDateFormat.format(new Date());
        if (TAG_HOME.equals(tab)) {
            String lastDateHome = (String) PreferenceUtil.get(ForeignersApp.appContext, "main_home_tab_date_key", "");
            if(!currentDate.equals(lastDateHome)){
                MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A10", "首页");
                PreferenceUtil.put(ForeignersApp.appContext, "main_home_tab_date_key", currentDate);
            }

            return HomeFragment.newInstance();
        } else if( TAG_VIDEO.equals(tab)){
            String lastDateVideo = (String) PreferenceUtil.get(ForeignersApp.appContext, "main_video_tab_date_key", "");
            if(!currentDate.equals(lastDateVideo)){
                MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A10", "视频");
                PreferenceUtil.put(ForeignersApp.appContext, "main_video_tab_date_key", currentDate);
            }

            return HomeVideoFragment.newInstance();
        } else if( TAG_SEARCH.equals(tab)){
            String lastDateSearch = (String) PreferenceUtil.get(ForeignersApp.appContext, "main_search_tab_date_key", "");
            if(!currentDate.equals(lastDateSearch)){
                MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A10", "词典");
                PreferenceUtil.put(ForeignersApp.appContext, "main_search_tab_date_key", currentDate);
            }

            return SearchFragment.newInstance();
        } else if( TAG_READ.equals(tab)){
            String lastDateRead = (String) PreferenceUtil.get(ForeignersApp.appContext, "main_read_tab_date_key", "");
            if(!currentDate.equals(lastDateRead)){
                MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A10", "口语");
                PreferenceUtil.put(ForeignersApp.appContext, "main_read_tab_date_key", currentDate);
            }

            return SpokenFragment.newInstance();
        } else if(TAG_MINE.equals(tab)){
            String lastDateMine = (String) PreferenceUtil.get(ForeignersApp.appContext, "main_mine_tab_date_key", "");
            if(!currentDate.equals(lastDateMine)){
                MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A10", "我的");
                PreferenceUtil.put(ForeignersApp.appContext, "main_mine_tab_date_key", currentDate);
            }

            return MineFragment.newInstance();
        } else {
            // An unknown tag falls back to the home page without logging a usage event.
            return HomeFragment.newInstance();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only selects the video tab on the bar; the tab listener then does the switching and badge
     * reset.
     */
    public void onEventMainThread(VideoTabAction action) {
        bottomLayout.selectVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the mine-tab tip on every resume.
        updateBottomLayout();
    }

    private void updateBottomLayout() {
        bottomLayout.setMineTipVisible(false);
    }

    /**
     * False whenever the current page is not HomeFragment; otherwise returns whatever
     * HomeFragment.showExitAppDialog reports.
     */
    public boolean isHomeAtTop(){
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof HomeFragment){
            return (((HomeFragment) fragment).showExitAppDialog());
        } else {
            return false;
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    private MainBottomLayout.TabChangeListener tabChangeListener = new MainBottomLayout.TabChangeListener() {
        @Override
        public void onTabReselected(int tabId) {

        }

        @Override
        public void onTabChanged(int tabId) {
            // Analytics screen name; it stays empty, and currentTab keeps its old value, if tabId
            // matches no case.
            String title = "";
            switch (tabId){
                case R.id.mineTag_layout:
                    //我的
                    currentTab = TAG_MINE;
                    title = "我的";
                    break;
                case R.id.homeTag:
                    //首页
                    currentTab = TAG_HOME;
                    title = "首页";
                    break;
                case R.id.readTag_layout:
                    //口语
                    currentTab = TAG_READ;
                    title = "口语";
                    break;
                case R.id.searchTag_layout:
                    currentTab = TAG_SEARCH;
                    title = "词典";
                    break;
                case R.id.videoTag_layout:
                    // Clearing the stored count as well as the badge keeps the badge from coming
                    // back the next time initView reads preferences.
                    PreferenceUtil.put(ForeignersApp.appContext, "assist_video_num_key", 0);
                    resetVideoTagBadge();
                    currentTab = TAG_VIDEO;
                    title = "视频";
                    break;
            }
            switchFragment(currentTab);
            AnalyticsManager.INSTANCE.setScreen(activity, title, "Home_tab");
        }

        @Override
        public void onTabLongPress(int position) {
            playUnlockTip();
        }

    };
    /**
     * tipOffset is set in initView; tipAnimator holds the tip animation that is running or last
     * ran.
     */
    private int tipOffset;
    private AnimatorSet tipAnimator;

    private void resetVideoTagBadge() {
        bottomLayout.setVideoTagNum(0);
    }

    private void showVideoTagNum(int num) {
        bottomLayout.setVideoTagNum(num);
    }

    /**
     * bringToFront reorders children inside the shared parent, so this picks whether the page
     * container or the bottom bar draws on top.
     */
    public void setFrontLayer(boolean isFront){
        if(isFront){
            fragmentContainer.bringToFront();
        } else {
            bottomLayout.bringToFront();
        }
    }

    /**
     * Each video action selects the video tab and then opens the sub-page at index 0, 1 or 2. The
     * home, mine and spoken actions only select a tab, and any other value does nothing.
     */
    public void onEventMainThread(TaskJumpAction action){
        switch (action){
            case TAB_VIDEO_ASSIST:
                bottomLayout.selectVideo();
                selectVideoSubTab(0);
                break;
            case TAB_VIDEO_EXPLAIN:
                bottomLayout.selectVideo();
                selectVideoSubTab(1);
                break;
            case TAB_VIDEO_SYNONYM:
                bottomLayout.selectVideo();
                selectVideoSubTab(2);
                break;
            case TAB_HOME:
                bottomLayout.selectHome();
                break;
            case TAB_MINE:
                bottomLayout.selectMine();
                break;
            case TAB_SPOKEN:
                bottomLayout.selectRead();
                break;
        }
    }

    /**
     * Waits 300 ms after the tab selection before reaching into the current page, and acts only if
     * currentTab is still the video tag at that moment. This means the call is skipped if the user
     * has moved to another tab in the meantime.
     */
    private void selectVideoSubTab(final int index){
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(TAG_VIDEO.equals(currentTab)){
                    HomeVideoFragment videoFragment = (HomeVideoFragment) getCurrentFragment();
                    videoFragment.selectPage(index);
                }
            }
        }, 300);
    }

    private void playUnlockTip() {
        // Long presses that arrive while the tip is animating are ignored; otherwise a new set is
        // built each time.
        if (tipAnimator == null || !tipAnimator.isRunning()) {
            unlockTip.setVisibility(View.VISIBLE);
            tipAnimator = new AnimatorSet();
            ObjectAnimator out = ObjectAnimator.ofFloat(unlockTip, "translationY", 0, -tipOffset);
            out.setDuration(200);
            out.setInterpolator(new AccelerateDecelerateInterpolator());

            ObjectAnimator in = ObjectAnimator.ofFloat(unlockTip, "translationY", -tipOffset, 0);
            in.setDuration(200);
            // Both animators start together, so the delay sets the order: from 0 to 200 ms the tip
            // rises by tipOffset, it stays up until 1000 ms, and from 1000 to 1200 ms it drops
            // back. The end listener then hides it.
            in.setStartDelay(1000);
            in.setInterpolator(new AccelerateDecelerateInterpolator());

            tipAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    unlockTip.setVisibility(View.GONE);
                }
            });
            tipAnimator.playTogether( out, in);
            tipAnimator.start();
        }
    }
}
