/*
 * Drives the daily study-plan screen. It loads today's tasks from StudyPlanManager, renders one
 * TaskItemView per task, types hint tips out one after another, and shows a midnight countdown and
 * the cycle progress. Claiming a task reward flies gem icons to the gem counter while
 * PropertyManager adds the gems. Once every task is past its goal, the top area expands into a
 * 20-gem bonus panel, and claiming that bonus folds the area back. Pending bonuses are kept in
 * preferences, so refreshPlan can restore the panel at once. For non-members past cycle day 3, a
 * touch-blocking lock layout offers a product fetched from the server, with a three-day countdown
 * whose end time is stored.
 */
package com.zaldarel.foreigners.module.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.plattysoft.leonids.ParticleSystem;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.TaskJumpAction;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.PlanGroup;
import com.zaldarel.foreigners.data.bean.table.PlanTask;
import com.zaldarel.foreigners.data.bean.table.TestErrorWordTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.local.TestErrorWordDao;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.newtest.data.QuestionType;
import com.zaldarel.foreigners.module.learn.preview.PreviewActivity;
import com.zaldarel.foreigners.module.listener.ListenerActivity;
import com.zaldarel.foreigners.module.pay.VipListActivity;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.module.plan.ModifyPlanActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.DecimalFormatUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.TimeUtils;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.TaskItemView;
import com.zaldarel.foreigners.widget.TaskTipView;
import com.zaldarel.foreigners.widget.VipProductView3;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 每日任务页面
 */
public class PlanTaskActivity extends NewBaseActivity {
    /**
     * Holds the subscriptions of the two product requests so onDestroy can dispose them together.
     */
    public CompositeDisposable disposables;
    private ImageView closeButton;
    private StrokeGradientTextView gemNumView;
    private ImageView gemIconView;
    private RelativeLayout animLayout;//飞行layout
    private RelativeLayout taskLayout;//任务卡片layout

    private StrokeGradientTextView planProgressTitleView;
    private ProgressBar planProgressBar;
    private StrokeGradientTextView planProgressContentView;
    private ImageView modifyPlanButton;

    private LinearLayout taskContainer;//任务卡片容器

    private ConstraintLayout topLayout;//上半部分布局
    private ImageView headerView;//头部图片（用于计算折叠阈值）
    private LinearLayout tipContainer;//提示语容器
    private View topInBg;//领取奖励背景
    private ImageView awardIconView;//奖励礼品图标（在内部）
    private View awardIconPlaceView;//奖励礼品图标占位View（领取时钻石飞行的起点）
    private StrokeGradientTextView awardNumView;//奖励数量文字
    private StrokeGradientTextView awardButton;//领取按钮
    /**
     * Shared by collapseTopLayout and revealAward; each resets it before its height animation, so
     * the bias switch happens once per animation.
     */
    boolean biasApplied = false;//标记：是否已应用过 bias 切换，防止重复设置

    /**
     * Appended to the daily countdown text; updatePlanTip sets it to a note that tomorrow's tasks
     * open after the countdown when all tasks are complete, and empties it otherwise.
     */
    private String tomorrowSuffix = "";

    /**
     * Counts down to tomorrow's 00:00:00; it is replaced on each restart and cancelled in
     * onDestroy.
     */
    protected CountDownTimer countDownTimer;

    private TextView countDownTextView;

    private VipProductView3 productView;

