/*
 * Runs a seven-day sign-in cycle that grants gems for each consecutive day, with a doubled claim
 * beside the normal one. The state is the count of days claimed in the cycle plus the last claim
 * date, saved to preferences as "count,date". loadSignInInfo restores this state in initArguments
 * and resets the count after a missed day or a finished cycle, and refreshDayViews draws it onto
 * seven parallel lists of cell views. Every claim goes through signIn, which raises the count,
 * adds gems and season progress, saves, and inside TaskActivity plays a gem animation before
 * marking the cell done.
 */
package com.zaldarel.foreigners.module.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.ad.AdManager;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInFragment extends NewBaseFragment {

    /**
     * Each of the six lists holds one view per day in day order, index i being day i+1. They must
     * stay the same length, because refreshDayViews walks them all by dayLayouts' size.
     */
    private List<RelativeLayout> dayLayouts;
    private List<ProgressBar> dayProgressBars;
    private List<ImageView> dayLightViews;
    private List<ImageView> dayGoldViews;
    private List<StrokeGradientTextView> dayGoldNumViews;
    private List<RelativeLayout> dayCompleteViews;
    private LinearLayout doubleGetButton;
    private LinearLayout signGetButton;
    private StrokeGradientTextView doubleGetContent;
    private StrokeGradientTextView signGetContent;
    /**
     * Days claimed in the current cycle, from 0 to 7. It also indexes the next day to claim, which
     * is why rewardByDay is read at signInCount + 1.
     */
    private int signInCount = 0;
    private String lastSignDate = "";
    /**
     * Gems per day of the cycle, keyed 1 to 7. The doubled claim pays twice the value, for example
     * 20 on day 3.
     */
    private static Map<Integer, Integer> rewardByDay = new HashMap<Integer, Integer>() {{
        put(1, 5);
        put(2, 5);
        put(3, 10);
        put(4, 10);
        put(5, 15);
        put(6, 20);
        put(7, 30);
    }};
    private boolean rewardVideoReady;
    /**
     * True when MembershipManager.canShowAds returns false for the current user, and then the
     * doubled claim goes through a reward ad.
     */
    private boolean needsAd;

    private void onDoubleRewardClick() {
        if (needsAd) {
            // Cleared before loading so the reward is granted only when this ad reports
            // onRewardArrived before closing. Closing early grants nothing.
            rewardVideoReady = false;
            showLoading(true);
            AdManager.INSTANCE.loadRewardAdAndShow(activity, AdManager.INSTANCE.signInDoubleCodeId, new AdManager.RewardAdListener() {

                @Override
                public void onRewardArrived() {
                    rewardVideoReady = true;
                }

                @Override
                public void onAdClose() {
                    if (rewardVideoReady) {
                        // The label is set before signIn because signIn increments signInCount, so
                        // here signInCount still points at the day being claimed. On day 1 (count
                        // 0) this shows and grants 5 × 2 = 10.
                        dayGoldNumViews.get(signInCount).setContent("" + rewardByDay.get(signInCount + 1) * 2);
                        signIn(rewardByDay.get(signInCount + 1) * 2);
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    // Only hides the loading indicator; the reward itself waits for onAdClose.
                    showLoading(false);
                }
            });
        } else {
            // The same doubled claim with no ad, granted at once.
            dayGoldNumViews.get(signInCount).setContent("" + rewardByDay.get(signInCount + 1) * 2);
            signIn(rewardByDay.get(signInCount + 1) * 2);
        }
    }

    private void loadSignInInfo() {
        String info = (String) PreferenceUtil.get(ForeignersApp.appContext, "SING_IN_INFO_KEY", "");
        if (TextUtils.isEmpty(info)) {
            signInCount = 0;
            lastSignDate = "";
        } else {
            // The value is written by saveSignInInfo as the count, then a comma, then the date, so
            // arr[1] is the date.
            String[] arr = info.split(",");
            lastSignDate = arr[1];
            // A claim today keeps the count as it is, 7 included, so a finished cycle stays shown
            // as complete for the rest of the day.
            if (isSignedToday(lastSignDate)) {
                signInCount = Integer.parseInt(arr[0]);
            } else if (isSignedYesterday(lastSignDate)) {
                signInCount = Integer.parseInt(arr[0]);
                // A claim yesterday continues the streak, so a count of 3 means day 4 is up today.
                // A full count of 7 restarts the cycle at day 1.
                if (signInCount == 7) {
                    signInCount = 0;
                }
            } else {
                // Any older date breaks the streak and the cycle starts over.
                signInCount = 0;
            }
        }
    }

    private boolean isSignedToday(String date) {
        if (DateUtils.getDateByOffset(0).equals(date)) {
            return true;
        }
        return false;
    }

    private boolean isSignedYesterday(String date) {
        if (DateUtils.getDateByOffset(-1).equals(date)) {
            return true;
        }
        return false;
    }

    public static Fragment newInstance() {
        Bundle args = new Bundle();
        SignInFragment fragment = new SignInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setSignButtonsEnabled(boolean enabled) {
        doubleGetButton.setEnabled(enabled);
        signGetButton.setEnabled(enabled);
        // Disabled buttons are dimmed to 60% opacity and the sign-in label switches to its
        // already-signed text.
        doubleGetButton.setAlpha(enabled ? 1f : 0.6f);
        signGetButton.setAlpha(enabled ? 1f : 0.6f);
        if (enabled) {
            signGetContent.setContent("签到");
        } else {
            signGetContent.setContent("已签到");
        }
    }

    private void saveSignInInfo() {
        String info = signInCount + "," + lastSignDate;
        PreferenceUtil.put(ForeignersApp.appContext, "SING_IN_INFO_KEY", info);
    }

    private void refreshDayViews() {
        for (int i = 0; i < dayLayouts.size(); i++) {
            dayGoldNumViews.get(i).setContent(" " + rewardByDay.get(i + 1));
            // The cell at signInCount is the day up for claiming, and it is highlighted only while
            // today is unclaimed. With a count of 3 and no claim today, day 4 is highlighted and
            // days 1 to 3 show the complete mark. After today's claim, no cell is highlighted.
            if (i == signInCount && !isSignedToday(lastSignDate)) {
                dayLayouts.get(i).setSelected(true);
                dayProgressBars.get(i).setVisibility(View.VISIBLE);
                dayLightViews.get(i).setVisibility(View.GONE);
            } else {
                dayLayouts.get(i).setSelected(false);
                dayProgressBars.get(i).setVisibility(View.GONE);
                dayLightViews.get(i).setVisibility(View.VISIBLE);
            }
            if (i < signInCount) {
                dayCompleteViews.get(i).setVisibility(View.VISIBLE);
            } else {
                dayCompleteViews.get(i).setVisibility(View.GONE);
            }
        }
        // Both claim buttons are enabled only while today has no claim.
        setSignButtonsEnabled(!isSignedToday(lastSignDate));
    }

    private void signIn(int number) {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A10");
        // Disabled first so that a second tap cannot claim the same day again.
        setSignButtonsEnabled(false);
        // After this increment, signInCount - 1 is the index of the day just claimed.
        signInCount++;
        PropertyManager.getInstance().addGemCount(number, 23);
        StudyPlanManager.getInstance().addSeasonProgress(5, 1);
        lastSignDate = DateUtils.getDateByOffset(0);
        saveSignInInfo();
        if (signInCount == 7) {
            dayGoldNumViews.get(signInCount - 1).setVisibility(View.VISIBLE);
        }
        // num is the balance after the credit, so num - number is where the animation starts. A
        // balance of 100 plus 10 gives num 110 and a start of 100.
        int num = PropertyManager.getInstance().getGemCount();
        int delay = 0;
        // Inside TaskActivity the completion marks wait 1100 ms for the gem animation; elsewhere
        // the delay is 0.
        if (activity instanceof TaskActivity) {
            delay = 1100;
            ((TaskActivity) activity).playGemReward(dayGoldViews.get(signInCount - 1), num - number, number);
        }
        signGetButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // signInCount is read when the Runnable runs, not when it is posted.
                dayProgressBars.get(signInCount - 1).setVisibility(View.GONE);
                dayLightViews.get(signInCount - 1).setVisibility(View.VISIBLE);
                dayCompleteViews.get(signInCount - 1).setVisibility(View.VISIBLE);
            }
        }, delay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // needsAd is assigned only here, so a membership change is not picked up while this
        // fragment instance lives.
        needsAd = !MembershipManager.getInstance().canShowAds(ForeignersApp.currentUser);
        loadSignInInfo();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.double_get:
                onDoubleRewardClick();
                break;
            case R.id.sign_get:
                // The normal claim needs the host to be TaskActivity and checkAdGate(4) to return
                // true. It pays the plain rewardByDay amount for the next day.
                if (((TaskActivity)activity).checkAdGate(4)) {
                    signIn(rewardByDay.get(signInCount + 1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        dayLayouts = new ArrayList<>();
        dayLayouts.add(view.findViewById(R.id.day_1));
        dayLayouts.add(view.findViewById(R.id.day_2));
        dayLayouts.add(view.findViewById(R.id.day_3));
        dayLayouts.add(view.findViewById(R.id.day_4));
        dayLayouts.add(view.findViewById(R.id.day_5));
        dayLayouts.add(view.findViewById(R.id.day_6));
        dayLayouts.add(view.findViewById(R.id.day_7));
        dayProgressBars = new ArrayList<>();
        dayProgressBars.add(view.findViewById(R.id.day_1_progress));
        dayProgressBars.add(view.findViewById(R.id.day_2_progress));
        dayProgressBars.add(view.findViewById(R.id.day_3_progress));
        dayProgressBars.add(view.findViewById(R.id.day_4_progress));
        dayProgressBars.add(view.findViewById(R.id.day_5_progress));
        dayProgressBars.add(view.findViewById(R.id.day_6_progress));
        dayProgressBars.add(view.findViewById(R.id.day_7_progress));
        dayLightViews = new ArrayList<>();
        dayLightViews.add(view.findViewById(R.id.day_1_light));
        dayLightViews.add(view.findViewById(R.id.day_2_light));
        dayLightViews.add(view.findViewById(R.id.day_3_light));
        dayLightViews.add(view.findViewById(R.id.day_4_light));
        dayLightViews.add(view.findViewById(R.id.day_5_light));
        dayLightViews.add(view.findViewById(R.id.day_6_light));
        dayLightViews.add(view.findViewById(R.id.day_7_light));
        dayGoldViews = new ArrayList<>();
        dayGoldViews.add(view.findViewById(R.id.day_1_gold));
        dayGoldViews.add(view.findViewById(R.id.day_2_gold));
        dayGoldViews.add(view.findViewById(R.id.day_3_gold));
        dayGoldViews.add(view.findViewById(R.id.day_4_gold));
        dayGoldViews.add(view.findViewById(R.id.day_5_gold));
        dayGoldViews.add(view.findViewById(R.id.day_6_gold));
        dayGoldViews.add(view.findViewById(R.id.day_7_gold));
        dayGoldNumViews = new ArrayList<>();
        dayGoldNumViews.add(view.findViewById(R.id.day_1_gold_num));
        dayGoldNumViews.add(view.findViewById(R.id.day_2_gold_num));
        dayGoldNumViews.add(view.findViewById(R.id.day_3_gold_num));
        dayGoldNumViews.add(view.findViewById(R.id.day_4_gold_num));
        dayGoldNumViews.add(view.findViewById(R.id.day_5_gold_num));
        dayGoldNumViews.add(view.findViewById(R.id.day_6_gold_num));
        dayGoldNumViews.add(view.findViewById(R.id.day_7_gold_num));
        dayCompleteViews = new ArrayList<>();
        dayCompleteViews.add(view.findViewById(R.id.day_1_complete));
        dayCompleteViews.add(view.findViewById(R.id.day_2_complete));
        dayCompleteViews.add(view.findViewById(R.id.day_3_complete));
        dayCompleteViews.add(view.findViewById(R.id.day_4_complete));
        dayCompleteViews.add(view.findViewById(R.id.day_5_complete));
        dayCompleteViews.add(view.findViewById(R.id.day_6_complete));
        dayCompleteViews.add(view.findViewById(R.id.day_7_complete));
        doubleGetButton = view.findViewById(R.id.double_get);
        doubleGetContent = view.findViewById(R.id.double_get_content);
        signGetButton = view.findViewById(R.id.sign_get);
        signGetContent = view.findViewById(R.id.sign_get_content);
        doubleGetButton.setOnClickListener(this);
        signGetButton.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so the press animation plays and the click
        // listener still fires.
        doubleGetButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        signGetButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        // Draws the signInCount and lastSignDate that loadSignInInfo set.
        refreshDayViews();
    }

    /**
     * Goes through the sign_get branch of widgetClick, so checkAdGate(4) runs again and the plain
     * reward is paid, not the doubled one.
     */
    public void triggerSignGet() {
        // Replays the claim after the ad, not a user's tap, so it skips the repeat-click filter (with no
        // ad it comes at once, inside its 200 ms window). initView must have run first.
        widgetClick(signGetButton);
    }

}
