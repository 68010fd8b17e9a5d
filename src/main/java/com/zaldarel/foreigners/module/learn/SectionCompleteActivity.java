/*
 * Shows the result screen after a study section: the score verdict, study time, word count,
 * credits, course rank and, on a pass, a gem reward that can be claimed once, either single or
 * doubled. afterInit fills the views from intent extras, the static StudyConstants list, local
 * DAOs and the managers, then runs a delayed slide-in animation whose layout depends on whether
 * updateResultViews made the reward panel visible. Claiming gems adds them through
 * PropertyManager, flies up to 20 gem images into the header, counts the header number up, and
 * then swaps the reward panel for the learning-progress panel. Continuing goes through the
 * make-plan check, then an HP check that can open replenish or recover dialogs, then a start
 * dialog, a deduction of 2 HP and finally StudyActivity. refreshHpView, showReplenishHpDialog and
 * checkRecoverHp share the hpInsufficient flag to spot HP that was short and is now full.
 */
package com.zaldarel.foreigners.module.learn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.plattysoft.leonids.ParticleSystem;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.RankData;
import com.zaldarel.foreigners.ad.AdManager;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.CreditLevel;
import com.zaldarel.foreigners.data.bean.RankUser;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.course.CourseRankActivity;
import com.zaldarel.foreigners.module.learn.exercise.PlanActivity;
import com.zaldarel.foreigners.module.main.LearnStartDialog;
import com.zaldarel.foreigners.module.main.RecoverHpDialog;
import com.zaldarel.foreigners.module.main.ReplenishHpDialog;
import com.zaldarel.foreigners.module.plan.MakePlanActivity;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.PowerRankData;
import com.zaldarel.foreigners.util.CreditLevelManager;
import com.zaldarel.foreigners.util.DecimalFormatUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.CourseProgressView;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SectionCompleteActivity extends NewBaseActivity {

    /**
     * Score of the section just finished, 0 to 100 as shown by the "/100" label, read from the
     * intent under scoreKey. It sets the pass verdict, the single gem reward (score gems) and the
     * doubled reward (score * 2 gems).
     */
    private int score;
    /**
     * Minimum score that counts as a pass. onPreCreate lowers it to 40 when the stored experience
     * step is 2 or 3, so a score of 55 fails at step 0 but passes at step 2.
     */
    private int passScore = 70;
    /**
     * A score equal to this shows the perfect icon instead of the plain pass icon.
     */
    private final int perfectScore = 100;
    /**
     * sectionNum comes from the intent, while exerciseNumber comes from preferences. When they are
     * equal on a first-time pass, the next-section button opens PlanActivity instead of the next
     * section.
     */
    private int sectionNum, exerciseNumber;
    /**
     * showRewardAd decides whether doubling goes through a rewarded ad. adRewarded records whether
     * the ad's reward callback fired before the ad closed. reLearn marks a repeat of an already
     * finished section. hpInsufficient is set when HP was found short, so checkRecoverHp can later
     * see that it has been refilled.
     */
    private boolean showRewardAd, adRewarded, reLearn, hpInsufficient;
    /**
     * Level that userCredits falls in. Its start, total and level fields drive the credits
     * progress bar and its label.
     */
    private CreditLevel creditLevel;
    /**
     * Credits of the current user taken once in onPreCreate. Later changes to the user object do
     * not reach this screen.
     */
    private int userCredits;

    private ImageView closeButton, resultIcon, segmentRankIcon, courseRankNumAddIcon, rewardGemIcon, dailyReportIcon, professionImg;
    private CourseProgressView courseProgressView;
    private LinearLayout rewardLayout, rewardDoubleView, hpConsumeView;
    private StrokeGradientTextView wordNumAdd, creditsProgressNum, creditsLevelName, courseRankNumAdd, sentenceNumAdd;
    private RelativeLayout animLayout, headerGem, rewardView, learnProgressView, segmentRankView, sentenceView, wordView, creditsView, courseRankView, hpBgView;
    private TextView resultScore, segmentRankName, sentenceNum, courseRankNum, wordNum, creditsAddNum, rewardGemNum, rewardGemDoubleTip, learnProgressContent, rewardDoubleContent, rewardText, nextSection, headerGemNum, headerHpNum, headerHpInfinite;
    private ProgressBar creditsProgressBar;
    /**
     * creditsAdd and studyTime come from intent extras. studyTime is divided by 60 before it is
     * shown as added minutes.
     */
    private int creditsAdd, studyTime;
    private LearnStartDialog learnStartDialog;
    private ReplenishHpDialog replenishHpDialog;
    private RecoverHpDialog recoverHpDialog;
    private ImageView headerHpIcon, headerGemIcon;

    /**
     * Public intent keys that callers use to pass the score, the credits gained and the study time
     * to this activity.
     */
    public static final String scoreKey = "SCORE_KEY";
    public static final String creditsAddKey = "CREDITS_ADD";
    public static final String studyTimeKey = "STUDY_TIME";

    /**
     * Clears the shared error-word list only when the screen closes, because updateResultViews
     * reads it to count new words. Clearing it earlier would drop the "+N" word badge.
     */
    @Override
    public void finish() {
        super.finish();
        if (StudyConstants.errorTestWords != null) {
            StudyConstants.errorTestWords.clear();
            StudyConstants.errorTestWords = null;
        }
        // Applied after super.finish so that this closing gets the fade-out transition.
        overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_section_complete;
    }

    /**
     * Reads all intent extras and preferences before the views exist, because initView, afterInit
     * and the click handlers rely on these fields.
     */
    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        score = getIntent().getIntExtra(scoreKey, 0);
        exerciseNumber = (Integer) PreferenceUtil.get(activity, "KEY_EXERCISE_NUMBER", 0);
        sectionNum = getIntent().getIntExtra("STUDY_SECTION_NUM_KEY", 0);
        reLearn = getIntent().getBooleanExtra("STUDY_SECTION_RE_LEARN_KEY", false);
        creditsAdd = getIntent().getIntExtra(creditsAddKey, 0);
        studyTime = getIntent().getIntExtra(studyTimeKey, 0);
        userCredits = ForeignersApp.currentUser.Credits;
        creditLevel = CreditLevelManager.getInstance().getLevelForCredits(activity, userCredits);
        // showRewardAd holds the negation of canShowAds for the current user. When it is true, the
        // doubling button loads and shows a rewarded ad first, and the ad SDK is initialised in
        // updateResultViews.
        showRewardAd = !MembershipManager.getInstance().canShowAds(ForeignersApp.currentUser);
        int step = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        // Only steps 2 and 3 lower the pass mark. Every other stored step keeps the default of 70.
        if (step == 2 || step == 3) {
            passScore = 40;
        }
    }

    /**
     * Returns true when a recover dialog is showing, or was just opened, because HP had been found
     * short and is now full: hpCount equals the daily video limit, or the limit is -1, which
     * refreshHpView treats as unlimited. Callers fall back to refreshHpView only when this returns
     * false. The dialog's own dismissal refreshes the header.
     */
    public boolean checkRecoverHp() {
        if (ForeignersApp.currentUser != null) {
            int videoCount = MembershipManager.getInstance().getDailyVideoLimit();
            float hpCount = PropertyManager.getInstance().getHpCount(videoCount);
            if (hpInsufficient && (hpCount == videoCount || videoCount == -1)) {
                // Stops a second recover dialog from stacking when onResume and a replenish
                // dismissal both reach this point.
                if (recoverHpDialog != null && recoverHpDialog.isShowing()) {
                    return true;
                }
                recoverHpDialog = RecoverHpDialog.showDialog(activity, videoCount);
                recoverHpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshHpView();
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * The first parameter is the one the framework fills with the request code. Checking it
     * against 100 matches the MakePlanActivity launch in tryShowMakePlan, so coming back from that
     * screen refreshes today's plan and continues to the next section.
     */
    @Override
    public void onActivityResult(int resultCode, int resultvalue, Intent integer) {
        super.onActivityResult(resultCode, resultvalue, integer);
        if (resultCode == 100) {
            StudyPlanManager.getInstance().refreshTodayPlan();
            proceedNext();
        }
    }

    /**
     * On each return to the screen, the gem count in an open replenish dialog is refreshed first.
     * Then either the recover dialog appears, if HP was refilled elsewhere, or the header HP is
     * redrawn.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissReplenishDialog();
        if (!checkRecoverHp()) {
            refreshHpView();
        }
    }

    /**
     * Binds the views and routes the clickable ones through widgetClick. Panels that only appear
     * after a claim or an HP deduction start hidden.
     */
    @Override
    protected void initView() {
        closeButton = findViewById(R.id.close);
        resultIcon = findViewById(R.id.result_icon);
        resultScore = findViewById(R.id.result_score);
        professionImg = findViewById(R.id.profession_img);
        segmentRankView = findViewById(R.id.segment_rank_view);
        segmentRankIcon = findViewById(R.id.segment_rank_icon);
        segmentRankName = findViewById(R.id.segment_rank_name);
        sentenceView = findViewById(R.id.sentence_view);
        sentenceNum = findViewById(R.id.sentence_num);
        sentenceNumAdd = findViewById(R.id.sentence_num_add);
        courseRankView = findViewById(R.id.course_rank_view);
        courseRankNum = findViewById(R.id.course_rank_num);
        courseRankNumAddIcon = findViewById(R.id.course_rank_num_add_icon);
        courseRankNumAdd = findViewById(R.id.course_rank_num_add);
        wordView = findViewById(R.id.word_view);
        wordNum = findViewById(R.id.word_num);
        wordNumAdd = findViewById(R.id.word_num_add);
        creditsView = findViewById(R.id.credits_view);
        creditsAddNum = findViewById(R.id.credits_add_num);
        creditsLevelName = findViewById(R.id.credits_level_name);
        creditsProgressBar = findViewById(R.id.credits_progress);
        creditsProgressNum = findViewById(R.id.credits_progress_num);
        dailyReportIcon = findViewById(R.id.daily_report_icon);

        rewardView = findViewById(R.id.reward_view);
        rewardGemIcon = findViewById(R.id.reward_gem_icon);
        rewardGemNum = findViewById(R.id.reward_gem_num);
        rewardGemDoubleTip = findViewById(R.id.reward_gem_double_tip);
        // Stays hidden until the doubled reward is claimed, when playDoubleTipAnim pops it in and
        // out.
        rewardGemDoubleTip.setVisibility(View.GONE);

        learnProgressView = findViewById(R.id.learn_progress_view);
        courseProgressView = findViewById(R.id.course_progress_view);
        learnProgressContent = findViewById(R.id.learn_progress_content);
        rewardLayout = findViewById(R.id.get_reward_layout);
        rewardDoubleView = findViewById(R.id.reward_double_view);
        rewardDoubleContent = findViewById(R.id.reward_double_content);
        rewardText = findViewById(R.id.get_reward);
        nextSection = findViewById(R.id.next_section);

        animLayout = findViewById(R.id.anim_layout);
        headerGem = findViewById(R.id.header_gem);
        // Hidden with INVISIBLE rather than GONE so it stays laid out, and headerGemIcon has a
        // window position when playGemFlyAnim makes it visible and measures it right away.
        headerGem.setVisibility(View.INVISIBLE);
        headerGemNum = findViewById(R.id.header_gem_num);
        headerGemIcon = findViewById(R.id.header_gem_icon);

        //事件处理
        closeButton.setOnClickListener(this);
        courseRankView.setOnClickListener(this);
        dailyReportIcon.setOnClickListener(this);
        rewardDoubleView.setOnClickListener(this);
        rewardText.setOnClickListener(this);
        nextSection.setOnClickListener(this);

        hpBgView = findViewById(R.id.hp_bg_view);
        // Dim backdrop shown behind the learn-start dialog by animateHpBg. Its touch listener
        // returns true for every event, so views under it cannot be tapped while it is visible.
        hpBgView.setVisibility(View.GONE);
        hpBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        headerHpIcon = findViewById(R.id.header_hp_icon);
        headerHpNum = (TextView) findViewById(R.id.header_hp_num);
        headerHpInfinite = (TextView) findViewById(R.id.header_hp_infinit);
        hpConsumeView = (LinearLayout) findViewById(R.id.hp_consume_view);
        // Shows the HP being spent. playHpConsumeAnim reveals it only when HP was actually
        // deducted.
        hpConsumeView.setVisibility(View.GONE);
    }

    /**
     * Opens the dialog once. It sets hpInsufficient before showing, so that when the dialog is
     * dismissed checkRecoverHp can tell that HP went from short to full and open the recover
     * dialog instead of just redrawing the header.
     */
    public void showReplenishHpDialog() {
        if (replenishHpDialog != null && replenishHpDialog.isShowing()) {
            return;
        }
        hpInsufficient = true;
        final int videoCount = MembershipManager.getInstance().getDailyVideoLimit();
        // The dialog gets the daily video limit along with a fixed 900 and a null last argument,
        // both passed through unchanged.
        replenishHpDialog = ReplenishHpDialog.showDialog(activity, 900, videoCount, null);
        replenishHpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!checkRecoverHp()) {
                    refreshHpView();
                }
            }
        });
    }

    /**
     * Order matters: updateResultViews must set the reward and progress panel visibility before
     * playEnterAnimations reads it to choose which panels slide in. loadPowerRank only starts an
     * async request, and its result fills the rank views whenever it arrives.
     */
    @Override
    protected void afterInit() {
        super.afterInit();
        loadPowerRank();
        updateResultViews();
        playEnterAnimations();
        // Stores two flags under the gem and credits increase keys, which this file only writes.
        PreferenceUtil.put(ForeignersApp.appContext, "GEM_INCREASE_NOT_ANIM_KEY", true);
        PreferenceUtil.put(ForeignersApp.appContext, "CREDITS_INCREASE_NOT_ANIM_KEY", true);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    /**
     * Appends four animators that fly one new gem image from showView to the header gem icon. The
     * image is added at child index 0 of animLayout, so it is drawn under the layout's other
     * children. Y positions are taken relative to animLayout's top in the window, while X uses the
     * raw window X. All four animators run for 500 ms after delayTime. The Y motion uses
     * AnticipateInterpolator, so the gem first dips away before rising. The scale goes up to 2 and
     * then shrinks below its starting size.
     */
    private void addGemFlyAnimators(final View showView, List<Animator> animatorList, final RelativeLayout animLayout, boolean playSound, long delayTime) {
        int[] headGemLocation = new int[2];
        animLayout.getLocationInWindow(headGemLocation);
        int[] startAnimLocation = new int[2];
        headerGemIcon.getLocationInWindow(startAnimLocation);
        int[] endAnimLocation = new int[2];
        showView.getLocationInWindow(endAnimLocation);
        final ImageView gemView = new ImageView(activity);
        gemView.setImageResource(R.mipmap.header_gem);
        RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(activity, 43.0f), DensityUtil.dpToPx(activity, 43.0f));
        gemView.setLayoutParams(viewLayoutParams);
        gemView.setTranslationX(endAnimLocation[0]);
        gemView.setTranslationY(endAnimLocation[1] - headGemLocation[1]);
        animLayout.addView(gemView, 0);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(gemView, "translationX", endAnimLocation[0], startAnimLocation[0]);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(gemView, "translationY", endAnimLocation[1] - headGemLocation[1], startAnimLocation[1] - headGemLocation[1]);
        animatorY.setInterpolator(new AnticipateInterpolator());
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(gemView, "scaleX", 1f, 2f, 0.55813956f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(gemView, "scaleY", 1f, 2f, 0.55813956f);
        // The listener sits on the Y animator alone, so each gem hides itself and bumps the header
        // icon once. When playSound is true, every gem also plays the gold sound as its flight
        // starts, which is up to 20 sounds per claim.
        animatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                gemView.setVisibility(View.GONE);
                playGemBounce(headerGemIcon);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (playSound) {
                    SoundPlayer.getInstance().play(SoundPlayer.GOLD);
                }
            }
        });

        animatorX.setDuration(500);
        animatorY.setDuration(500);
        animatorScaleX.setDuration(500);
        animatorScaleY.setDuration(500);
        animatorX.setStartDelay(delayTime);
        animatorY.setStartDelay(delayTime);
        animatorScaleX.setStartDelay(delayTime);
        animatorScaleY.setStartDelay(delayTime);
        animatorList.add(animatorX);
        animatorList.add(animatorY);
        animatorList.add(animatorScaleX);
        animatorList.add(animatorScaleY);
    }

    /**
     * Counts textView from beforeValue to afterValue. delayTime is used as the duration, not as a
     * delay, and the start delay is fixed at 700 ms. Example: with a maxDelay of 570 passed in,
     * the number counts for 570 ms starting 700 ms after the set starts.
     */
    private void addScoreCountAnimator(List<Animator> animatorList, final TextView textView, int beforeValue, int afterValue, long delayTime) {
        final ValueAnimator animator = ValueAnimator.ofInt(beforeValue, afterValue);
        animator.setDuration(delayTime);
        animator.setStartDelay(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                textView.setText(curValue + "");
            }
        });
        animatorList.add(animator);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.course_rank_view:
                Intent intent = new Intent(activity, CourseRankActivity.class);
                startActivity(intent);
                break;
            case R.id.daily_report_icon:
                intent = new Intent(activity, DailyReportActivity.class);
                startActivity(intent);
                break;
            // Doubling only applies on a pass, and the button is only shown then. Both branches
            // disable both reward buttons, so neither reward can be claimed a second time.
            case R.id.reward_double_view:
                if (score >= passScore) {
                    if (showRewardAd) {
                        // Reset before each attempt, so a reward from an earlier ad cannot count
                        // for this one. Only an onRewardArrived call before onAdClose grants the
                        // doubled gems.
                        adRewarded = false;
                        showLoading(true);
                        AdManager.INSTANCE.loadRewardAdAndShow(activity, AdManager.INSTANCE.rewardGemDoubleCodeId, new AdManager.RewardAdListener() {
                            @Override
                            public void onRewardArrived() {
                                adRewarded = true;
                            }

                            @Override
                            public void onAdClose() {
                                if (adRewarded) {
                                    rewardDoubleView.setEnabled(false);
                                    rewardText.setEnabled(false);
                                    rewardDoubleContent.setText("已领取");
                                    // Adds score * 2 gems. animateRewardNumber(score, score, ...)
                                    // then counts the label from +score to +2*score. With a score
                                    // of 80, the label goes from +80 to +160 and 160 gems are
                                    // added.
                                    PropertyManager.getInstance().addGemCount(score * 2, 31);
                                    animateRewardNumber(score, score, 500);
                                    playDoubleTipAnim(500);
                                    rewardDoubleView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            int currentGemNum = PropertyManager.getInstance().getGemCount();
                                            // The count is read after the gems were added, so
                                            // subtracting score * 2 gives the header value from
                                            // before the claim. With 660 gems now and a score of
                                            // 80, the header counts from 500 to 660.
                                            playGemFlyAnim(rewardGemIcon, currentGemNum - score * 2, score * 2);
                                        }
                                    }, 1000);
                                }
                            }

                            @Override
                            public void onRewardVideoCached() {
                                // The loading indicator is turned off only through this callback.
                                // Whether it closes when the ad fails to load depends on
                                // AdManager.
                                showLoading(false);
                            }
                        }
                        );
                    } else {
                        rewardDoubleView.setEnabled(false);
                        rewardText.setEnabled(false);
                        rewardDoubleContent.setText("已领取");
                        PropertyManager.getInstance().addGemCount(score * 2, 31);
                        // Same claim as the ad branch, but with shorter delays: the count and the
                        // tip start at 100 ms and the gem flight at 500 ms instead of 500 and
                        // 1000.
                        animateRewardNumber(score, score, 100);
                        playDoubleTipAnim(100);
                        rewardDoubleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int currentGemNum = PropertyManager.getInstance().getGemCount();
                                playGemFlyAnim(rewardGemIcon, currentGemNum - score * 2, score * 2);
                            }
                        }, 500);
                    }
                }
                break;
            // Single reward: adds score gems and disables the double button as well, so the two
            // rewards exclude each other. Example: score 90 with 1090 gems after adding, so the
            // header counts from 1000 to 1090.
            case R.id.get_reward:
                rewardDoubleView.setEnabled(false);
                rewardText.setEnabled(false);
                rewardText.setText("已领取");
                PropertyManager.getInstance().addGemCount(score, 30);
                int currentGemNum = PropertyManager.getInstance().getGemCount();
                playGemFlyAnim(rewardGemIcon, currentGemNum - score, score);
                break;
            case R.id.next_section:
                // tryShowMakePlan takes priority. When it opens MakePlanActivity, the result
                // callback for request 100 continues later through proceedNext.
                if (!tryShowMakePlan()) {
                    // A first-time pass of the section that matches the stored exercise number
                    // unlocks the review section and sends the user to PlanActivity. Every other
                    // case, including a fail (relearn) or a repeat, goes through the HP check in
                    // proceedNext.
                    if (score >= passScore && !reLearn && exerciseNumber == sectionNum) {
                        PreferenceUtil.put(ForeignersApp.appContext, "UNLOCK_REVIEW_SECTION", true);
                        Intent planIntent = new Intent(activity, PlanActivity.class);
                        startActivity(planIntent);
                        finish();
                    } else {
                        proceedNext();
                    }
                }
                break;
        }
    }

    /**
     * Slides the panels in, all running together after an 800 ms delay. The top pair comes from
     * the left and the second pair from the right, each from half a screen width away. Credits and
     * the daily report icon come from a full width 300 ms later. With a 1080 px screen,
     * segmentRankView starts at -540 and creditsView at 1080, and the OvershootInterpolator lets
     * each one pass 0 slightly before settling.
     */
    private void playEnterAnimations() {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();

        OvershootInterpolator interpolator = new OvershootInterpolator();

        segmentRankView.setTranslationX(-screenWidth / 2);
        sentenceView.setTranslationX(-screenWidth / 2);
        ObjectAnimator segmentAnimator = ObjectAnimator.ofFloat(segmentRankView, "translationX", -screenWidth / 2, 0);
        ObjectAnimator sentenceAnimator = ObjectAnimator.ofFloat(sentenceView, "translationX", -screenWidth / 2, 0);
        segmentAnimator.setDuration(300);
        sentenceAnimator.setDuration(300);
        segmentAnimator.setInterpolator(interpolator);
        sentenceAnimator.setInterpolator(interpolator);
        animators.add(segmentAnimator);
        animators.add(sentenceAnimator);

        courseRankView.setTranslationX(screenWidth / 2);
        wordView.setTranslationX(screenWidth / 2);
        ObjectAnimator courseRankAnimator = ObjectAnimator.ofFloat(courseRankView, "translationX", screenWidth / 2, 0);
        ObjectAnimator wordAnimator = ObjectAnimator.ofFloat(wordView, "translationX", screenWidth / 2, 0);
        courseRankAnimator.setDuration(300);
        wordAnimator.setDuration(300);
        courseRankAnimator.setInterpolator(interpolator);
        wordAnimator.setInterpolator(interpolator);
        animators.add(courseRankAnimator);
        animators.add(wordAnimator);

        creditsView.setTranslationX(screenWidth);
        dailyReportIcon.setTranslationX(screenWidth);
        ObjectAnimator creditsAnimator = ObjectAnimator.ofFloat(creditsView, "translationX", screenWidth, 0);
        ObjectAnimator dailyReportAnimator = ObjectAnimator.ofFloat(dailyReportIcon, "translationX", screenWidth, 0);
        creditsAnimator.setDuration(300);
        dailyReportAnimator.setDuration(300);
        creditsAnimator.setStartDelay(300);
        dailyReportAnimator.setStartDelay(300);
        creditsAnimator.setInterpolator(interpolator);
        dailyReportAnimator.setInterpolator(interpolator);
        animators.add(creditsAnimator);
        animators.add(dailyReportAnimator);

        // Chooses the last row from what updateResultViews set: on a pass, the reward panel at 600
        // ms and then its two buttons from opposite sides, three quarters of a screen width away,
        // at 900 ms. On a fail, the progress panel and the relearn button at 600 ms.
        if (rewardView.getVisibility() == View.VISIBLE) {
            rewardView.setTranslationX(screenWidth);
            ObjectAnimator rewardAnimator = ObjectAnimator.ofFloat(rewardView, "translationX", screenWidth, 0);
            rewardAnimator.setDuration(300);
            rewardAnimator.setStartDelay(600);
            rewardAnimator.setInterpolator(interpolator);
            animators.add(rewardAnimator);

            rewardDoubleView.setTranslationX(-screenWidth * 3 / 4);
            rewardText.setTranslationX(screenWidth * 3 / 4);
            ObjectAnimator rewardDoubleAnimator = ObjectAnimator.ofFloat(rewardDoubleView, "translationX", -screenWidth * 3 / 4, 0);
            ObjectAnimator textAnimator = ObjectAnimator.ofFloat(rewardText, "translationX", screenWidth * 3 / 4, 0);
            rewardDoubleAnimator.setDuration(300);
            textAnimator.setDuration(300);
            rewardDoubleAnimator.setStartDelay(900);
            textAnimator.setStartDelay(900);
            rewardDoubleAnimator.setInterpolator(interpolator);
            textAnimator.setInterpolator(interpolator);
            animators.add(rewardDoubleAnimator);
            animators.add(textAnimator);

        } else {
            learnProgressView.setTranslationX(screenWidth);
            ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(learnProgressView, "translationX", screenWidth, 0);
            progressAnimator.setDuration(300);
            progressAnimator.setStartDelay(600);
            progressAnimator.setInterpolator(interpolator);
            animators.add(progressAnimator);

            nextSection.setTranslationX(screenWidth);
            ObjectAnimator nextAnimator = ObjectAnimator.ofFloat(nextSection, "translationX", screenWidth, 0);
            nextAnimator.setDuration(300);
            nextAnimator.setStartDelay(600);
            nextAnimator.setInterpolator(interpolator);
            animators.add(nextAnimator);
        }

        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(800);
        // When every panel has settled, the reward label counts from +0 to +score, and the
        // rewarded ad starts preloading so that tapping double shows it sooner. On a fail, the
        // rewardView check inside animateRewardNumber makes the count do nothing.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                onSectionAnimEnd();
                animateRewardNumber(0, score, 0);
                if (showRewardAd) {
                    AdManager.INSTANCE.loadRewardAd(activity, AdManager.INSTANCE.rewardGemDoubleCodeId, null);
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void onSectionAnimEnd() {
    }

    /**
     * Counts the reward label from gemNumBefore to gemNumBefore + rewardNum over a fixed 300 ms,
     * after waiting duration ms. It does nothing when the reward panel is not visible, which
     * covers the fail case.
     */
    private void animateRewardNumber(int gemNumBefore, int rewardNum, long duration) {
        if (rewardView.getVisibility() != View.VISIBLE) {
            return;
        }
        ValueAnimator rewardAnimator = ValueAnimator.ofInt(gemNumBefore, gemNumBefore + rewardNum);
        rewardAnimator.setDuration(300);
        rewardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                rewardGemNum.setText("+" + currentValue);
            }
        });
        rewardAnimator.setStartDelay(duration);
        rewardAnimator.start();
    }

    /**
     * The wait before launching matches the HP animation: 500 ms when HP was deducted, otherwise
     * 100 ms. The next section number uses the same rule as the start dialog, and this screen
     * finishes once StudyActivity starts.
     */
    private void startNextStudy() {
        long delay = playHpConsumeAnim();
        hpBgView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (learnStartDialog != null) {
                    learnStartDialog.cancel();
                }
                ForeignersApp.updateTimeSlotStudyDays();
                Intent intent = new Intent(activity, StudyActivity.class);
                intent.putExtra("STUDY_SECTION_NUM_KEY", score >= passScore ? sectionNum + 1 : sectionNum);
                startActivity(intent);
                finish();
            }
        }, delay);
    }

    private void proceedNext() {
        checkHpAndContinue();
    }

    /**
     * Needs a current user, otherwise nothing happens. HP only limits when the daily video limit
     * is not -1 and getSetimeMillis is not above 0, the same conditions refreshHpView uses for a
     * finite display. Below 2 HP, the cost later deducted in playHpConsumeAnim, the replenish
     * dialog opens instead of the start dialog.
     */
    private void checkHpAndContinue() {
        if (ForeignersApp.currentUser != null) {
            int videoCount = MembershipManager.getInstance().getDailyVideoLimit();
            if (videoCount != -1 && MembershipManager.getInstance().getSetimeMillis() <= 0) {
                float hpCount = PropertyManager.getInstance().getHpCount(videoCount);
                if (hpCount < 2) {
                    showReplenishHpDialog();
                    return;
                }
            }
            showLearnStartDialog();
        }
    }

    /**
     * Ignored while a start dialog is already showing. The backdrop fades in with the dialog and
     * fades out on any dismissal. The section passed is sectionNum + 1 on a pass and sectionNum on
     * a fail: with sectionNum 4, a score of 75 gives 5 and a score of 60 gives 4.
     */
    private void showLearnStartDialog() {
        if (learnStartDialog != null && learnStartDialog.isShowing()) {
            return;
        }
        animateHpBg(true);
        learnStartDialog = LearnStartDialog.createAndShow(activity, score >= passScore ? sectionNum + 1 : sectionNum, new LearnStartDialog.StartListener() {
            @Override
            public void onStart() {
                startNextStudy();
            }
        });
        learnStartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animateHpBg(false);
            }
        });
    }

    /**
     * Fills every result view and sets which panels are visible. A pass shows the reward panel and
     * hides progress and next; a fail does the reverse and relabels the next button.
     * playEnterAnimations depends on these visibilities.
     */
    private void updateResultViews() {
        if (score >= passScore) {
            if (score == perfectScore) {
                resultIcon.setBackgroundResource(R.mipmap.test_perfect);
            } else {
                resultIcon.setBackgroundResource(R.mipmap.test_pass);
            }
            if (showRewardAd) {
                AdManager.INSTANCE.initMediationAdSdk(ForeignersApp.appContext);
            }
            // Counts distinct word ids among the error-test words, so repeated entries of the same
            // word count once. Three entries with two different ids show " +2 ".
            if (!reLearn && StudyConstants.errorTestWords != null && StudyConstants.errorTestWords.size() > 0) {
                Set<String> wordIds = new HashSet<>();
                for (WordTable word : StudyConstants.errorTestWords) {
                    wordIds.add(word.word_id);
                }
                int size = wordIds.size();
                if (size > 0) {
                    wordNumAdd.setContent(" +" + size + " ");
                }
            }
            //本地判断
            long sectionCount = SectionDao.countSections(ForeignersApp.currentUser.last_course.course_id);
            if (sectionNum + 1 <= sectionCount && !reLearn) {
                nextSection.setTag(true);
            } else {
                nextSection.setTag(false);
            }
            rewardView.setVisibility(View.VISIBLE);
            // The double button appears only once the user has at least 50 new learnt words in
            // stat_detail. Below that, only the single reward button is offered.
            if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.stat_detail != null &&
                    ForeignersApp.currentUser.stat_detail.new_learnt_words_count >= 50) {
                rewardDoubleView.setVisibility(View.VISIBLE);
            } else {
                rewardDoubleView.setVisibility(View.GONE);
            }
            rewardLayout.setVisibility(View.VISIBLE);
            learnProgressView.setVisibility(View.GONE);
            nextSection.setVisibility(View.GONE);
        } else {
            resultIcon.setBackgroundResource(R.mipmap.test_fail);
            rewardView.setVisibility(View.GONE);
            rewardLayout.setVisibility(View.GONE);
            learnProgressView.setVisibility(View.VISIBLE);
            nextSection.setVisibility(View.VISIBLE);
            nextSection.setText("重新学习");
        }
        resultScore.setText(score + "/100");

        int profession = ForeignersApp.currentUser != null ? ForeignersApp.currentUser.profession : 0;
        professionImg.setImageResource(ProfessionConfig.getAvatarIcon(profession));
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.stat_detail != null) {
            segmentRankName.setText("" + ForeignersApp.currentUser.stat_detail.segment_rank);
            if (RankData.rankIcons.containsKey(ForeignersApp.currentUser.stat_detail.segment_rank)) {
                segmentRankIcon.setBackgroundResource(RankData.rankIcons.get(ForeignersApp.currentUser.stat_detail.segment_rank));
            }
        }
        // Study time in minutes is the app's elapsed minutes plus today's stored study_time
        // divided by 60 with integer division. The record is looked up by today's date in
        // yyyy-MM-dd form.
        LearnRecordTable record = LearnRecordDao.getRecordByDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        int learnTime = ((ForeignersApp) activity.getApplication()).getElapsedMinutes();
        if (record != null) {
            learnTime += record.study_time / 60;
        }
        sentenceNum.setText(learnTime + "");
        // studyTime / 60 uses integer division, so 150 shows as +2 and anything below 60 shows as
        // +0.
        sentenceNumAdd.setContent("+" + studyTime / 60 + " ");
        record = LearnRecordDao.getRecordByDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        if (record != null) {
            wordNum.setText(record.getTotalNum() + "");
        }
        creditsAddNum.setText("学力值 +" + creditsAdd);

        // Credits earned inside the current level. A small positive amount is raised to 4% of the
        // level total on the bar only, so it stays visible: with a total of 500 and 5 credits in
        // level, the bar shows 20 while the label still reads 5/500.
        int creditsInLevel = userCredits - creditLevel.start;
        creditsLevelName.setContent(creditLevel.name);
        creditsProgressBar.setMax(creditLevel.total);
        int creditsProgress = creditsInLevel;
        if (creditsInLevel > 0 && creditsInLevel < creditLevel.total * 4 / 100) {
            creditsProgress = creditLevel.total * 4 / 100;
        }
        creditsProgressBar.setProgress(creditsProgress);
        creditsProgressNum.setContent(" " + creditsInLevel + "/" + creditLevel.total + " LV." + creditLevel.level + " ");

        int currentGemNum = PropertyManager.getInstance().getGemCount();
        headerGemNum.setText(currentGemNum + "");
        // The value from countUnlearned is shown as the learned count against the course's
        // total_words. The percentage uses integer division, so 37 of 120 gives 30.
        int learned = (int) StudyRecordLocalSource.countUnlearned();
        CourseTable course = ForeignersApp.currentUser.last_course;
        int max = course.total_words;
        courseProgressView.setCover(course.getImage());
        courseProgressView.setProgress(learned * 100 / max);
        learnProgressContent.setText("已学：" + learned + "/" + max + "词");
    }

    /**
     * gemNum is the header value before the claim and increase is the amount added. One flight is
     * queued per gem, at most 20, each 30 ms after the previous one, so 20 gems give delays 0 to
     * 570 and that last delay becomes the count duration. When increase is 0 or less, nothing is
     * queued, the set is never started, and its end listener never runs.
     */
    private void playGemFlyAnim(final View showView, final int gemNum, final int increase) {
        headerGem.setVisibility(View.VISIBLE);
        List<Animator> fellowAnims = new ArrayList<>();
        long maxDelay = 0;
        final int maxGemFly = 20;
        for (int gemIndex = 0; gemIndex < increase && gemIndex < maxGemFly; gemIndex++) {
            addGemFlyAnimators(showView, fellowAnims, animLayout, true, gemIndex * 30);
            maxDelay = gemIndex * 30;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After every flight ends, the temporary gem images are removed and the header
                // shows the final total. 100 ms later the header gem hides and the reward panel is
                // replaced by the progress panel.
                animLayout.removeAllViews();
                animLayout.setVisibility(View.GONE);
                headerGemNum.setText((gemNum + increase) + "");
                animLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headerGem.setVisibility(View.GONE);
                        animateHpPanelIn(100);

                    }
                }, 100);
            }
        });
        if (fellowAnims.size() > 0) {
            addScoreCountAnimator(fellowAnims, headerGemNum, gemNum, gemNum + increase, maxDelay);
            animLayout.setVisibility(View.VISIBLE);
            animatorSet.playTogether(fellowAnims);
            animatorSet.start();
        }
    }

    // fades out the reward panel and slides in the learning progress panel
    private void animateHpPanelIn(long delayTime) {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator rewardAlphaAnimator = ObjectAnimator.ofFloat(rewardView, "alpha", 1, 0);
        rewardAlphaAnimator.setDuration(100);
        animators.add(rewardAlphaAnimator);
        ObjectAnimator rewardLayoutAlphaAnimator = ObjectAnimator.ofFloat(rewardLayout, "alpha", 1, 0);
        rewardLayoutAlphaAnimator.setDuration(100);
        animators.add(rewardLayoutAlphaAnimator);

        learnProgressView.setVisibility(View.VISIBLE);
        learnProgressView.setTranslationX(screenWidth);
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(learnProgressView, "translationX", screenWidth, 0);
        progressAnimator.setDuration(300);
        animators.add(progressAnimator);
        // Reads the Boolean tag set on a pass in updateResultViews. Without that tag the cast
        // would fail, and this method is only reached from the reward buttons shown on a pass.
        if ((Boolean) nextSection.getTag()) {
            nextSection.setVisibility(View.VISIBLE);
            nextSection.setTranslationX(screenWidth);
            ObjectAnimator nextAnimator = ObjectAnimator.ofFloat(nextSection, "translationX", screenWidth, 0);
            nextAnimator.setDuration(300);
            animators.add(nextAnimator);
        }

        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(delayTime);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Setting the panels to GONE after the fade frees their layout space and keeps the
                // transparent buttons from taking taps.
                rewardView.setVisibility(View.GONE);
                rewardLayout.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * Pops the double tip in (fade to 1, scale 1.5 to 1 over 200 ms), then pops it out the reverse
     * way starting at 1000 ms. It stays visible from delayTime until about delayTime + 1200 ms and
     * is set to GONE at the end.
     */
    private void playDoubleTipAnim(long delayTime) {
        rewardGemDoubleTip.setVisibility(View.VISIBLE);
        rewardGemDoubleTip.setAlpha(0);
        rewardGemDoubleTip.setScaleX(1.5f);
        rewardGemDoubleTip.setScaleY(1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rewardGemDoubleTip, "alpha", 0, 1);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(rewardGemDoubleTip, "scaleX", 1.5f, 1.0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(rewardGemDoubleTip, "scaleY", 1.5f, 1.0f);
        alphaAnimator.setDuration(200);
        animatorScaleX.setDuration(200);
        animatorScaleY.setDuration(200);
        animatorList.add(alphaAnimator);
        animatorList.add(animatorScaleX);
        animatorList.add(animatorScaleY);

        alphaAnimator = ObjectAnimator.ofFloat(rewardGemDoubleTip, "alpha", 1, 0);
        animatorScaleX = ObjectAnimator.ofFloat(rewardGemDoubleTip, "scaleX", 1.0f, 1.5f);
        animatorScaleY = ObjectAnimator.ofFloat(rewardGemDoubleTip, "scaleY", 1.0f, 1.5f);
        alphaAnimator.setDuration(200);
        animatorScaleX.setDuration(200);
        animatorScaleY.setDuration(200);
        alphaAnimator.setStartDelay(1000);
        animatorScaleX.setStartDelay(1000);
        animatorScaleY.setStartDelay(1000);
        animatorList.add(alphaAnimator);
        animatorList.add(animatorScaleX);
        animatorList.add(animatorScaleY);

        animatorSet.setStartDelay(delayTime);
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rewardGemDoubleTip.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * Squashes the header gem for 100 ms (wider on X, shorter on Y) and bursts 10 star particles
     * from it inside animLayout. This runs once per arriving gem.
     */
    private void playGemBounce(final View gemView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(gemView, "scaleX", 1, 1.3f, 1);
        scaleXAnimator.setDuration(100);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(gemView, "scaleY", 1, 0.7f, 1);
        scaleYAnimator.setDuration(100);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
        final ParticleSystem particleSystem = new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 250L)
                .setParentViewGroup(animLayout)
                .setSpeedModuleAndAngleRange(0.01f, 0.06f, 0, 360)
                .setRotationSpeed(30f)
                .setFadeOut(100L, new LinearInterpolator())
                .setAcceleration(0f, 90);
        particleSystem.oneShot(gemView, 10, new DecelerateInterpolator());
    }

    /**
     * Requests the power rank for the user's credits and last course, only when both the user and
     * the course exist. Errors are ignored, so on failure the rank views keep whatever the layout
     * shows.
     */
    private void loadPowerRank() {
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            ForeignersApiService.INSTANCE
                    .getPowerRank(ForeignersApp.currentUser.Credits, ForeignersApp.currentUser.last_course.course_id, 1)
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PowerRankData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(PowerRankData powerRankData) {
                            // Picks the entry flagged current == 1 and sets its rank from its
                            // 1-based list position, so index 2 becomes rank 3. If several entries
                            // carry the flag, the last one wins; if none does, null is bound and
                            // nothing changes.
                            RankUser rankUser = null;
                            if (powerRankData != null && powerRankData.list != null && powerRankData.list.size() > 0) {
                                for (int index = 0; index < powerRankData.list.size(); index++) {
                                    if (powerRankData.list.get(index).current == 1) {
                                        rankUser = powerRankData.list.get(index);
                                        rankUser.rank = index + 1;
                                    }
                                }
                            }
                            bindRankUser(rankUser);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * A null user leaves the rank views untouched. The rise icon and number appear only for a
     * positive raise.
     */
    private void bindRankUser(RankUser rankUser) {
        if (rankUser != null) {
            courseRankNum.setText(rankUser.rank + "");
            if (rankUser.raise > 0) {
                courseRankNumAddIcon.setVisibility(View.VISIBLE);
                courseRankNumAdd.setContent(rankUser.raise + " ");
            }
        }
    }

    /**
     * Fades the touch-blocking backdrop over 100 ms. On hide it is set to GONE only after the fade
     * ends, so taps stay blocked until then.
     */
    private void animateHpBg(boolean appear) {
        if (appear) {
            hpBgView.setVisibility(View.VISIBLE);
            hpBgView.setAlpha(0);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(hpBgView, "alpha", 0, 1).setDuration(100);
            alphaAnimator.start();
        } else {
            hpBgView.setAlpha(1);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(hpBgView, "alpha", 1, 0).setDuration(100);
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hpBgView.setVisibility(View.GONE);
                }
            });
            alphaAnimator.start();
        }
    }

    /**
     * Deducts 2 HP under the same finite-HP conditions as checkHpAndContinue, except that
     * experience steps 1 and 2 skip it. HP of 5 becomes 3, is stored and reported, and the header
     * is redrawn. The returned delay is how long startNextStudy waits: 500 ms after a deduction,
     * 100 ms otherwise.
     */
    private long playHpConsumeAnim() {
        boolean hpConsumed = false;
        int step = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        // s1,s2 永远无限生命
        if (step != 1 && step != 2) {
            int videoCount = MembershipManager.getInstance().getDailyVideoLimit();
            if (videoCount != -1 && MembershipManager.getInstance().getSetimeMillis() <= 0) {
                float hpCount = PropertyManager.getInstance().getHpCount(videoCount);
                PropertyManager.getInstance().setHpCount(hpCount - 2);
                PropertyManager.getInstance().reportPropHp(hpCount - 2);
                // A recovery start of 0 is replaced with the current time in seconds, so recovery
                // counting begins with the first spend. A start that is already set is kept.
                if (PropertyManager.getInstance().getHpRecoverStart() == 0) {
                    PropertyManager.getInstance().setHpRecoverStart((int) (System.currentTimeMillis() / 1000));
                }
                refreshHpView();
                hpConsumed = true;
            }
        }
        // Drops the consumption badge 45 dp while fading it to half alpha over 300 ms, then hides
        // it, all within the 500 ms wait before launch.
        if (hpConsumed) {
            hpConsumeView.setTranslationY(0);
            hpConsumeView.setAlpha(1);
            hpConsumeView.setVisibility(View.VISIBLE);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(hpConsumeView, "alpha", 1, 0.5f);
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(hpConsumeView, "translationY", 0, DensityUtil.dpToPx(activity, 45.0f));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.playTogether(alphaAnimator, translationAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hpConsumeView.setVisibility(View.GONE);
                }
            });
            animatorSet.start();
        }
        return hpConsumed ? 500 : 100;
    }

    /**
     * Redraws the header HP and recomputes hpInsufficient. Without a user it shows 0/0 and leaves
     * the flag as it was. A limit of -1 or a getSetimeMillis above 0 shows the infinite icon.
     * Otherwise it shows the count over the limit, clamped at 0 for display, and marks HP short
     * below 1: a count of 0.5 with a limit of 5 sets the flag.
     */
    private void refreshHpView() {
        if (ForeignersApp.currentUser == null) {
            headerHpInfinite.setVisibility(View.GONE);
            headerHpIcon.setBackgroundResource(R.mipmap.hp_icon);
            headerHpNum.setText("0/0");
            return;
        }
        hpInsufficient = false;
        int videoCount = MembershipManager.getInstance().getDailyVideoLimit();
        if (videoCount != -1) {
            if (MembershipManager.getInstance().getSetimeMillis() > 0) {
                headerHpInfinite.setVisibility(View.VISIBLE);
                headerHpIcon.setBackgroundResource(R.mipmap.hp_icon_infinite);
                headerHpNum.setText("");
            } else {
                float hpCount = PropertyManager.getInstance().getHpCount(videoCount);
                if (hpCount < 0) {
                    hpCount = 0;
                }
                if (hpCount < 1) {
                    hpInsufficient = true;
                }
                headerHpInfinite.setVisibility(View.GONE);
                headerHpIcon.setBackgroundResource(R.mipmap.hp_icon);
                headerHpNum.setText(DecimalFormatUtil.formatDecimal(hpCount) + "/" + videoCount);
            }
        } else {
            headerHpInfinite.setVisibility(View.VISIBLE);
            headerHpIcon.setBackgroundResource(R.mipmap.hp_icon_infinite);
            headerHpNum.setText("");
        }
    }

    //检查和展示制定学习计划
    public boolean tryShowMakePlan() {
        // Returns true only when it actually opens MakePlanActivity. That requires a user with a
        // course, an experience step of 3 or -1, the screen not shown before, no membership and a
        // member level of 1 or lower. Any failed check returns false so the caller continues
        // normally.
        if (ForeignersApp.currentUser == null || ForeignersApp.currentUser.last_course == null) {
            return false;
        }
        int step = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if (step != 3 && step != -1) {
            return false;
        }
        boolean showed = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "MAKE_PLAN_SHOWED", false);
        if (showed) {
            return false;
        }
        if (MembershipManager.getInstance().isMember()) {
            return false;
        }
        int points = PropertyManager.getInstance().getMemberPoints();
        if (MembershipManager.getInstance().findLevelByPoints(points).getLevelNum() > 1) {
            return false;
        }
        Intent intent = new Intent(activity, MakePlanActivity.class);
        intent.putExtra("PAY_SOURCE_TYPE_KEY", 1);
        // Request code 100 is matched in onActivityResult. The shown flag is stored right away, so
        // this screen opens at most once.
        startActivityForResult(intent, 100);
        PreferenceUtil.put(ForeignersApp.appContext, "MAKE_PLAN_SHOWED", true);
        // Zeroing exerciseNumber means the PlanActivity branch of the next button can only match
        // afterwards when sectionNum is 0.
        exerciseNumber = 0;
        return true;
    }

    /**
     * Only refreshes the gem count inside an open replenish dialog. It does not close the dialog.
     */
    private void dismissReplenishDialog() {
        if (replenishHpDialog != null && replenishHpDialog.isShowing()) {
            replenishHpDialog.refreshGemCount();
        }
    }

}
