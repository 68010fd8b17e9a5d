/*
 * Shows the current user's VIP membership state, their points-based level and a pager of four
 * privilege pages. The bottom button also shows a countdown to membership expiry. onPreCreate
 * reads the source extra, or finishes when no user is logged in, and initView binds the views and
 * builds the pager. Each onResume calls refreshVipState, which recomputes membership, level
 * progress and the daily-claim streak from MembershipManager and PropertyManager and restarts the
 * countdown; onPause cancels it. The bottom button forwards the stored source to VipListActivity,
 * and the points button opens GetMemberPointActivity.
 */
package com.zaldarel.foreigners.module.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.memebership.MembershipLevel;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.main.FragmentAdapter;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.CustomViewPager;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
  Vip特权页面
*/

public class VipLevelActivity extends NewBaseActivity {
    /**
     * Intent extra key holding where the purchase flow started; VipListActivity declares the same
     * string, so the value forwarded from here is read there.
     */
    public final static String BUY_VIP_ACTIVITY_FROM_KEY_NAME = "BUY_VIP_ACTIVITY_FROM_KEY";
    public final static String INIT_INDEX_KEY = "INIT_INDEX";

    /**
     * Only one timer exists at a time: startCountdown cancels the previous one before creating a
     * new one.
     */
    private CountDownTimer countDownTimer;
    private ImageView closeButton;
    private ImageView vipIcon;
    private StrokeGradientTextView vipLevelText;
    private StrokeGradientTextView vipLevelNumText;
    private StrokeGradientTextView vipPointsDescText;
    private TextView getPointsButton;
    private View getPointsTip;
    private ProgressBar pointProgress;
    private TextView pointsNumText;
    private TextView bottomButton;

    private ImageView leftArrow;
    private ImageView rightArrow;
    private CustomViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Expiry instant in epoch milliseconds, parsed from vip_end_date with the time fixed at
     * 23:59:59 of that day.
     */
    private long vipEndTime;
    private String fromSource;
    /**
     * Index 3 selects the last of the four privilege pages built in initView.
     */
    private int initIndex = 3;

    /**
     * At 24 hours or more, shows days plus leftover hours, drops the hours when they are zero, and
     * ignores minutes and seconds; below 24 hours, shows zero-padded HH:MM:SS. Example: 50 h gives
     * 2 days 2 hours, 48 h gives 2 days only, and 5 h 3 min 9 s gives 05:03:09.
     */
    private void setCountdownText(int hours, int minutes, int seconds) {
        if (hours >= 24) {
            int days = hours / 24;
            hours = hours - days * 24;
            bottomButton.setText(days + "天" + (hours > 0 ? (hours + "时") : ""));
        } else {
            bottomButton.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        }
    }