    //专属推荐计划锁定界面
    private LinearLayout lockLayout;
    /**
     * Counts down the remaining time of the special product's offer shown on the lock layout.
     */
    protected CountDownTimer productCountDownTimer;
    private LinearLayout countDownLayout;
    private TextView countDownTimeView;
    private TextView productNameView;
    private TextView productTipView;
    private LinearLayout productPriceLayout;
    private TextView productPriceView;
    private TextView productOriginalPriceView;
    private StrokeGradientTextView unlockButton;
    /**
     * Product offered on the lock layout; while it is null, the unlock button opens the VIP list
     * instead of the payment page.
     */
    private VipProduct selectedProduct;
    private List<PlanTask> planTasks;//全部计划任务列表
    /**
     * First task whose progress is below its goal, set by findCurrentTask; it decides which tips
     * showCurrentTip types out.
     */
    private PlanTask currentTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_task;
    }

    @Override
    protected void initView() {
        // Created before any request subscribes, because both product loaders add their Disposable
        // to it.
        disposables = new CompositeDisposable();
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        gemNumView = findViewById(R.id.gem_num);
        gemIconView = findViewById(R.id.gem_icon);
        animLayout = findViewById(R.id.anim_layout);
        taskLayout = findViewById(R.id.task_layout);
        planProgressTitleView = findViewById(R.id.plan_progress_title);
        planProgressBar = findViewById(R.id.plan_progress);
        planProgressContentView = findViewById(R.id.plan_progress_content);
        modifyPlanButton = findViewById(R.id.modify_plan);
        modifyPlanButton.setOnClickListener(this);
        taskContainer = findViewById(R.id.plan_task_container);
        countDownTextView = findViewById(R.id.count_down);
        productView = findViewById(R.id.task_product_view);
        productView.setVisibility(View.GONE);


        topLayout = findViewById(R.id.plan_top_view);
        headerView = findViewById(R.id.header);
        tipContainer = findViewById(R.id.plan_task_tip_container);
        topInBg = findViewById(R.id.plan_task_top_in_bg);
        awardIconView = findViewById(R.id.get_award_icon);
        awardIconPlaceView = findViewById(R.id.get_award_icon_place);
        awardNumView = findViewById(R.id.get_award_num);
        awardButton = findViewById(R.id.get_award);
        awardButton.setOnClickListener(this);
        // The award panel starts hidden; refreshPlan may show it at once through
        // restorePendingAward, or revealAward animates it in.
        topInBg.setVisibility(View.GONE);
        awardIconView.setVisibility(View.GONE);
        awardNumView.setVisibility(View.GONE);
        awardButton.setVisibility(View.GONE);
        initPlanViews();
    }

    @Override
    protected void afterInit() {
        // Order matters: updateProgress refreshes the manager's tasks for today before refreshPlan
        // reads them, and the countdown then targets tomorrow's date at 00:00:00.
        super.afterInit();
        updateProgress();
        refreshPlan();
        startDailyCountDown(DateUtils.getDateAfterDays(1) + " 00:00:00");
    }

    @Override
    public void finish() {
        super.finish();
        // Plays a fade-out transition in place of the default closing animation.
        overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled and the product requests disposed before the activity is
        // destroyed, so their ticks and responses stop with it.
        cancelDailyCountDown();
        cancelProductCountDown();
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the gem count, lock layout and
        // product card are read again from the managers.
        updateGemCount();
        updateAwardVisibility();
        updateProductVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when opening ModifyPlanActivity; on success the plan is
        // rebuilt, and the task list, tips and award state are drawn again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            StudyPlanManager.getInstance().rebuildPlan(false);
            refreshPlan();
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.modify_plan: {
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // Plan edits are limited to one per day: if the date stored under this key equals
                // today's yyyy-MM-dd string, only a toast is shown.
                String date = (String) PreferenceUtil.get(ForeignersApp.appContext, "TASK_MODIFY_PLAN_DATE_KEY", "");
                if (new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(date)) {
                    ToastUtils.showShort("每天只能修改一次");
                } else {
                    Intent intent = new Intent(activity, ModifyPlanActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
            break;
            //开通会员
            case R.id.unlock_btn: {
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // With a product chosen by updateProductView, go straight to payment for it;
                // otherwise open the VIP list.
                if (selectedProduct != null) {
                    Intent intent = new Intent(activity, VipPayActivity.class);
                    intent.putExtra("PAY_PRODUCT_KEY", selectedProduct);
                    intent.putExtra("PAY_SOURCE_KEY", "解锁专属计划");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, VipListActivity.class);
                    intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "解锁专属计划");
                    startActivity(intent);
                }
            }
            break;
            case R.id.get_award: {
                //领取奖励
                awardButton.setClickable(false);
                // The extra-bonus date is always cleared, so restorePendingAward will not bring
                // the panel back for it.
                PreferenceUtil.put(ForeignersApp.appContext, "TASK_AWARD_EXTRA_DATE_KEY", "");
                // The amount is read back from the number view, which revealAward or
                // showAwardState filled from an int.
                int gemNum = Integer.parseInt(awardNumView.getContent());
                if (gemNum > 0) {
                    // The count is read before addGemCount, so the counter animates from the old
                    // total to the new one.
                    int current = PropertyManager.getInstance().getGemCount();
                    playRewardAnimation(awardIconPlaceView, current, gemNum);
                    PropertyManager.getInstance().addGemCount(gemNum, 29);
                    // Clears the unclaimed count only when gems were actually given.
                    PreferenceUtil.put(ForeignersApp.appContext, "TASK_AWARD_UN_GET_KEY", 0);
                }

                // After the flying gems, about 1.5 s, the panel folds back and the current task's
                // tip replaces the completion tips.
                topLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collapseTopLayout();
                        showCurrentTip();
                    }
                }, 1500);
            }


            break;

            default:
                break;
        }
    }

    public void updateGemCount() {
        int num = PropertyManager.getInstance().getGemCount();
        gemNumView.setContent("" + num);
    }

    protected void updateDailyCountDownText(int hours, int minutes, int seconds) {
        // tomorrowSuffix is part of the format string, so the text reads e.g. 01:02:05 followed by
        // the note when all tasks are done.
        countDownTextView.setText(String.format("%02d:%02d:%02d" + tomorrowSuffix, hours, minutes, seconds));
    }

    protected void startDailyCountDown(String targetTime) {
        //先取消上一次的倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 获取剩余时间(毫秒)
        long remainingTime = DateUtils.getRemainingMillis(targetTime);
        // If the target time has already passed, no timer starts and the text keeps its last
        // value.
        if (remainingTime > 0) {
            // 创建并启动倒计时
            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 计算时间
                    long hours = millisUntilFinished / (1000 * 60 * 60);
                    long minutes = (millisUntilFinished - hours * 3600 * 1000) / (1000 * 60);
                    long seconds = (millisUntilFinished - hours * 3600 * 1000 - minutes * 1000 * 60) / 1000;
                    updateDailyCountDownText((int) hours, (int) minutes, (int) seconds);
                }

                @Override
                public void onFinish() {
                    // At midnight the day's tasks are refreshed, progress and plan drawn again,
                    // and the next day's countdown started, so the screen rolls over while it
                    // stays open.
                    StudyPlanManager.getInstance().refreshTodayTasks();
                    updateProgress();
                    refreshPlan();
                    startDailyCountDown(DateUtils.getDateAfterDays(1) + " 00:00:00");
                }
            }.start();
        }
    }

    /**
     * 更新倒计时显示
     */
    protected void updateProductCountDownText(int hours, int minutes, int seconds) {
        countDownTimeView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
    }

    protected void startProductCountDown(long remainingTime) {
        //先取消上一次的倒计时
        if (productCountDownTimer != null) {
            productCountDownTimer.cancel();
        }
        // Zero or negative time starts no timer; updateProductView only calls this with more than
        // 1000 ms.
        if (remainingTime > 0) {
            // 创建并启动倒计时
            productCountDownTimer = new CountDownTimer(remainingTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 计算时间
                    long hours = millisUntilFinished / (1000 * 60 * 60);
                    long minutes = (millisUntilFinished - hours * 3600 * 1000) / (1000 * 60);
                    long seconds = (millisUntilFinished - hours * 3600 * 1000 - minutes * 1000 * 60) / 1000;
                    updateProductCountDownText((int) hours, (int) minutes, (int) seconds);
                }

                @Override
                public void onFinish() {
                    // When the offer runs out, the lock layout falls back to the plain unlock
                    // state and selectedProduct is cleared.
                    updateProductView(null, 0);
                    //计数完成
                    cancelProductCountDown();
                }
            }.start();
        }
    }

    public void cancelProductCountDown() {
        if (productCountDownTimer != null) {
            productCountDownTimer.cancel();
        }
    }

    public void cancelDailyCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Flies up to 20 gem icons from anchorView to the gem icon, each starting 30 ms after the
     * previous one, while the counter counts from currentGemNum up to currentGemNum + awardGem.
     * With awardGem 0 or less no animator is built, nothing plays and the counter text is not
     * touched.
     */
    public void playRewardAnimation(View anchorView, int currentGemNum, int awardGem) {
        int fromGemNum = currentGemNum;
        List<Animator> animators = new ArrayList<>();
        long delay = 0;
        // delay ends as the last icon's stagger, e.g. 5 gems give 0, 30, 60, 90, 120 ms, and 120
        // ms becomes the counting duration; 1 gem gives 0 ms, so the count jumps straight to the
        // total.
        for (int i = 0; i < awardGem && i < 20; i++) {
            delay = i * 30;
            addFlyAnimators(anchorView, animators, animLayout, true, delay);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animLayout.removeAllViews();
                animLayout.setVisibility(View.GONE);
                // The final total is set once more at the end, so the counter ends on the exact
                // sum whatever frame the count animator last drew.
                gemNumView.setContent("" + (fromGemNum + awardGem));
            }
        });
        // animLayout is shown and the set started only when at least one icon was added.
        if (animators.size() > 0) {
            addCountAnimator(animators, gemNumView, fromGemNum, fromGemNum + awardGem, delay);
            animLayout.setVisibility(View.VISIBLE);
            animatorSet.playTogether(animators);
            animatorSet.start();
        }
    }

    /**
     * 添加一颗钻石从 v 飞向钻石图标的动画
     *
     * @param v           飞行起点
     * @param animators   收集动画的列表
     * @param animLayout  飞行layout
     * @param isPlaySound 开始时是否播放音效
     * @param startDelay  延迟时间
     */
    private void addFlyAnimators(View v, List<Animator> animators, RelativeLayout animLayout, boolean isPlaySound, long startDelay) {
        // Window positions put the start, the target and the fly layout in one coordinate space;
        // the Y values are made relative to animLayout's top.
        int[] animLocation = new int[2];
        animLayout.getLocationInWindow(animLocation);
        int[] gemLocation = new int[2];
        gemIconView.getLocationInWindow(gemLocation);

        int[] location = new int[2];
        v.getLocationInWindow(location);
        final ImageView flyIcon = new ImageView(activity);
        flyIcon.setImageResource(R.mipmap.header_gem);
        float startX = location[0];
        float startY = location[1] - animLocation[1];
        flyIcon.setTranslationX(startX);
        flyIcon.setTranslationY(startY);
        // Index 0 places each new icon beneath the ones already added.
        animLayout.addView(flyIcon, 0);

        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(flyIcon, "translationX", startX, gemLocation[0]);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(flyIcon, "translationY", startY, gemLocation[1] - animLocation[1]);
        // Only the vertical move anticipates, pulling the icon back before it rises, which bends
        // its path.
        translationYAnimator.setInterpolator(new AnticipateInterpolator());

        //放大和缩小
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(flyIcon, "scaleX", 1.0f, 2f, 0.76666665f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(flyIcon, "scaleY", 1.0f, 2f, 0.76666665f);
        // The Y animator stands for the whole flight: its start plays the coin sound when
        // isPlaySound is set, and its end hides the icon and pulses the gem icon.
        translationYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flyIcon.setVisibility(View.GONE);
                playTapAnimation(gemIconView);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isPlaySound) {
                    SoundPlayer.getInstance().play(SoundPlayer.GOLD);
                }
            }
        });
        translationXAnimator.setDuration(500);
        translationYAnimator.setDuration(500);
        objectAnimatorX.setDuration(500);
        objectAnimatorY.setDuration(500);
        // All four animators share the stagger delay and the 500 ms length, so each icon moves and
        // scales as one.
        translationXAnimator.setStartDelay(startDelay);
        translationYAnimator.setStartDelay(startDelay);
        objectAnimatorX.setStartDelay(startDelay);
        objectAnimatorY.setStartDelay(startDelay);
        animators.add(translationXAnimator);
        animators.add(translationYAnimator);
        animators.add(objectAnimatorX);
        animators.add(objectAnimatorY);
    }

    /**
     * The duration passed in is the last icon's stagger delay, and the 700 ms start delay starts
     * the count after the first icon's 500 ms flight.
     */
    private void addCountAnimator(List<Animator> animators, StrokeGradientTextView wordNumberView, int fromNum, int toNum, long duration) {

        ValueAnimator animator = ValueAnimator.ofInt(fromNum, toNum);
        animator.setDuration(duration);
        animator.setStartDelay(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的数值
                int value = (int) animation.getAnimatedValue();
                //更新显示的钻石数量
                wordNumberView.setContent("" + value);
            }
        });
        animators.add(animator);
    }

    /**
     * Squashes the view for 100 ms, 1.3 wide and 0.7 high and back, and bursts star particles from
     * it into animLayout; each arriving icon triggers it once.
     */
    private void playTapAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f, 1f);
        objectAnimatorX.setDuration(100);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.7f, 1f);
        objectAnimatorY.setDuration(100);
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();

        new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 250).setParentViewGroup(animLayout).setSpeedModuleAndAngleRange(0.01f, 0.06f, 0, 360).setRotationSpeed(30f).setFadeOut(100, new LinearInterpolator()).setAcceleration(0, 90).oneShot(view, 10, new DecelerateInterpolator());

    }


    /**
     * True only when the list is non-empty and every task's progress has reached its goal; a null
     * or empty list counts as not completed.
     */
    private boolean isAllTasksCompleted() {
        if (planTasks == null || planTasks.size() == 0) {
            return false;
        }
        for (PlanTask task : planTasks) {
            if (task.progress < task.goal) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stricter than isAllTasksCompleted: every task's progress must be strictly above its goal, so
     * a task exactly at its goal gives false; a null or empty list also gives false.
     */
    private boolean isAllTasksExceeded() {
        if (planTasks == null || planTasks.size() == 0) {
            return false;
        }
        for (PlanTask task : planTasks) {
            if (task.progress <= task.goal) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shared by every TaskItemView that renderTaskItems creates; handles reward claims and
     * navigation into each task.
     */
    private TaskItemView.TaskItemActionListener taskActionListener = new TaskItemView.TaskItemActionListener() {
        @Override
        public void onGetReward(View anchorView, PlanTask task) {
            //发奖
            int current = PropertyManager.getInstance().getGemCount();
            // The animation only displays the gain; PropertyManager adds the reward right away.
            playRewardAnimation(anchorView, current, task.reward);
            PropertyManager.getInstance().addGemCount(task.reward, 29);
            // Today's date is saved under the extra-bonus key first, so restorePendingAward shows
            // the panel if the screen is reopened before the bonus is claimed; the panel itself
            // appears after the 1.5 s reward animation.
            if (isAllTasksExceeded()) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = simpleDateFormat.format(new Date());
                PreferenceUtil.put(ForeignersApp.appContext, "TASK_AWARD_EXTRA_DATE_KEY", dateStr);
                topLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        revealAward(20);//额外奖励20钻石
                        showCompletedTips();
                    }
                }, 1500);
            }

        }

        @Override
        public void onGoToTask(PlanTask planTask) {
            // Jump codes 1 to 5 pass navigation on through EventBus TaskJumpAction events, 6 and 7
            // open a word list directly, and every branch, unknown codes included, finishes this
            // activity.
            switch (planTask.jump) {
                case 1:
                    EventBus.getDefault().post(TaskJumpAction.STUDY);
                    activity.finish();
                    break;
                case 2:
                    EventBus.getDefault().post(TaskJumpAction.ERROR_TEST);
                    activity.finish();
                    break;
                case 3:
                    EventBus.getDefault().post(TaskJumpAction.HANG_TALK);
                    activity.finish();
                    break;
                case 4:
                    EventBus.getDefault().post(TaskJumpAction.HANG_LISTEN);
                    activity.finish();
                    break;
                case 5:
                    EventBus.getDefault().post(TaskJumpAction.HANG_WRITE);
                    activity.finish();
                    break;
                case 6:
                    //听读任务
                    openListenerTask(planTask);
                    // The screen finishes right after the word request is made; the next activity
                    // is started from the request's onNext.
                    activity.finish();
                    break;
                case 7:
                    //预学任务
                    openPreviewTask(planTask);
                    activity.finish();
                    break;
                default:
                    activity.finish();
                    break;
            }
        }
    };

    //开始听读：goalList 的第一项为 sectionId
    private void openListenerTask(PlanTask planTask) {
        // An empty goalList opens nothing, though the caller still finishes the activity.
        if (TextUtils.isEmpty(planTask.goalList)) {
            return;
        }
        // e.g. goalList "12,40" gives sectionId 12; a non-numeric first item makes parseInt throw
        // NumberFormatException.
        String[] params = planTask.goalList.split(",");
        int sectionId = Integer.parseInt(params[0]);
        // The task's goal is the number of words requested.
        int number = planTask.goal;
        openWordList(sectionId, number, false);
    }

    //开始预学：goalList 即 sectionId
    private void openPreviewTask(PlanTask planTask) {
        if (TextUtils.isEmpty(planTask.goalList)) {
            return;
        }
        // Here the whole goalList must be one integer, unlike the comma list of listening tasks.
        int sectionId = Integer.parseInt(planTask.goalList);
        int number = planTask.goal;
        openWordList(sectionId, number, true);
    }

    /**
     * Requests study records for sectionId and number, joins their word ids, and opens
     * PreviewActivity when isMustLearn is true, ListenerActivity otherwise.
     */
    private void openWordList(int sectionId, int number, boolean isMustLearn) {
        StudyRecordRepository.INSTANCE.getLearnWordRecordsForSectionAndCount(sectionId, number).subscribe(new Observer<List<BookStudyRecord>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<BookStudyRecord> bookStudyRecords) {
                // Each id is followed by a comma, e.g. records 5 and 8 give "5,8,"; no records
                // give an empty string.
                StringBuffer wordIds = new StringBuffer();
                for (BookStudyRecord record : bookStudyRecords) {
                    wordIds.append(record.word_id);
                    wordIds.append(",");
                }
                if (isMustLearn) {
                    // The preview and listener screens receive the id string under different extra
                    // keys.
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtra("word_ids", wordIds.toString());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ListenerActivity.class);
                    intent.putExtra("WORD_IDS_KEY", wordIds.toString());
                    intent.putExtra("LISTENER_FROM_TYPE", 17);
                    startActivity(intent);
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

    /**
     * Chooses the tip variant for task 302 from the stored test error words: a group of question
     * types wins only with strictly more than half of them, checked in the order _1, _2, _3, and
     * otherwise _4 or _5 is picked at random.
     */
    private String dayNameSuffix() {
        List<TestErrorWordTable> errorWords = TestErrorWordDao.getTestErrorWords();
        int m = 0;
        int e = 0;
        int h = 0;
        for (TestErrorWordTable word : errorWords) {
            if (word.getQuestionTypeEnum() == QuestionType.M3
                    || word.getQuestionTypeEnum() == QuestionType.M4
                    || word.getQuestionTypeEnum() == QuestionType.M5
                    || word.getQuestionTypeEnum() == QuestionType.H1) {
                m++;
            }
        }
        // e.g. 10 error words with 6 of type M3, M4, M5 or H1 give "_1"; exactly 5 is not more
        // than 5.0 and moves on. With no error words every count is 0, no check passes, and a
        // random suffix is returned.
        if (m > errorWords.size() * 0.5) {
            return "_1";
        }
        for (TestErrorWordTable word : errorWords) {
            if (word.getQuestionTypeEnum() == QuestionType.E1
                    || word.getQuestionTypeEnum() == QuestionType.E2
                    || word.getQuestionTypeEnum() == QuestionType.E4) {
                e++;
            }
        }
        if (e > errorWords.size() * 0.5) {
            return "_2";
        }
        for (TestErrorWordTable word : errorWords) {
            if (word.getQuestionTypeEnum() == QuestionType.H2) {
                h++;
            }
        }
        if (h > errorWords.size() * 0.5) {
            return "_3";
        }
        Random random = new Random();
        // nextInt(100) has 50 even and 50 odd values, so _4 and _5 are equally likely.
        int r = random.nextInt(100);
        return r % 2 == 0 ? "_4" : "_5";//其他类型，随机返回
    }


    /**
     * 将整个顶部布局从 领取奖励布局收回到默认布局
     */
    private void collapseTopLayout() {
        // 重置 bias 标志，允许下次动画重新设置
        biasApplied = false;
        // 1. 约定一个阈值：当实时高度 < header 高度 + 20dp 时切换 bias
        final int THRESHOLD;
        // Folds the top layout from the bonus panel back to the 135 dp header: the award views
        // fade out in 100 ms as the height starts shrinking from the task area's height, the
        // header moves to the top once the height drops below header height + 20 dp, and the award
        // views are set GONE when the height animation ends.
        THRESHOLD = headerView.getHeight() + DensityUtil.dp2px(activity, 20);
        // Collapsed height of the top layout; showAwardState expands it to 425 dp.
        int headerHeight = DensityUtil.dp2px(activity, 135);
        // 2. 高度动画：从任务卡片高度缩到 135dp
        ValueAnimator heightAnimator = ValueAnimator.ofInt(
                taskLayout.getHeight(),
                headerHeight);
        heightAnimator.setDuration(500);
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the new height into topLayout's LayoutParams; the cast needs
                // topLayout's parent to be a RelativeLayout, and setLayoutParams triggers the new
                // layout.
                int animatedHeight = (Integer) animation.getAnimatedValue();
                /* 2.1 改高度 */
                RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
                cl.height = animatedHeight;
                topLayout.setLayoutParams(cl);
                // 2.2 当「实时高度 < header高度+20dp」且尚未设置过 bias 时，执行一次切换
                if (animatedHeight < THRESHOLD && !biasApplied) {
                    biasApplied = true;                       // 标记已变动
                    ConstraintSet topCset = new ConstraintSet();
                    // Cloning the live constraints keeps all the others; only the header's
                    // vertical bias changes.
                    ConstraintLayout topContainer = findViewById(R.id.plan_top_view);
                    topCset.clone(topContainer);              // 拿到当前约束

                    /* header 竖直方向贴顶 */
                    topCset.setVerticalBias(R.id.header, 0f);
                    topCset.applyTo(topContainer);
                }

            }
        });
        // 3. 用 AnimatorSet 一次性收掉 10 个属性
        AnimatorSet fadeAll = new AnimatorSet();
        fadeAll.playTogether(

                ObjectAnimator.ofFloat(topInBg, "alpha", 1f, 0f),

                ObjectAnimator.ofFloat(awardIconView, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(awardIconView, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(awardIconView, "alpha", 1f, 0f),

                ObjectAnimator.ofFloat(awardNumView, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(awardNumView, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(awardNumView, "alpha", 1f, 0f),

                ObjectAnimator.ofFloat(awardButton, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(awardButton, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(awardButton, "alpha", 1f, 0f)
        );
        // The fade takes 100 ms, so the award views vanish early in the 500 ms shrink.
        fadeAll.setDuration(100);          // 动画快一点
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                //先把领取奖励相关的全部淡出
                fadeAll.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                /* 把几个 View 设为 GONE */
                topInBg.setVisibility(View.GONE);
                awardIconView.setVisibility(View.GONE);
                awardNumView.setVisibility(View.GONE);
                awardButton.setVisibility(View.GONE);
            }
        });
        heightAnimator.start();
    }


    /**
     * 1. 展开顶部布局，并显示领取奖励的相关view
     * 2. bias → 0.5f（居中），相当于垂直居中
     * 3. 动画
     */
    private void revealAward(int awardGem) {
        // 重置标志，让这次动画能重新 apply bias
        biasApplied = false;
        //领取奖励的数量
        awardNumView.setContent("" + awardGem);
        // Re-enabled here because the get_award click disables it; the number shown is what that
        // click will add. The height grows from the top layout's current height to the task area's
        // height, the reverse of collapseTopLayout, and rising above header height + 20 dp centres
        // the header once.
        awardButton.setClickable(true);
        // 1. 约定一个阈值：当实时高度 > header 高度 + 20dp 时切换 bias
        final int THRESHOLD = headerView.getHeight() + DensityUtil.dp2px(activity, 20);


        // 2. 高度动画：从顶部布局当前高度拉到任务卡片高度
        ValueAnimator heightAnimator = ValueAnimator.ofInt(
                topLayout.getHeight(),
                taskLayout.getHeight());
        heightAnimator.setDuration(500);
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedHeight = (Integer) animation.getAnimatedValue();
                // 2.1 改高度
                RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
                cl.height = animatedHeight;
                topLayout.setLayoutParams(cl);
                // 2.2 当「实时高度 > header高度+20dp」且尚未设置过 bias 时，执行一次切换
                if (animatedHeight > THRESHOLD && !biasApplied) {
                    biasApplied = true;                       // 标记已变动
                    ConstraintSet topCset = new ConstraintSet();
                    ConstraintLayout topContainer = findViewById(R.id.plan_top_view);
                    topCset.clone(topContainer);              // 拿到当前约束

                    // bias 改成 0.5f => header 竖直方向居中
                    topCset.setVerticalBias(R.id.header, 0.5f);
                    topCset.applyTo(topContainer);
                }

            }
        });


        // 3. 用 AnimatorSet 依次显示 10 个属性
        AnimatorSet fadeAll = new AnimatorSet();
        // The background fades in over 300 ms at once; icon, number and button follow at 200, 300
        // and 400 ms, so the panel builds up in order and is fully shown 700 ms after the height
        // animation ends.
        Animator a0 = ObjectAnimator.ofFloat(topInBg, "alpha", 0f, 1f).setDuration(300);
        Animator a1 = ObjectAnimator.ofFloat(awardIconView, "scaleX", 0f, 1f);
        Animator a2 = ObjectAnimator.ofFloat(awardIconView, "scaleY", 0f, 1f);
        Animator a3 = ObjectAnimator.ofFloat(awardIconView, "alpha", 0f, 1f);

        Animator a4 = ObjectAnimator.ofFloat(awardNumView, "scaleX", 0f, 1f);
        Animator a5 = ObjectAnimator.ofFloat(awardNumView, "scaleY", 0f, 1f);
        Animator a6 = ObjectAnimator.ofFloat(awardNumView, "alpha", 0f, 1f);

        Animator a7 = ObjectAnimator.ofFloat(awardButton, "scaleX", 0f, 1f);
        Animator a8 = ObjectAnimator.ofFloat(awardButton, "scaleY", 0f, 1f);
        Animator a9 = ObjectAnimator.ofFloat(awardButton, "alpha", 0f, 1f);
        a1.setStartDelay(200);
        a2.setStartDelay(200);
        a3.setStartDelay(200);
        a4.setStartDelay(300);
        a5.setStartDelay(300);
        a6.setStartDelay(300);
        a7.setStartDelay(400);
        a8.setStartDelay(400);
        a9.setStartDelay(400);
        fadeAll.playTogether(
                a0,
                a1, a2, a3, a4, a5, a6, a7, a8, a9
        );
        // setDuration on the set gives every child 300 ms, a0 included.
        fadeAll.setDuration(300);          // 动画快一点

        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator startAnimation) {
                /* 先把几个 View 设为可见 */
                topInBg.setVisibility(View.VISIBLE);
                // Each view becomes VISIBLE at zero alpha and scale before the height grows, so it
                // takes part in layout without flashing at full size.
                topInBg.setAlpha(0);
                awardIconView.setVisibility(View.VISIBLE);
                awardIconView.setScaleX(0f);
                awardIconView.setScaleY(0f);
                awardIconView.setAlpha(0f);
                awardNumView.setVisibility(View.VISIBLE);
                awardNumView.setScaleX(0f);
                awardNumView.setScaleY(0f);
                awardNumView.setAlpha(0f);
                awardButton.setVisibility(View.VISIBLE);
                awardButton.setScaleX(0f);
                awardButton.setScaleY(0f);
                awardButton.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 等高度动画结束后，再启动 fadeIn
                fadeAll.start();
            }
        });

        heightAnimator.start();

    }

    /**
     * 刷新今日计划
     */
    private void refreshPlan() {
        // loadPlanTasks must run first: findCurrentTask, updatePlanTip and renderTaskItems all
        // read planTasks.
        loadPlanTasks();
        findCurrentTask();
        updatePlanTip();
        renderTaskItems();

        // A pending bonus fills the tip area with completion tips; only when none is pending does
        // the current task's tip run.
        boolean isLottery = restorePendingAward();
        if (!isLottery) {
            //没有待领取的奖励时显示当前提示
            showCurrentTip();
        }
    }

    private void updatePlanTip() {
        if (isAllTasksCompleted()) {
            // Once every task is done, the daily countdown reads as the time until tomorrow's
            // tasks open.
            tomorrowSuffix = " 后开启明日任务";
        } else {
            tomorrowSuffix = "";
        }
    }

    private void findCurrentTask() {
        //找到当前任务
        if (planTasks != null && planTasks.size() > 0) {
            for (PlanTask task : planTasks) {
                if (task.progress < task.goal) {
                    currentTask = task;
                    break;
                }
            }
        }
    }


    /**
     * 恢复待领取的奖励（累积/额外）
     * 返回true: 显示了待领取的奖励
     * false: 没有显示待领取的奖励
     */
    private boolean restorePendingAward() {
        // An unclaimed gem count takes precedence over the extra-bonus date; either one shows the
        // panel at once, without animation, together with the completion tips.
        int pendingGem = (int) PreferenceUtil.get(ForeignersApp.appContext, "TASK_AWARD_UN_GET_KEY", 0);
        if (pendingGem > 0) {
            showAwardState(pendingGem);
            showCompletedTips();
            return true;
        }
        String pendingDate = (String) PreferenceUtil.get(ForeignersApp.appContext, "TASK_AWARD_EXTRA_DATE_KEY", "");
        // Only whether a date is stored is checked; any non-empty value shows the 20-gem bonus.
        if (!TextUtils.isEmpty(pendingDate)) {
            showAwardState(20);
            showCompletedTips();
            return true;
        }
        return false;
    }

    /**
     * 直接跳到「领取奖励」终态
     */
    private void showAwardState(int awardGem) {

        // Puts the panel straight into its expanded end state for restoring a pending bonus: 425
        // dp high, header centred, award views visible.
        awardNumView.setContent("" + awardGem);
        awardButton.setClickable(true);
        /* 1. 把高度一步到位 */
        int targetHeight = DensityUtil.dp2px(activity, 425);
        RelativeLayout.LayoutParams clParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        clParams.height = targetHeight;
        topLayout.setLayoutParams(clParams);
        /* 2. bias 直接给居中值，不标记 biasApplied（留给动画逻辑用） */
        ConstraintSet topCset = new ConstraintSet();
        ConstraintLayout topContainer = findViewById(R.id.plan_top_view);
        topCset.clone(topContainer);
        // biasApplied is left alone, since each later animation resets it anyway.
        topCset.setVerticalBias(R.id.header, 0.5f);
        topCset.applyTo(topContainer);

        /* 3. 显示领取奖励相关的 View */
        topInBg.setVisibility(View.VISIBLE);
        awardIconView.setVisibility(View.VISIBLE);
        awardNumView.setVisibility(View.VISIBLE);
        awardButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示当前任务的提示语
     */
    private void showCurrentTip() {
        // Clearing first replaces the tips already shown; each tip adds its own TaskTipView.
        tipContainer.removeAllViews();
        if (currentTask != null) {
            String id = currentTask.id + "";
            // Task 301 picks a tip set by time of day, e.g. "301_1" from 06:00 to 10:30 and
            // "301_2" otherwise; task 302 appends dayNameSuffix(); other tasks use their plain id
            // as the key into StudyPlanManager.tipMessages.
            if (currentTask.id == 301) {
                //早上6点到10点半为1类提示，其他时间为第2类提示
                if (TimeUtils.isInTimeRange(6, 0, 10, 30)) {
                    id = id + "_1";
                } else {
                    id = id + "_2";
                }
            } else if (currentTask.id == 302) {
                //根据错题的题型选择提示
                id = id + dayNameSuffix();
            }
            List<String> tips = StudyPlanManager.tipMessages.get(id);
            if (tips != null && tips.size() > 0) {
                showTip(tips, 0);
            }
        } else {
            // With no current task, tips appear only when all tasks are complete; cycle days above
            // 3 share the day-4 set, e.g. day 2 uses "402_2" and day 6 uses "404_2".
            if (isAllTasksCompleted()) {
                int cycleDay = StudyPlanManager.getInstance().getCycleDay();
                if (cycleDay > 3) {
                    cycleDay = 4;
                }
                String id = "" + (400 + cycleDay);
                List<String> tips1 = StudyPlanManager.tipMessages.get(id + "_2");
                if (tips1 != null && tips1.size() > 0) {
                    showTip(tips1, 0);
                }
            }
        }
    }


    /**
     * 创建并添加所有的计划项View
     */
    private void renderTaskItems() {
        // Rebuilt from scratch on each refresh; each item view gets the shared taskActionListener.
        taskContainer.removeAllViews();
        if (planTasks != null && planTasks.size() > 0) {
            for (PlanTask task : planTasks) {
                TaskItemView view = new TaskItemView(activity);
                view.setTaskItemActionListener(taskActionListener);
                view.setPlanTask(task);
                taskContainer.addView(view);
            }
        }
    }

    /**
     * Shows the "_1" completion tips for the cycle day, capped at 4, e.g. day 6 gives "404_1",
     * unlike the "_2" set that showCurrentTip uses after the bonus is claimed; nothing changes
     * unless all tasks are complete.
     */
    private void showCompletedTips() {
        //任务全部完成，根据周期情况给出不同的鼓励语
        if (isAllTasksCompleted()) {
            tipContainer.removeAllViews();
            int cycleDay = StudyPlanManager.getInstance().getCycleDay();
            if (cycleDay > 3) {
                cycleDay = 4;
            }
            String id = "" + (400 + cycleDay);
            List<String> tips1 = StudyPlanManager.tipMessages.get(id + "_1");
            if (tips1 != null && tips1.size() > 0) {
                showTip(tips1, 0);
            }
        }
    }

    /**
     * 更新进度百分比
     */
    private void updateProgress() {
        // Brings the manager's today plan up to date (today's stored plan, or a new one on a new
        // day) before the cycle day and length are read; the progress earned today stays.
        StudyPlanManager.getInstance().refreshTodayTasks();

        // 周期长度
        int cycleDay = StudyPlanManager.getInstance().getCycleLength();
        // 当前的进行：第几天
        int currentDay = StudyPlanManager.getInstance().getCycleDay();

        // e.g. day 1 of 21 gives 100 / 21 = 4, raised to 9 so a started cycle shows a visible bar,
        // while day 0 stays 0; the cycle length must be non-zero for this integer division.
        int progress = currentDay * 100 / cycleDay;
        if (progress > 0 && progress < 9) { //有进度时至少显示9
            progress = 9;
        }
        planProgressBar.setProgress(progress);
        // The text is current/length with a space on each side.
        planProgressContentView.setContent(" " + currentDay + "/" +
                cycleDay + " ");
    }

    /**
     * 依次显示提示语
     *
     * @param tips  提示语列表
     * @param index 当前显示的序号
     */
    private void showTip(List<String> tips, int index) {
        // The end of the list stops the chain started by showTip(tips, 0), which NextTipListener
        // continues one index at a time, 500 ms after each tip finishes typing.
        if (index >= tips.size()) {
            return;
        }
        String tip = tips.get(index);
        TaskTipView tipView = new TaskTipView(activity);
        tipView.startTypewriterWithCallback(tip, new NextTipListener(this, tips, index));
        // Tips are appended, so earlier tips stay visible until the container is cleared.
        tipContainer.addView(tipView);
    }


    private void initPlanViews() {
        lockLayout = findViewById(R.id.plan_task_lock_layout);
        // Consuming every touch keeps taps from reaching the task list beneath the lock layout.
        lockLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截点击
                return true;
            }
        });
        lockLayout.setVisibility(View.GONE);
        countDownLayout = findViewById(R.id.count_down_layout);
        countDownTimeView = findViewById(R.id.count_down_time);
        productNameView = findViewById(R.id.product_name);
        productTipView = findViewById(R.id.product_tip);
        productPriceLayout =findViewById(R.id.product_price_layout);
        productPriceView = findViewById(R.id.product_price);
        productOriginalPriceView = findViewById(R.id.product_original_price);
        unlockButton = findViewById(R.id.unlock_btn);
        unlockButton.setOnClickListener(this);
    }

    /**
     * Only the first of today's groups is used; with no groups planTasks keeps its previous value.
     */
    private void loadPlanTasks() {
        List<PlanGroup> today = StudyPlanManager.getInstance().getTodayGroups();
        if (today != null && today.size() > 0) {
            planTasks = today.get(0).planTasks;
        }
    }

    /**
     *
     * @param spProduct
     * @param delay 倒计时 单位毫秒
     */
    private void bindProductView(VipProduct spProduct, long delay) {
        // Shows the product card with the given countdown; a null product leaves the card as it
        // was.
        if (spProduct == null) {
            return;
        }
        productView.bindProduct(spProduct, delay);
        productView.setVisibility(View.VISIBLE);

    }

    private void updateProductView(VipProduct product, long delay) {
        // A product is shown only with more than one second left; e.g. a stored end time already
        // in the past gives a negative delay and the plain unlock state.
        if (product != null && delay > 1000) {
            selectedProduct = product;
            productNameView.setText(product.name + "-" + product.vip_days + "天不限时畅学");

            productPriceView.setText(""+ DecimalFormatUtil.formatDecimal(product.price));
            // OR-ing the flag keeps the view's other paint flags.
            productOriginalPriceView.setPaintFlags(productOriginalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  // 设置中划线
            productOriginalPriceView.setText(DecimalFormatUtil.formatDecimal(product.cut_down) + "元");

            countDownLayout.setVisibility(View.VISIBLE);
            productNameView.setVisibility(View.VISIBLE);
            productTipView.setVisibility(View.VISIBLE);
            productPriceLayout.setVisibility(View.VISIBLE);
            unlockButton.setContent("立即购买");

            startProductCountDown(delay);

        } else {
            // Clearing selectedProduct sends the unlock button to the VIP list.
            selectedProduct = null;
            countDownLayout.setVisibility(View.GONE);
            productNameView.setVisibility(View.GONE);
            productTipView.setVisibility(View.GONE);
            productPriceLayout.setVisibility(View.GONE);
            unlockButton.setContent("立即解锁计划");
        }
    }

    private void updateAwardVisibility() {
        int cycleNum = StudyPlanManager.getInstance().getCycleDay();
        // Members and users in the first three cycle days never see the lock; from day 4,
        // non-members are blocked.
        if (MembershipManager.getInstance().isMember() || cycleNum <= 3) {
            //会员或者没有超过三天不拦截
            lockLayout.setVisibility(View.GONE);
        } else {
            // The GONE check means the product is fetched once when the lock appears, not on every
            // onResume while it stays visible.
            if (lockLayout.getVisibility() == View.GONE) {
                // Reset to the plain state first, so no earlier offer shows while the request
                // runs.
                updateProductView(null, 0);
                lockLayout.setVisibility(View.VISIBLE);
                loadSpecialProduct();
            }
        }
    }

    private void updateProductVisibility() {
        if (MembershipManager.getInstance().isMember()) {
            //会员不显示
            productView.setVisibility(View.GONE);
        } else {
           // Non-members fetch the level products again on every resume.
           loadLevelProducts();
        }
    }

    /**
     * Returns the first level-4, 30-day product in list order, or null when none matches.
     */
    private VipProduct pickLevel4Product(List<VipProduct> products) {
        for (int i = 0; i < products.size(); i++) {
            VipProduct product = products.get(i);
            if (product.level == 4 && product.vip_days == 30) {
                return product;
            }
        }
        return null;
    }

    /**
     * Returns the first 365-day product of the given level in list order, or null.
     */
    private VipProduct pickYearProduct(List<VipProduct> products, int level) {
        for (int i = 0; i < products.size(); i++) {
            VipProduct product = products.get(i);
            if (product.level == level && product.vip_days == 365) {
                return product;
            }
        }
        return null;
    }

    private void loadLevelProducts() {
        ForeignersApiService.INSTANCE.getVipLevelProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(VipProductRespData rspData) {
                        VipProduct product = null;
                        if (rspData != null) {
                            List<VipProduct> products = rspData.product_list;
                            if (products != null && products.size() > 0) {
                                // The level comes from member points: level-4 users get the
                                // level-1 yearly product with "4" appended to its name, everyone
                                // else the level-4 yearly product.
                                int point = PropertyManager.getInstance().getMemberPoints();
                                int level = MembershipManager.getInstance().findLevelByPoints(point).getLevelId();
                                if (level == 4) {
                                    product = pickYearProduct(rspData.product_list, 1);
                                    if (product != null) {
                                        product.name = product.name + "4";
                                    }
                                } else {
                                    product = pickYearProduct(rspData.product_list, 4);
                                }
                            }
                        }
                        if(product != null) {
                            // Bound with no countdown; with no matching product the card keeps its
                            // current visibility.
                            bindProductView(product, 0);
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

    private void loadSpecialProduct() {
        ForeignersApiService.INSTANCE.getSpecialProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(VipProductRespData rspData) {
                        VipProduct option = null;
                        if (rspData != null && rspData.product_list != null && rspData.product_list.size() > 0) {
                            option = pickLevel4Product(rspData.product_list);
                        }
                        long now = System.currentTimeMillis();
                        //判断是否已经有存储过结束时间
                        long endTime = (long)PreferenceUtil.get(activity, "PLAN_PRODUCT_END_TIME", (long)0);
                        // The offer end time is stored once, on the first fetch, and reused
                        // afterwards, so the three days keep running across app restarts.
                        if (endTime == 0) {
                            //存储三天后的结束时间
                            endTime = now + 3 * 24 * 3600 * 1000;
                            PreferenceUtil.put(activity, "PLAN_PRODUCT_END_TIME", endTime);
                        }
                        // Negative once the end time has passed, which updateProductView treats as
                        // no offer.
                        long interval = endTime - now;
                        updateProductView(option, interval);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Static entry point through which the delayed step of NextTipListener reaches the private
     * showTip.
     */
    static void callShowTip(PlanTaskActivity planActivity, List tips, int index) {
        planActivity.showTip(tips, index);
    }
}
