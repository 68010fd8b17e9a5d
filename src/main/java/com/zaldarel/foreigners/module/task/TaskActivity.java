/*
 * Hosts a two-tab screen: a task list page, added only while StudyPlanManager reports unfinished
 * tasks, and a sign-in page that is always present, with a gem counter in the header. Tab switches
 * and the close button pass through checkAdGate, which can be called from outside as public API
 * too. Until today's sign-in is recorded in preferences, checkAdGate may show a full-screen ad
 * first and then replay the same action once the ad closes. The flags it relies on are set in
 * onPreCreate and read by initView and afterInit. The screen also plays a gem reward effect: up to
 * twenty gem images fly from a source view to the header icon, each landing bounces the icon with
 * a particle burst, and the counter rolls up to the new total.
 */
package com.zaldarel.foreigners.module.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.plattysoft.leonids.ParticleSystem;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.ad.AdManager;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.main.FragmentAdapter;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.CustomViewPager;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends NewBaseActivity {

    public static final String INIT_TAG_KEY = "INIT_TAG_KEY";

    private ImageView closeButton;              // 关闭按钮
    private RelativeLayout newTaskLayout;       // 计划
    private RelativeLayout vipTaskLayout;       // 签到
    private TextView newTaskText;               // 计划
    private TextView vipTaskText;               // 签到
    private TextView newTaskNumText;            // 计划-数量
    private TextView vipTaskNumText;
    private StrokeGradientTextView gemNumText;
    private ImageView gemIcon;
    private RelativeLayout animLayout;
    private CustomViewPager viewPager;
    /**
     * Holds the pager's pages in order; index 0 is the task list when tasks are enabled, otherwise
     * index 0 is the sign-in page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter adapter;
    /**
     * Set in onPreCreate from the study plan state; initView and afterInit read it to decide which
     * tabs and pages exist.
     */
    private boolean tasksEnabled = true;
    /**
     * True when MembershipManager.canShowAds returns false for the current user, as computed in
     * onPreCreate.
     */
    private boolean adRequired;

    /**
     * Becomes true only after an ad has closed, so a replayed action gets past the gate;
     * showAdThenAction clears it again before each new ad.
     */
    private boolean adShown;

    /**
     * Clicks on the tab that is already selected do nothing; otherwise the switch happens only if
     * the ad gate lets it through, and if not, the ad's close callback clicks this tab again.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.new_task_layout:
                    if (viewPager.getCurrentItem() != 0) {
                        // switch to new task tab, gate action 1
                        if (checkAdGate(1)) {
                            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                            viewPager.setCurrentItem(0, true);
                            updateTabStyles(0, false);
                        }
                    }
                    break;
                case R.id.vip_task_layout:
                    if (viewPager.getCurrentItem() != 1) {
                        // switch to vip task tab, gate action 2
                        if (checkAdGate(2)) {
                            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                            viewPager.setCurrentItem(1, true);
                            updateTabStyles(1, false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查广告门槛
     *
     * @param targetActionId 目标操作门槛
     *                       1 - 进入计划
     *                       2 - 进入签到
     *                       3 - 关闭
     *                       4 - 开始领取 (每日签到领取逻辑)
     * @return 是否可以继续
     */
    public boolean checkAdGate(int targetActionId) {
        // 判定是否需要弹出广告
        // 条件: 今日未签到 && 需要广告 && 尚未展示过广告
        if (this.isSignedIn()) {
            // 已签到，无需广告
            return true;
        }

        // When the gate blocks, the caller must not continue; showAdThenAction runs the requested
        // action itself after the ad closes, which re-enters this method with adShown true and so
        // returns true.
        if (adRequired && !adShown) {
            showAdThenAction(targetActionId);
            return false;
        }
        return true;
    }

    private RelativeLayout getAnimLayout() {
        return animLayout;
    }

    /**
     * Cases 1 to 3 replay the original action through performClick so it passes through the same
     * click listeners and gate again; unknown ids are ignored.
     */
    private void runAction(int actionId) {
        switch (actionId) {
            case 1:
                newTaskLayout.performClick();
                break;
            case 2:
                vipTaskLayout.performClick();
                break;
            case 3:
                // 关闭
                closeButton.performClick();
                break;
            case 4:
                // 领取，每日签到领取
                Fragment fragment = getCurrentFragment();
                // Claiming only applies when the page on screen is the sign-in page; on any other
                // page the action is dropped.
                if (fragment != null && fragment instanceof SignInFragment) {
                    SignInFragment signInFragment = (SignInFragment) fragment;
                    signInFragment.triggerSignGet();
                }
                break;
        }
    }

    /**
     * Returns null instead of throwing when the pager position falls outside the fragments list.
     */
    private Fragment getCurrentFragment() {
        int position = viewPager.getCurrentItem();
        if (fragments != null && position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    private void showAdThenAction(int action) {
        // Cleared so the gate stays closed until this ad has been closed, even if an earlier ad
        // had already set it.
        adShown = false;
        showLoading(true);
        AdManager.INSTANCE.loadFullScreenAdAndShow(activity, new AdManager.FullScreenAdListener() {
            @Override
            public void onAdShow() {
                showLoading(false);
            }

            @Override
            public void onAdClose() {
                // Both callbacks hide the loading state, but only closing the ad marks it shown
                // and resumes the action, so a shown but unclosed ad leaves the action pending.
                showLoading(false);
                adShown = true;
                runAction(action);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        tasksEnabled = !StudyPlanManager.getInstance().isAllTasksFinished();
        // Computed once per creation; the gate does not re-read membership afterwards.
        adRequired = !MembershipManager.getInstance().canShowAds(ForeignersApp.currentUser);

        // 重置广告展示状态
        adShown = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so gem changes made elsewhere show when the user returns.
        refreshGemCount();
    }

    @Override
    protected void initView() {
        // Writes a fixed true flag to preferences each time the view is built.
        PreferenceUtil.put(ForeignersApp.appContext, "GEM_INCREASE_NOT_ANIM_KEY", true);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        newTaskLayout = findViewById(R.id.new_task_layout);
        vipTaskLayout = findViewById(R.id.vip_task_layout);
        newTaskText = findViewById(R.id.new_task);
        vipTaskText = findViewById(R.id.vip_task);
        newTaskNumText = findViewById(R.id.new_task_num);
        vipTaskNumText = findViewById(R.id.vip_task_num);
        vipTaskNumText.setVisibility(View.GONE);
        
        newTaskLayout.setOnClickListener(tabClickListener);
        vipTaskLayout.setOnClickListener(tabClickListener);
        
        gemNumText = findViewById(R.id.gem_num);
        gemIcon = findViewById(R.id.gem_icon);
        animLayout = findViewById(R.id.anim_layout);
        
        viewPager = findViewById(R.id.viewpager);
        // With a limit of 3 and at most two pages, both pages stay attached while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setScrollEnabled(false);

        // When tasks are disabled both tabs are hidden and the pager holds only the sign-in page.
        if (tasksEnabled) {
            newTaskLayout.setVisibility(View.VISIBLE);
            vipTaskLayout.setVisibility(View.VISIBLE);
            // Add task list fragment only when tasks are enabled
            fragments.add(TaskListFragment.newInstance(1));
        } else {
            newTaskLayout.setVisibility(View.GONE);
            vipTaskLayout.setVisibility(View.GONE);
        }

        // Sign-in fragment is always added
        fragments.add(SignInFragment.newInstance());

        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Selects position 1, the sign-in page, only when two pages exist; with one page the pager
        // stays at its only page 0.
        if (tasksEnabled) {
            // 默认选中签到页
            viewPager.setCurrentItem(1);
            updateTabStyles(1, true);
        }
        
        refreshNewTaskCount();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // 点击关闭按钮：检查门槛
                if (checkAdGate(3)) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only positions 0 and 1 change styles; any other value leaves both tabs as they are.
     */
    private void updateTabStyles(int selectedPosition, boolean isInit) {
        if (selectedPosition == 0) {
            styleTab(newTaskLayout, newTaskText, true);
            styleTab(vipTaskLayout, vipTaskText, false);
        } else if (selectedPosition == 1) {
            styleTab(newTaskLayout, newTaskText, false);
            styleTab(vipTaskLayout, vipTaskText, true);
        }
    }

    /**
     * The cast requires the tab's parent to be a LinearLayout. A selected tab is 56dp tall with
     * 16sp text and no offset, while an unselected one is 46dp with 13sp text and shifted up by
     * 5dp.
     */
    private void styleTab(RelativeLayout layout, TextView textView, boolean isSelected) {
        if (isSelected) {
            textView.setTextSize(16);
            layout.setBackgroundResource(R.drawable.task_tag_select_bg);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();
            param.height = DensityUtil.dp2px(activity, 56);
            layout.setLayoutParams(param);
            layout.setTranslationY(0);
        } else {
            textView.setTextSize(13);
            layout.setBackgroundResource(R.drawable.task_tag_bg);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();
            param.height = DensityUtil.dp2px(activity, 46);
            layout.setLayoutParams(param);
            layout.setTranslationY(-DensityUtil.dp2px(activity, 5));
        }
    }

    /**
     * 刷新计划数量
     */
    public void refreshNewTaskCount() {
        // Counts are recomputed before reading, so the badge reflects the current plan state; a
        // count of 0 hides the badge entirely.
        StudyPlanManager.getInstance().refreshCompletionCounts();
        int completedCount = StudyPlanManager.getInstance().getCompletedCount();
        if (completedCount > 0) {
            newTaskNumText.setText("" + completedCount);
            newTaskNumText.setVisibility(View.VISIBLE);
        } else {
            newTaskNumText.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新宝石数量
     */
    public void refreshGemCount() {
        int gemCount = PropertyManager.getInstance().getGemCount();
        gemNumText.setContent("" + gemCount);
    }

    /**
     * 播放宝石奖励动画
     *
     * @param startView  起始View，宝石从这个View中飞出
     * @param beginCount 起始数量
     * @param count      数量
     */
    public void playGemReward(View startView, int beginCount, int count) {
        List<Animator> animators = new ArrayList<>();
        long startDelay = 0;
        // Caps the effect at 20 gems, each starting 30 ms after the previous one. startDelay ends
        // as the last gem's delay: for count 5 it is 4 * 30 = 120, which becomes the duration of
        // the counter animation.
        for (int i = 0; i < count && i < 20; i++) {
            addGemFlyAnimators(startView, animators, animLayout, true, startDelay = i * 30);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // 设置所有动画的监听，动画结束后回收view
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once after every animator in the set has ended: removes all flown gems and
                // particle views, hides the layer, and writes the exact final total in case the
                // rolling counter stopped short.
                getAnimLayout().removeAllViews();
                getAnimLayout().setVisibility(View.GONE);
                getGemNumText().setContent("" + (beginCount + count));
            }
        });

        // With count 0 no animators are added, the set never starts, and the counter text is not
        // changed.
        if (animators.size() > 0) {
            // The counter rolls from beginCount to beginCount + count, starting 700 ms after the
            // set starts, which is after the first 500 ms flight has landed.
            addCountAnimator(animators, gemNumText, beginCount, beginCount + count, startDelay);
            animLayout.setVisibility(View.VISIBLE);
            animatorSet.playTogether(animators);
            animatorSet.start();
        }
    }

    /**
     * 宝石动画
     *
     * @param startView       起始View
     * @param animators       所有的动画集合
     * @param animationLayout 动画容器
     * @param needAudio       是否需要动画音效
     * @param startDelay      延迟播放
     */
    private void addGemFlyAnimators(View startView, List<Animator> animators,
                                    RelativeLayout animationLayout, boolean needAudio, long startDelay) {
        // 动画开始位置
        int[] startLoc = new int[2];
        // The anim layer's window position is used to turn window coordinates into the layer's
        // local Y; X is taken straight from window coordinates.
        animLayout.getLocationInWindow(startLoc);
        // 目标位置
        int[] targetLoc = new int[2];
        gemIcon.getLocationInWindow(targetLoc);

        int[] clickViewLoc = new int[2];
        startView.getLocationInWindow(clickViewLoc);
        ImageView gem = new ImageView(activity);
        gem.setImageResource(R.mipmap.header_gem);

        // 从起始View出现
        float startX = clickViewLoc[0];
        float startY = clickViewLoc[1] - startLoc[1];
        gem.setTranslationX(startX);
        gem.setTranslationY(startY);
        // Index 0 places each new gem beneath the children already in the layer.
        animationLayout.addView(gem, 0);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(gem, "translationX", startX, targetLoc[0]);
        // AnticipateInterpolator pulls the gem slightly back before it travels vertically, giving
        // a wind-up before the flight.
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(gem, "translationY", startY, targetLoc[1] - startLoc[1]);
        animatorB.setInterpolator(new AnticipateInterpolator());
        // Each gem grows to twice its size mid-flight and ends at about three quarters of its
        // size.
        ObjectAnimator animatorC = ObjectAnimator.ofFloat(gem, "scaleX", 1, 2, 0.76666665f);
        ObjectAnimator animatorD = ObjectAnimator.ofFloat(gem, "scaleY", 1, 2, 0.76666665f);

        // 动画结束后隐藏宝石，宝石图标弹动
        animatorB.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 钻石置为隐藏
                gem.setVisibility(View.GONE);
                playBounceAndBurst(gemIcon);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 播放音效
                if (needAudio) {
                    SoundPlayer.getInstance().play(SoundPlayer.GOLD);
                }
            }
        });

        animatorA.setDuration(500);
        animatorB.setDuration(500);
        animatorC.setDuration(500);
        animatorD.setDuration(500);

        // The same delay on all four animators keeps each gem's move and scale in step, with gems
        // staggered from one another.
        animatorA.setStartDelay(startDelay);
        animatorB.setStartDelay(startDelay);
        animatorC.setStartDelay(startDelay);
        animatorD.setStartDelay(startDelay);

        animators.add(animatorA);
        animators.add(animatorB);
        animators.add(animatorC);
        animators.add(animatorD);
    }

    /**
     * 文字变化动画
     *
     * @param animators              动画列表
     * @param strokeGradientTextView 文字TextView
     * @param before                 变化前数值
     * @param count                  变化后数值
     * @param duration               动画时长
     */
    private void addCountAnimator(List<Animator> animators, final StrokeGradientTextView strokeGradientTextView,
                                  int before, int count, long duration) {
        // The value is applied as text on every frame. A duration of 0, as with a single gem,
        // jumps straight to the end value after the 700 ms delay.
        ValueAnimator gemBounceAnimation = ValueAnimator.ofInt(before, count);
        gemBounceAnimation.setDuration(duration);
        gemBounceAnimation.setStartDelay(700);
        gemBounceAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator1) {
                int animatedValue = (int) animator1.getAnimatedValue();
                strokeGradientTextView.setContent("" + animatedValue);
            }
        });
        animators.add(gemBounceAnimation);
    }

    private StrokeGradientTextView getGemNumText() {
        return gemNumText;
    }

    /**
     * 从0弹性放大显示View
     *
     * @param view 动画播放目标对象
     */
    private void playScaleIn(View view) {
        // The view is set to zero scale first so it is hidden before the overshoot animation grows
        // it back to full size.
        view.setScaleX(0);
        view.setScaleY(0);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        scaleXAnim.setInterpolator(new OvershootInterpolator());
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        scaleYAnim.setInterpolator(new OvershootInterpolator());
        scaleXAnim.setDuration(250);
        scaleYAnim.setDuration(250);
        scaleXAnim.start();
        scaleYAnim.start();
    }

    /**
     * 播放动画效果，目标缩放弹动，粒子效果
     *
     * @param targetView 动画播放目标对象
     */
    private void playBounceAndBurst(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The icon is squashed, widened to 1.3 and flattened to 0.7 together over 100 ms, then
        // restored to 1.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 1.3f, 1f);
        scaleXAnim.setDuration(100);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0.7f, 1f);
        scaleYAnim.setDuration(100);
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.start();

        // Uses the leonids ParticleSystem, which can hold up to 1000 particles living 250 ms each,
        // drawn in the anim layer so they are cleared with the gems. oneShot emits 10 star
        // particles from the icon in random directions over 360 degrees.
        new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 250)
                .setParentViewGroup(getAnimLayout())
                .setSpeedModuleAndAngleRange(0.01f, 0.06f, 0, 360)
                .setRotationSpeed(30f)
                .setFadeOut(100, new LinearInterpolator())
                .setAcceleration(0, 90)
                .oneShot(targetView, 10, new DecelerateInterpolator());
    }

    @Override
    public void finish() {
        // The transition override follows super.finish so the custom fade replaces the default
        // exit animation.
        super.finish();
        // 使用特定的退出动画
        overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
    }

    /**
     * Counts as signed in only with a logged-in user and a stored value whose second
     * comma-separated field equals DateUtils.getDateString(0). For example, "a,b" matches when b
     * is that string, and an empty value counts as not signed in.
     */
    private boolean isSignedIn() {
        if (ForeignersApp.currentUser != null) {
            // Check internal sign
            String signInfo = (String) PreferenceUtil.get(ForeignersApp.appContext, "SING_IN_INFO_KEY", "");
            if (!TextUtils.isEmpty(signInfo)) {
                String notiDate = signInfo.split(",")[1];
                if (DateUtils.getDateString(0).equals(notiDate)) {
                    // 已执行签到功能
                    return true;
                }
            }
        }
        return false;
    }
}