    /**
     * Counts from the given time to vipEndTime, ticking every second; when the expiry has already
     * passed, no timer is started and the button keeps whatever text it had.
     */
    private void startCountdown(long nowTimeInMills) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long countDownInterval = vipEndTime - nowTimeInMills;
        if (countDownInterval > 0) {
            countDownTimer = new CountDownTimer(countDownInterval, 1 * 1000) {
                @Override
                public void onTick(long l) {
                    // Hours are not wrapped at 24, so minutes and seconds come from the remainder.
                    // Example: l = 90,061,000 gives 25 h, 1 min, 1 s, which setCountdownText shows
                    // as one day and one hour.
                    long hour = l / (1000 * 60 * 60);
                    long minute = (l - hour * 1000 * 60 * 60) / (1000 * 60);
                    long second = (l - hour * 1000 * 60 * 60 - minute * 1000 * 60) / 1000;
                    setCountdownText((int) hour, (int) minute, (int) second);
                }

                @Override
                public void onFinish() {
                    // Reaching zero only cancels; the text stays at the last tick's value.
                    stopCountdown();
                }
            };
            countDownTimer.start();
        }
    }

    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a slide-down animation.
        overridePendingTransition(R.anim.translate_no_anim, R.anim.up_to_bottom_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_level;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // With no logged-in user the page finishes at once; refreshVipState reads currentUser
        // fields when the user is a member.
        if (ForeignersApp.currentUser != null) {
            fromSource = getIntent().getStringExtra(BUY_VIP_ACTIVITY_FROM_KEY_NAME);
        } else  {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is stopped while the page is hidden; onResume rebuilds it from the current
        // clock, so the countdown stays accurate.
        stopCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so points claimed in GetMemberPointActivity are
        // reflected when coming back.
        refreshVipState();
    }

    private void refreshVipState() {
        // The first branch sets only the membership visuals and the bottom button; the level and
        // points part below runs whether or not the user is a member.
        if (MembershipManager.getInstance().isMember()) {
            vipIcon.setImageResource(R.mipmap.vip_icon_activited);
            vipLevelNumText.setContentColor(Color.parseColor("#FFFF34"));
            // For vip_type 3 the bottom button and its countdown are not shown at all.
            if (ForeignersApp.currentUser.vip_type == 3) {
                bottomButton.setVisibility(View.GONE);
            } else {
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setBackgroundResource(R.drawable.new_blue_btn_selector);
                if (!TextUtils.isEmpty(ForeignersApp.currentUser.vip_end_date)) {
                    // Appending end-of-day time makes the countdown run to the last second of the
                    // stated end date.
                    vipEndTime = DateUtils.parseDateTime(ForeignersApp.currentUser.vip_end_date + " 23:59:59");
                    startCountdown(System.currentTimeMillis());
                } else {
                    // A member without an end date gets a zero display and no timer.
                    bottomButton.setText("00:00:00");
                }
            }
        } else {
            vipIcon.setImageResource(R.mipmap.vip_icon_default);
            vipLevelNumText.setContentColor(Color.parseColor("#ffffff"));
            bottomButton.setBackgroundResource(R.drawable.new_green_btn_selector);
            bottomButton.setText("激活");
        }
        int points = PropertyManager.getInstance().getMemberPoints();
        // The level comes from accumulated points alone, independent of whether membership is
        // currently active.
        MembershipLevel level = MembershipManager.getInstance().findLevelByPoints(points);
        vipLevelText.setContent("当前会员等级：VIP" + level.getLevel());
        vipLevelNumText.setContent("VIP" + level.getLevel());

        if (level.getLevel() == 4) {
            // 4级最高等级进度条拉满
            pointProgress.setMax(100);
            pointProgress.setProgress(100);
            pointsNumText.setText("");
            getPointsButton.setVisibility(View.INVISIBLE);
            // The listener is cleared here; the other branch attaches it again, since this method
            // runs on every resume and the level can change.
            getPointsButton.setOnClickListener(null);
            getPointsTip.setVisibility(View.GONE);
            vipPointsDescText.setContent("当前等级已经达到满级");
        } else {
            // Progress runs within the level's inclusive point range. Example: a level spanning
            // 100–299 with 150 points gives max 200, progress 50 and the text "50/200".
            int totalPoints = level.getMaxPoints() - level.getMinPoints() + 1;
            int currentPoints = points - level.getMinPoints();
            pointProgress.setMax(totalPoints);
            pointProgress.setProgress(currentPoints);
            pointsNumText.setText(currentPoints + "/" + totalPoints);


            // 找出连续登陆天数

            boolean isHaveNewGetTip = true;
            int continuousGetDayCount = 1;
            // The stored claim record has the form "lastDate,streakCount" with the date as
            // yyyy-MM-dd; a record without a comma counts as never claimed.
            String getPointsData = PropertyManager.getInstance().getGetPointsData();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String curDate = format.format(new Date());
            if (TextUtils.isEmpty(getPointsData) || !getPointsData.contains(",")) {
                // 从来没领过
                continuousGetDayCount = 1;
            } else {
                String lastGetDate = getPointsData.split(",")[0];
                // A difference of 0 keeps the stored streak; -1 is treated as a claim yesterday,
                // so the stored streak grows by one; any other value resets it to 1.
                int pastDay = DateUtils.getDayDiff(curDate, lastGetDate);
                if (pastDay == 0) {
                    // 今日已领
                    continuousGetDayCount = Integer.parseInt(getPointsData.split(",")[1]);
                    // The claim tip is hidden only when today's claim has already been made.
                    isHaveNewGetTip = false;
                } else if (pastDay == -1) {
                    // 昨天有领
                    continuousGetDayCount = Integer.parseInt(getPointsData.split(",")[1]);
                    continuousGetDayCount += 1;
                } else {
                    // 中间漏过去了，重新计数
                    continuousGetDayCount = 1;
                }
            }
            if (isHaveNewGetTip) {
                getPointsTip.setVisibility(View.VISIBLE);
            } else {
                getPointsTip.setVisibility(View.GONE);
            }
            // Shown reward is 20 × (streak + 2), capped at 200: streak 1 gives 60, streak 3 gives
            // 100, and streak 8 or more gives 200.
            int canGetPoints = 20 * (continuousGetDayCount + 2);
            if (canGetPoints > 200) {
                canGetPoints = 200;
            }
            vipPointsDescText.setContent("已连续登录" + continuousGetDayCount + "天，明天可领取" + canGetPoints + "VIP点数");

            getPointsButton.setVisibility(View.VISIBLE);
            // The listener is attached again because the top-level branch may have cleared it on
            // an earlier resume.
            getPointsButton.setOnClickListener(this);
        }
    }

    @Override
    protected void initView() {
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        vipIcon = findViewById(R.id.vip_icon);
        vipLevelText = findViewById(R.id.vip_level);
        vipLevelNumText = findViewById(R.id.vip_level_num);
        vipPointsDescText = findViewById(R.id.vip_points_desc);
        getPointsButton = findViewById(R.id.get_points);
        getPointsTip = findViewById(R.id.get_points_tip);
        pointProgress = findViewById(R.id.point_progress);
        pointsNumText = findViewById(R.id.points_num);
        bottomButton = findViewById(R.id.bottom_btn);
        getPointsButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);

        leftArrow = findViewById(R.id.left);
        rightArrow = findViewById(R.id.right);
        leftArrow.setOnClickListener(pageArrowClickListener);
        rightArrow.setOnClickListener(pageArrowClickListener);
        viewPager = findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every page alive whichever one is showing.
        viewPager.setOffscreenPageLimit(3);
        // One page per level 1–4 in order, so pager index equals level minus one.
        fragments.add(VipPrivilegeFragmentNew.newInstance(1));
        fragments.add(VipPrivilegeFragmentNew.newInstance(2));
        fragments.add(VipPrivilegeFragmentNew.newInstance(3));
        fragments.add(VipPrivilegeFragmentNew.newInstance(4));
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs before the first onResume, so the pager opens on the last page.
        viewPager.setCurrentItem(initIndex);
    }

    private View.OnClickListener pageArrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left:
                    // Arrow steps are clamped to the pager bounds, 0 through fragments.size() − 1,
                    // so taps at either end do nothing.
                    if (viewPager.getCurrentItem() > 0) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                    break;
                case R.id.right:
                    if (viewPager.getCurrentItem() < fragments.size() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                finish();
                break;
            case R.id.bottom_btn:
                // 点击开通会员，跳到vip价格列表
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                Intent payIntent = new Intent(activity, VipListActivity.class);
                // The source received in onPreCreate is passed on unchanged; it may be null when
                // the extra was absent.
                payIntent.putExtra(BUY_VIP_ACTIVITY_FROM_KEY_NAME, fromSource);
                startActivity(payIntent);
                break;
            case R.id.get_points:
                // 点击获取点数
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                startActivity(new Intent(activity, GetMemberPointActivity.class));
                // Fade-in transition for the claim page in place of the default.
                activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
                break;
        }
    }
}
