/*
 * Runs the daily sign-in screen for a seven-day streak. The streak is stored in preferences as a
 * "count,date" string. initView loads that state, binds the views and styles the day tiles through
 * refreshDayViews. A tap on the sign-in button runs performSignIn, which raises the count, credits
 * the reward, saves the state and starts a chain of animations: the button bounces, the overlay
 * fades in, a CountDownTimer flies one coin per tick and finally the day's completion badge fades
 * in. Every step reads and writes the shared signedDays and lastSignDate fields.
 */
package com.zaldarel.foreigners.module.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.VibratorUtils;
import com.zaldarel.foreigners.widget.SpecialTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInActivity extends NewBaseActivity {

    /**
     * Maps each streak day (1 to 7) to its reward amount. performSignIn looks up the count after
     * raising it, so the key is always 1 to 7 there; a key outside that range has no entry.
     * initView also reads these values for the tile labels.
     */
    private static Map<Integer, Integer> dayRewards = new HashMap<Integer, Integer>(){
        {
            put(1, 5); // 第一天 5 金币
            put(2, 5); // 第二天 5 金币
            put(3, 10); // 第三天 10 金币
            put(4, 10); // 第四天 10 金币
            put(5, 15); // 第五天 15 金币
            put(6, 20); // 第六天 20 金币
            put(7, 30); // 第七天 30 金币
        }
    };

    /**
     * 最外层的view，点击关闭界面
     */
    private View rootView;

    /**
     * Has a click listener but no case in widgetClick, so a tap inside the panel is consumed here
     * and does not reach rootView's close handling.
     */
    private LinearLayout contentView;

    /**
     * 签到界面，7日小按钮
     */
    private List<RelativeLayout> dayViews;

    /**
     * 签到界面，7日小按钮的进度条
     */
    private List<ProgressBar> dayProgressBars;

    /**
     * 签到界面，7日金币icon
     */
    private List<ImageView> dayGoldIcons;

    /**
     * 签到界面，7日小按钮被完成时出现的icon，用于显示签到完成
     */
    private List<RelativeLayout> dayCompleteViews;

    /**
     * 签到界面，7-7金币数量
     */
    private SpecialTextView day7GoldNum;

    /**
     * 签到按钮
     */
    private LinearLayout signInButton;

    /**
     * 签到按钮上的左侧icon
     */
    private ImageView signInButtonIcon;

    /**
     *  签到按钮上的内容
     */
    private SpecialTextView signInButtonContent;

    /**
     * 关闭界面的叉叉
     */
    private ImageView closeButton;

    /**
     * 签到奖励动画的layout
     */
    private RelativeLayout animLayout;

    /**
     * Shows the running total while the reward animation plays; it starts at the old total and
     * ends at old plus reward.
     */
    private TextView rewardNumView;

    /**
     * Target of every flying coin and the view the arrival pulse and particles play on.
     */
    private ImageView rewardIcon;

    /**
     * 连续签到天数
     */
    private int signedDays = 0;

    /**
     * Holds a DateUtils.getDate(0) string, compared by equals only; empty means no sign-in was
     * ever stored.
     */
    private String lastSignDate = "";

    /**
     * Kept as a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer rewardTimer;

    /**
     * Decides which day the next sign-in counts as. Stored "5,<today>" keeps 5 and the button
     * stays disabled. "3,<yesterday>" gives 3, so the next tap is day 4. "7,<yesterday>" gives 0,
     * so the streak starts again at day 1. Any older date gives 0.
     */
    private void loadSignInState(){
        String signInInfo = (String)PreferenceUtil.get(ForeignersApp.appContext, "SING_IN_INFO_KEY", "");
        // 如果没有签到信息，那么没签到过
        if(TextUtils.isEmpty(signInInfo)){
            signedDays = 0;
            lastSignDate = "";
            return;
        }

        // Expects the "count,date" form written by saveSignInState: index 0 is the count and index
        // 1 is the date.
        String[] infos = signInInfo.split(",");
        lastSignDate = infos[1];
        // 如果上一次签到是今天，
        if(isSignedToday(lastSignDate)){
            signedDays = Integer.parseInt(infos[0]); //已签到天数不变
            return;
        }
        // 如果上一次签到是昨天，则继续累计签到时长
        else if(isSignedYesterday(lastSignDate)){
            signedDays = Integer.parseInt(infos[0]);
            // Without this reset the next increment would reach 8, which has no entry in
            // dayRewards.
            if(signedDays == 7){ // 如果已连续签到7天，则重置天数
                signedDays = 0;
            }
            return;
       }

        // 其他情况下签到天数重置
        signedDays = 0;
    }

    /**
     * Both strings come from DateUtils.getDate, so a plain string match means the same calendar
     * day.
     */
    private boolean isSignedToday(String lastSignDate){
        String today = DateUtils.getDate(0);
        if(today.equals(lastSignDate)){
            return true;
        }
        return false;
    }

    /**
     * Offset -1 asks DateUtils for the previous day in the same format that saveSignInState
     * stores.
     */
    private boolean isSignedYesterday(String lastSignDate){
        String yesterDay = DateUtils.getDate(-1);
        if(yesterDay.equals(lastSignDate)){
            return true;
        }
        return false;
    }

    /**
     * Enables or disables the button and restyles its label: a dark orange stroke and shadow when
     * enabled, grey when disabled. The text is always the same.
     */
    private void updateSignInButton(boolean enable){
        signInButton.setEnabled(enable);
        // Dividing the pixel dimension by the screen density turns it back into
        // density-independent units. For example, 66 px at density 3 gives 22, and any result
        // above 29 is capped at 29.
        float textSize = activity.getResources().getDimension(R.dimen.sp_22) / activity.getResources().getDisplayMetrics().density;
        if(textSize > 29){
            textSize = 29;
        }
        if(enable){
            signInButtonContent.setStroke(Color.parseColor("#9A3207"), DensityUtil.dip2px(activity, 2));
            signInButtonContent.setShadow(1, 3, 3, Color.parseColor("#9A3207"));
            signInButtonContent.setTextStyle(textSize, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFAE"));
        }
        else{
            signInButtonContent.setStroke(Color.parseColor("#414141"), DensityUtil.dip2px(activity, 2));
            signInButtonContent.setShadow(1, 3, 3, Color.parseColor("#414141"));
            signInButtonContent.setTextStyle(textSize, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFCCCCCC"));
        }
        signInButtonContent.setContent("签到");
    }

    /**
     * Writes the same "count,date" form that loadSignInState splits on the comma.
     */
    private void saveSignInState(){
        String signInInfo = signedDays + "," + lastSignDate;
        PreferenceUtil.put(ForeignersApp.appContext, "SING_IN_INFO_KEY", signInInfo);
    }

    /**
     * Index i stands for day i+1. With signedDays 2 and no sign-in today, tiles 0 and 1 show the
     * complete icon and tile 2 is selected with its progress bar shown. With signedDays 3 and a
     * sign-in today, tiles 0 to 2 are complete, none is selected and the button is disabled.
     */
    private void refreshDayViews(){
        for(int i = 0; i < dayViews.size(); i++){
            // 如果 i 小于签到的天数，那么 i 天 已签到
            if(i < signedDays){
                dayViews.get(i).setSelected(false);
                dayProgressBars.get(i).setVisibility(View.GONE);
            }
            // 如果 i 等于 签到的天数，那么 i 天 为今天，其中需要进行判断，如果今天已签到，则其实 i 天仍为已签到
            else if(i == signedDays){
                if(isSignedToday(lastSignDate)){
                    dayViews.get(i).setSelected(false);
                    dayProgressBars.get(i).setVisibility(View.GONE);
                }
                else{
                    dayViews.get(i).setSelected(true);
                    dayProgressBars.get(i).setVisibility(View.VISIBLE);
                }
            }
            else{
                dayViews.get(i).setSelected(false);
                dayProgressBars.get(i).setVisibility(View.GONE);
            }
        }

        // 完成的天数显示完成icon
        for(int i = 0; i < dayCompleteViews.size(); i++){
            if(i < signedDays){
                dayCompleteViews.get(i).setVisibility(View.VISIBLE);
            }
            else{
                dayCompleteViews.get(i).setVisibility(View.GONE);
            }
        }

        // 更新按钮样式
        updateSignInButton(!isSignedToday(lastSignDate));
    }

    /**
     * Called only from widgetClick. The count is raised before the lookup so the reward matches
     * the new day: signedDays 2 becomes 3 and gives 10. The old total is read before addGemCount
     * so the animation can count up from it.
     */
    private void performSignIn(){
        MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A10");

        // 修改签到天数
        signedDays = signedDays + 1;
        // 修改金币
        int oldGems = PropertyManager.getInstance().getGemCount();

        rewardNumView.setText(oldGems + "");
        int addGems = dayRewards.get(signedDays);
        PropertyManager.getInstance().addGemCount(addGems, 23);
        // 修改上次签到日期
        lastSignDate = DateUtils.getDate(0);

        // 保存签到信息
        saveSignInState();

        // 播放动画
        playSignInAnimation(oldGems, addGems);
    }

    /**
     * Each call creates one temporary coin view. It flies for 600 ms from the current day's gold
     * icon to rewardIcon, is removed on arrival, and then the icon and number pulse while
     * particles burst and the number shows targetGoldNum.
     */
    private void flyGoldToReward(final int targetGoldNum){
        // 动画layout的窗口坐标
        final int[] animLayoutOriginWindow = new int[2];
        // Only the Y values below subtract this layout's window offset to turn window coordinates
        // into animLayout space; the X values use raw window X.
        animLayout.getLocationInWindow(animLayoutOriginWindow);
        // 奖励金币icon的窗口坐标
        final int[] rewardIconWindow = new int[2];
        rewardIcon.getLocationInWindow(rewardIconWindow);

        // 7日金币icon的窗口坐标
        int[] goldIconWindow = new int[2];
        // signedDays has already been raised in performSignIn, so day N's icon is at index N-1.
        dayGoldIcons.get(signedDays - 1).getLocationInWindow(goldIconWindow);


        // A dp_38 dimension gives 38 after the density division and is capped at 50. Divided by 30
        // this gives a start scale of about 1.27, and offsetY becomes 8.
        float start = activity.getResources().getDimension(R.dimen.dp_38) / activity.getResources().getDisplayMetrics().density;
        if(start > 50){
            start = 50;
        }

        // Same conversion for the end size: 35 gives an end scale of about 1.17, capped at 47.
        float end =  activity.getResources().getDimension(R.dimen.dp_35) / activity.getResources().getDisplayMetrics().density;
        if(end > 47){
            end = 47;
        }

        final float scaleStart = start / 30.0f;

        final float scaleEnd = end / 30.0f;

        final int offsetY = (int)(start - 30);

        final ImageView goldView = new ImageView(activity);
        goldView.setImageResource(R.mipmap.gold);
        // Index 0 makes the coin the first child, so it is drawn beneath the layout's other
        // children.
        animLayout.addView(goldView, 0);
        // Stays hidden until onAnimationStart has set its start position and scale.
        goldView.setVisibility(View.GONE);

        // X轴飞行动画
        ObjectAnimator topAnimX = ObjectAnimator.ofFloat(goldView, "translationX", goldIconWindow[0] + offsetY, rewardIconWindow[0] );
        // Y轴飞行动画
        ObjectAnimator topAnimY = ObjectAnimator.ofFloat(goldView, "translationY", goldIconWindow[1] - animLayoutOriginWindow[1] + offsetY , rewardIconWindow[1] - animLayoutOriginWindow[1]);
        // Only the vertical move uses AnticipateInterpolator, so the coin dips back slightly
        // before rising toward the target while X moves straight.
        topAnimY.setInterpolator(new AnticipateInterpolator());

        // 缩放X轴
        ObjectAnimator topAnimXOut = ObjectAnimator.ofFloat(goldView, "scaleX", scaleStart, 2.0f, scaleEnd);
        // 缩放轴Y（变大再变小）
        ObjectAnimator topAnimYOut = ObjectAnimator.ofFloat(goldView, "scaleY", scaleStart, 2.0f, scaleEnd);

        AnimatorSet flyOutSet = new AnimatorSet();
        flyOutSet.playTogether(topAnimX, topAnimY, topAnimXOut, topAnimYOut);
        flyOutSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator arg) {

                // Plays once for each coin that lands, so a 10-coin reward plays about ten sounds
                // and 50 ms vibrations.
                SoundPlayer.getInstance().play(SoundPlayer.GOLD);
                VibratorUtils.vibrate(activity, 50);

                goldView.setVisibility(View.GONE);
                // Removing each coin on arrival stops views from piling up, since one coin is
                // added per timer tick.
                animLayout.removeView(goldView);

                // 到达时奖励Icon缩放一下（1.3+0.7）
                // 宝石数量数字放大后再恢复原状
                AnimatorSet iconUpAndDown = new AnimatorSet();
                ObjectAnimator iconUpObject = ObjectAnimator.ofFloat(rewardIcon, "scaleX", 1, 1.3f, 1);
                iconUpObject.setDuration(100);

                ObjectAnimator iconDownObject = ObjectAnimator.ofFloat(rewardIcon, "scaleY", 1, 0.7f, 1);
                iconDownObject.setDuration(100);

                ObjectAnimator iconNumUpObject = ObjectAnimator.ofFloat(rewardNumView, "scaleX", 1, 1.2f, 1);
                iconNumUpObject.setDuration(100);

                ObjectAnimator iconNumDownObject = ObjectAnimator.ofFloat(rewardNumView, "scaleY", 1, 0.8f, 1);
                iconNumDownObject.setDuration(100);

                iconUpAndDown.playTogether(iconUpObject, iconDownObject, iconNumUpObject, iconNumDownObject);

                iconUpAndDown.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Flights overlap, so each landing writes its own target in arrival order;
                        // onFinish still writes the exact final total afterwards.
                        rewardNumView.setText(targetGoldNum + "");
                        // 到达宝石Icon时候效果
                        new ParticleSystem(activity, 1000,
                                R.mipmap.test_target_anim_star_1, 150)
                                .setParentViewGroup(animLayout)
                                .setSpeedModuleAndAngleRange(0.01f, 0.06f,0, 360)
                                .setRotationSpeed(30)
                                .setFadeOut(100, new LinearInterpolator())
                                .setAcceleration(0, 90)
                                .oneShot(rewardIcon, 10, new DecelerateInterpolator());

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                iconUpAndDown.start();
            }

            @Override
            public void onAnimationRepeat(Animator arg) {

            }

            @Override
            public void onAnimationStart(Animator arg) {
                // Places the coin at the gold icon and shows it only as the set starts, so no
                // frame appears at the layout's origin.
                goldView.setTranslationX(goldIconWindow[0]);
                goldView.setTranslationY(goldIconWindow[1] - animLayoutOriginWindow[1]);
                goldView.setScaleX(scaleStart);
                goldView.setScaleY(scaleStart);
                goldView.setVisibility(View.VISIBLE);
            }

        });

        // The set's duration overrides the duration of all four child animators.
        flyOutSet.setDuration(600);
        flyOutSet.start();
    }

    /**
     * Fades the overlay in over 100 ms and then runs a timer lasting rewardGemNum × 50 ms with a
     * 50 ms tick. A reward of 10 gives 500 ms of ticks, one coin each.
     */
    private void startRewardCountdown(final int startGemNum, final int rewardGemNum){
        // 显示用户蒙层
        animLayout.setAlpha(0);
        animLayout.setVisibility(View.VISIBLE);
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(animLayout, "alpha", 0f, 1f);
        showAnim.setDuration(100);
        showAnim.start();

        // The listener is added just after start(); it still fires because the end callback comes
        // on a later frame.
        showAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A one-element array lets the anonymous timer raise a counter, since captured
                // locals must be final.
                final int[] currentGoldNum = { 0 };
                rewardTimer = new CountDownTimer(rewardGemNum * 50, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // On day 7 the large reward label is shown for as long as coins are
                        // flying.
                        if(signedDays == 7){
                            day7GoldNum.setVisibility(View.VISIBLE);
                        }

                        // 金币数量逐个增加
                        currentGoldNum[0] = currentGoldNum[0] + 1;
                        // 金币持续飞向奖励icon
                        flyGoldToReward(startGemNum + currentGoldNum[0]);

                    }

                    @Override
                    public void onFinish() {
                        if(signedDays == 7) {
                            day7GoldNum.setVisibility(View.GONE);
                        }
                        // The 600 ms delay equals a coin's flight time, so the last coin lands
                        // before the total is fixed at startGemNum + rewardGemNum, however many
                        // ticks actually ran.
                        rewardNumView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rewardNumView.setText((startGemNum + rewardGemNum) + "");
                                showDayCompleteAnimation(startGemNum, rewardGemNum);
                            }
                        }, 600);


                    }
                }.start();
            }
        });
    }

    /**
     * Updates only tile signedDays-1, the day just earned: the selection is cleared, the progress
     * bar hidden and the complete badge fades in over 100 ms. The other tiles are not refreshed.
     */
    private void showDayCompleteAnimation(int startGemNum, final int rewardGemNum){
        // 已签到的天数取消选中状态并隐藏进度条
        dayViews.get(signedDays - 1).setSelected(false);

        dayProgressBars.get(signedDays - 1).setVisibility(View.GONE);
        // 显示完成度
        RelativeLayout completeLayout = dayCompleteViews.get(signedDays - 1);
        completeLayout.setVisibility(View.VISIBLE);

        // 显示完成动画
        completeLayout.setAlpha(0);
        ObjectAnimator dayCompleteAnim = ObjectAnimator.ofFloat(completeLayout, "alpha", 0f, 1f);
        dayCompleteAnim.setDuration(100);
        dayCompleteAnim.start();

    }


    /**
     * Start of the chain. Sound, then a 600 ms button bounce (1.0, 0.8, 1.0, 0.9, 1.0), then the
     * disabled style and the reward countdown.
     */
    private void playSignInAnimation(final int startGemNum, final int rewardGemNum){

        SoundPlayer.getInstance().play(SoundPlayer.FLOAT_RIBBON);

        // Blocks repeat taps while the animations run; updateSignInButton(false) later disables
        // the button fully.
        signInButton.setClickable(false);

        ObjectAnimator purchasebuttonScaleOutX = ObjectAnimator.ofFloat(signInButton, "scaleX", 1.0f, 0.8f, 1.0f, 0.9f, 1.0f);
        ObjectAnimator purchasebuttonScaleOutY = ObjectAnimator.ofFloat(signInButton, "scaleY", 1.0f, 0.8f, 1.0f, 0.9f, 1.0f);

        purchasebuttonScaleOutX.setDuration(600);
        purchasebuttonScaleOutX.setInterpolator(new AccelerateDecelerateInterpolator());
        purchasebuttonScaleOutX.start();

        purchasebuttonScaleOutY.setDuration(600);
        purchasebuttonScaleOutY.setInterpolator(new AccelerateDecelerateInterpolator());
        purchasebuttonScaleOutY.start();

        // Only the Y animator has a listener; both animators share the same duration and start
        // together, so its end marks the end of the bounce.
        purchasebuttonScaleOutY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateSignInButton(false);
                // 开始播放结算动画
                startRewardCountdown(startGemNum, rewardGemNum);
            }
        });
    }

    /**
     * The transition is set after super.finish() so this screen closes with the alpha_out fade.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_in;
    }

    /**
     * Cancelling the timer stops onTick from creating coin views and animations on a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if(rewardTimer != null){
            rewardTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * loadSignInState runs first and refreshDayViews last, so the tiles are styled from the loaded
     * state only after every list and view is bound.
     */
    @Override
    protected void initView() {
        loadSignInState();
        rootView = findViewById(R.id.root_view);
        contentView = (LinearLayout) findViewById(R.id.content_view);
        // 加入每日按钮view
        dayViews = new ArrayList<>();
        dayViews.add((RelativeLayout) findViewById(R.id.day_1));
        dayViews.add((RelativeLayout) findViewById(R.id.day_2));
        dayViews.add((RelativeLayout) findViewById(R.id.day_3));
        dayViews.add((RelativeLayout) findViewById(R.id.day_4));
        dayViews.add((RelativeLayout) findViewById(R.id.day_5));
        dayViews.add((RelativeLayout) findViewById(R.id.day_6));
        dayViews.add((RelativeLayout) findViewById(R.id.day_7));

        dayProgressBars = new ArrayList<>();
        dayProgressBars.add((ProgressBar) findViewById(R.id.day_1_progress));
        dayProgressBars.add((ProgressBar) findViewById(R.id.day_2_progress));
        dayProgressBars.add((ProgressBar) findViewById(R.id.day_3_progress));
        dayProgressBars.add((ProgressBar) findViewById(R.id.day_4_progress));
        dayProgressBars.add((ProgressBar) findViewById(R.id.day_5_progress));
        dayProgressBars.add((ProgressBar) findViewById(R.id.day_6_progress));
        dayProgressBars.add((ProgressBar) findViewById(R.id.day_7_progress));

        // 加入每日金币icon
        dayGoldIcons = new ArrayList<>();
        dayGoldIcons.add((ImageView) findViewById(R.id.day_1_gold));
        dayGoldIcons.add((ImageView) findViewById(R.id.day_2_gold));
        dayGoldIcons.add((ImageView) findViewById(R.id.day_3_gold));
        dayGoldIcons.add((ImageView) findViewById(R.id.day_4_gold));
        dayGoldIcons.add((ImageView) findViewById(R.id.day_5_gold));
        dayGoldIcons.add((ImageView) findViewById(R.id.day_6_gold));
        dayGoldIcons.add((ImageView) findViewById(R.id.day_7_gold));

        // 每日金币数量
        float textSize = getResources().getDimension(R.dimen.sp_17) / getResources().getDisplayMetrics().density;
        if(textSize > 22){
            textSize = 22;
        }

        SpecialTextView day1 = (SpecialTextView) findViewById(R.id.day_1_gold_num);
        day1.setStroke(Color.parseColor("#462725"), DensityUtil.dip2px(activity, 2));
        day1.setTextStyle(textSize, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        // The surrounding spaces pad the number inside its stroked label.
        day1.setContent(" " + String.valueOf(dayRewards.get(1)) + " ");

        SpecialTextView day2 = (SpecialTextView) findViewById(R.id.day_2_gold_num);
        day2.setStroke(Color.parseColor("#462725"), DensityUtil.dip2px(activity, 2));
        day2.setTextStyle(textSize, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        day2.setContent(" " + String.valueOf(dayRewards.get(2)) + " ");

        SpecialTextView day3 = (SpecialTextView) findViewById(R.id.day_3_gold_num);
        day3.setStroke(Color.parseColor("#462725"), DensityUtil.dip2px(activity, 2));
        day3.setTextStyle(textSize, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        day3.setContent(" " + String.valueOf(dayRewards.get(3)) + " ");

        SpecialTextView day4 = (SpecialTextView) findViewById(R.id.day_4_gold_num);
        day4.setStroke(Color.parseColor("#462725"), DensityUtil.dip2px(activity, 2));
        day4.setTextStyle(textSize, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        day4.setContent(" " + String.valueOf(dayRewards.get(4)) + " ");

        SpecialTextView day5 = (SpecialTextView) findViewById(R.id.day_5_gold_num);
        day5.setStroke(Color.parseColor("#462725"), DensityUtil.dip2px(activity, 2));
        day5.setTextStyle(textSize, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        day5.setContent(" " + String.valueOf(dayRewards.get(5)) + " ");

        SpecialTextView day6 = (SpecialTextView) findViewById(R.id.day_6_gold_num);
        day6.setStroke(Color.parseColor("#462725"), DensityUtil.dip2px(activity, 2));
        day6.setTextStyle(textSize, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        day6.setContent(" " + String.valueOf(dayRewards.get(6)) + " ");

        day7GoldNum = (SpecialTextView) findViewById(R.id.day_7_gold_num);
        day7GoldNum.setStroke(Color.parseColor("#462725"), DensityUtil.dip2px(activity, 2));
        day7GoldNum.setTextStyle(textSize + 4, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        day7GoldNum.setContent(" " + String.valueOf(dayRewards.get(7)) + " ");
        // Hidden until the countdown shows it on a seventh-day sign-in.
        day7GoldNum.setVisibility(View.GONE);

        // 每日签到完成Icon
        dayCompleteViews = new ArrayList<>();
        dayCompleteViews.add((RelativeLayout) findViewById(R.id.day_1_complete));
        dayCompleteViews.add((RelativeLayout) findViewById(R.id.day_2_complete));
        dayCompleteViews.add((RelativeLayout) findViewById(R.id.day_3_complete));
        dayCompleteViews.add((RelativeLayout) findViewById(R.id.day_4_complete));
        dayCompleteViews.add((RelativeLayout) findViewById(R.id.day_5_complete));
        dayCompleteViews.add((RelativeLayout) findViewById(R.id.day_6_complete));
        dayCompleteViews.add((RelativeLayout) findViewById(R.id.day_7_complete));

        // 签到动画layout
        animLayout = (RelativeLayout) findViewById(R.id.anim_layout);
        rewardNumView = (TextView) findViewById(R.id.reward_num);
        rewardIcon = (ImageView) findViewById(R.id.reward_icon);
        // Kept hidden until startRewardCountdown fades it in.
        animLayout.setVisibility(View.GONE);
        signInButton = (LinearLayout) findViewById(R.id.sign_in);
        signInButtonIcon = (ImageView) findViewById(R.id.sign_in_btn_icon);
        // The sign-in icon is never shown again in this code.
        signInButtonIcon.setVisibility(View.GONE);
        signInButtonContent = (SpecialTextView) findViewById(R.id.sign_in_btn_content);

        closeButton = (ImageView) findViewById(R.id.sign_in_close);

        rootView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        refreshDayViews();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    /**
     * A tap outside the panel or on the close icon closes the screen; the sign-in button starts
     * the sign-in. Other IDs, such as content_view, do nothing.
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.root_view:
            case R.id.sign_in_close:
                finish();
                break;
            case R.id.sign_in:
                performSignIn();
                break;
        }
    }


}
