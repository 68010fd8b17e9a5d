/*
 * Runs the screen of a timed word test and serves as the view that a TestPresenter calls back
 * into. initView wires up the widgets, and the start view's first layout pass asks the presenter
 * to load data. The test begins only after two things have happened: startTest has run (after the
 * optional entrance animation), and the presenter has called onReady. Whichever comes last calls
 * showNextWord(true). Each word appears with its answer choices and its audio, and the answer
 * listener reports back to the presenter. The presenter then drives the counters, timers, progress
 * bar, reward animations and completion panel through the interface methods below, while pause and
 * resume forward to its timer.
 */
package com.zaldarel.foreigners.module.learn.test;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.audio.AudioPlayerManager;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.VibratorUtils;
import com.zaldarel.foreigners.util.HashUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseWordBuilder;
import com.zaldarel.foreigners.module.main.WordDialogs;
import com.zaldarel.foreigners.video.AudioDownloader;
import com.zaldarel.foreigners.video.AudioPlayer;
import com.zaldarel.foreigners.widget.LearnProgressViewOld;
import com.zaldarel.foreigners.widget.RightReward;
import com.zaldarel.foreigners.widget.SectorProgressView;
import com.zaldarel.foreigners.widget.SpecialTextView;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.TestCompleteView;
import com.zaldarel.foreigners.widget.TestSelectAnswerView;
import com.zaldarel.foreigners.widget.TestStartView;
import com.zaldarel.foreigners.widget.WordSplitView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The class is typed on TestPresenter, so the presenter field carries the test calls used
 * throughout, such as loadData, showNextWord, onAnswered and the timer controls. The View2
 * overrides below are the calls that presenter makes back into this fragment.
 */
public class OldTestFragment extends NewBaseFragment<TestPresenter> implements TestContract.View2 {

    /**
     * Seven star drawables for the particle trails. Each burst picks one with
     * random.nextInt(starIds.size()), so the index always falls in 0 to 6, and adding a drawable
     * here widens the choice without other changes.
     */
    private static final List<Integer> starIds = new ArrayList<>
            (Arrays.asList(R.mipmap.test_target_anim_star_1, R.mipmap.test_target_anim_star_2, R.mipmap.test_target_anim_star_3,
                    R.mipmap.test_target_anim_star_4, R.mipmap.test_target_anim_star_5, R.mipmap.test_target_anim_star_6,
                    R.mipmap.test_target_anim_star_7));

    /**
     * The star counter group. It shows the correct count until a finish reward or the duration
     * layout swaps it for the award group.
     */
    private ConstraintLayout targetStarLayout;
    private ImageView targetStarBg;
    private ImageView targetStarImg;
    private SpecialTextView targetStarNum;

    /**
     * The award counter group. It starts GONE and becomes visible from showFinishAnimation, from
     * showDurationLayout or when animateGoldFlyIn runs.
     */
    private ConstraintLayout targetAwardLayout;
    private ImageView targetAwardBg;
    private ImageView targetAwardImg;
    private SpecialTextView targetAwardNum;

    private ConstraintLayout targetQuestionLayout;
    private SpecialTextView targetQuestionNum;

    /**
     * The total-time box. It holds a plain text view and a gradient text view, and showAwardTime
     * switches between them.
     */
    private RelativeLayout totalTimeLayout;
    private TextView totalTimeText;
    private StrokeGradientTextView totalTimeAward;
    private ImageView testTitle;

    private RelativeLayout durationAwardLayout;

    private TestCompleteView completeView;
    private LearnProgressViewOld progressView;
    private ImageView progressEnd;
    private RelativeLayout progressRightView;
    private ImageView progressRightImage;

    private RelativeLayout countDownLayout;
    private SpecialTextView countDownNum;
    private SectorProgressView chronographHand;

    /**
     * An invisible anchor whose on-screen position is the starting point of the check-mark and
     * finish-gold animations.
     */
    private View rightViewPlace;
    private WordSplitView wordSplitView;
    private TestSelectAnswerView selectAnswerView;
    private RightReward rightReward;
    private View errorBorderTip;
    private ImageView exitButton;


    private RelativeLayout loadingView;

    private TestStartView startView;

    /**
     * An overlay layer holding the flying views. Screen coordinates from getLocationOnScreen are
     * applied directly as translations on its children. animStar is shared by animateStarToCounter
     * and showFinishAnimation, and animRightBg is shared by showFinishAnimation and
     * playRightAnimation.
     */
    private RelativeLayout animLayout;
    private ImageView animRightBg;
    private StrokeGradientTextView animContent;
    private ImageView animStar;
    private ImageView animRight;

    /**
     * Read once in initView from the "WORD_VIDEO_EN" preference, defaulting to false.
     * playWordAudio uses it to choose getENAudio over getAMAudio.
     */
    private boolean enAudioPreferred;

    /**
     * Filled from the "study_date_key" argument in initArguments and returned by getStudyDate. It
     * stays null when no arguments were set.
     */
    private String studyDate;

    /**
     * The global layout listener registered in initStartView stays attached and fires on every
     * relayout. This flag limits presenter.loadData to the first pass.
     */
    private boolean firstLayout = true;

    /**
     * Set when the start animation finishes while the fragment is not resumed. onResume clears it
     * and runs startTest then, so the test never starts in the background.
     */
    private boolean resumePending = false;
    /**
     * wordReady is the UI half of the start gate, set by startTest. startReady, set by onReady, is
     * the presenter half. tryStartTest needs both, so the order in which they arrive does not
     * matter.
     */
    private boolean wordReady = false;
    private boolean startReady = false;
    /**
     * Set true when updateAwardCount or updateCorrectCount starts a fly-in animation, and cleared
     * on every answer selection.
     */
    private boolean rewarding = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_old;
    }

    /**
     * Binds the progress bar and its two end markers, then resets the bar to 0 of 0 before the
     * presenter sends real values.
     */
    private void initProgressViews(View root) {
        progressView = (LearnProgressViewOld) root.findViewById(R.id.test_progress_view);
        progressEnd = (ImageView) root.findViewById(R.id.test_progress_end);
        progressRightView = (RelativeLayout) root.findViewById(R.id.test_progress_right_view);
        progressRightImage = (ImageView) root.findViewById(R.id.test_progress_right);

        progressView.updateProgress(0, 0);
    }

    /**
     * Binds the word display and the answer grid. It wires the grid's selection callback to the
     * presenter and hides the error border until showErrorBorder fades it.
     */
    private void initAnswerViews(View root) {
        rightViewPlace =  root.findViewById(R.id.right_view_place);
        wordSplitView = (WordSplitView) root.findViewById(R.id.word_split_view);
        int color = activity.getResources().getColor(R.color.main_color);
        wordSplitView.setWordColor(color);

        selectAnswerView = (TestSelectAnswerView) root.findViewById(R.id.test_select_answer_view);
        selectAnswerView.setContinuousClick(true);
        // The callback receives three flags and handles them as follows. When correct is set, the
        // word animates if isRight, otherwise it turns red. When next is set, the result goes to
        // presenter.onAnswered. When only correct is set, the current word's detail dialog opens
        // and the presenter is told. If neither flag is set, only the rewarding flag changes.
        selectAnswerView.setSelectAnswerListener(new TestSelectAnswerView.AnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean correct, boolean next, boolean isRight, String userAnswer) {
                rewarding = false;
                if (correct) {
                    if (isRight) {
                        wordSplitView.animateSuccess();
                    } else {
                        // The red colour lasts until showWord resets it to main_color for the next
                        // word.
                        wordSplitView.setWordRed();
                    }
                }
                if (next) {
                    presenter.onAnswered(isRight);
                } else if (correct) {
                    // openWordDialog returns without showing anything if getCurrentWord yields
                    // null, but onWordDetailShown is still reported.
                    openWordDialog(presenter.getCurrentWord());
                    presenter.onWordDetailShown();
                }
            }
        });

        rightReward = (RightReward) root.findViewById(R.id.right_reward);
        rightReward.setHasAudio(true);

        errorBorderTip = root.findViewById(R.id.error_border_tip);
        errorBorderTip.setVisibility(View.GONE);
    }

    private void initStartView(View root) {
        startView = (TestStartView) root.findViewById(R.id.test_start_view);
        // TestStartView sets itself up in its constructor.
        // Consumes every touch so taps do not reach the answer views under the start view while it
        // is showing.
        startView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Data loading is deferred to the start view's first layout pass instead of running in
        // initView. The firstLayout flag keeps the repeated callbacks of this still-registered
        // listener from loading again.
        startView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            firstLayout = false;
                            presenter.loadData();
                        }
                    }

                });
    }

    /**
     * Binds the star, award and question counters and gives them the same stroke and shadow. The
     * question number uses 42 text against 22 for the others. The award group starts hidden, and
     * the time box starts in its plain state showing 00:00:00.
     */
    private void initTargetViews(View root) {
        targetStarLayout = (ConstraintLayout) root.findViewById(R.id.target_star_layout);
        targetStarBg = (ImageView) root.findViewById(R.id.target_star_bg);
        targetStarImg = (ImageView) root.findViewById(R.id.target_star_img);
        targetStarNum = (SpecialTextView) root.findViewById(R.id.target_star_num);
        targetStarNum.setStroke(Color.parseColor("#111A3F"), DensityUtil.dp2px(activity, 2));
        targetStarNum.setShadow(1, 3, 3, Color.parseColor("#111A3F"));
        targetStarNum.setTextStyle(22, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        targetStarNum.setContent("0");

        targetAwardLayout = (ConstraintLayout) root.findViewById(R.id.target_award_layout);
        targetAwardBg = (ImageView) root.findViewById(R.id.target_award_bg);
        targetAwardImg = (ImageView) root.findViewById(R.id.target_award_img);
        targetAwardNum = (SpecialTextView) root.findViewById(R.id.target_award_num);
        targetAwardNum.setStroke(Color.parseColor("#111A3F"), DensityUtil.dp2px(activity, 2));
        targetAwardNum.setShadow(1, 3, 3, Color.parseColor("#111A3F"));
        targetAwardNum.setTextStyle(22, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        targetAwardNum.setContent("0");
        targetAwardLayout.setVisibility(View.GONE);

        targetQuestionLayout = (ConstraintLayout) root.findViewById(R.id.target_question_layout);

        targetQuestionNum = (SpecialTextView) root.findViewById(R.id.target_question_num);
        targetQuestionNum.setStroke(Color.parseColor("#111A3F"), DensityUtil.dp2px(activity, 2));
        targetQuestionNum.setShadow(1, 3, 3, Color.parseColor("#111A3F"));
        targetQuestionNum.setTextStyle(42, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        targetQuestionNum.setContent("0");

        totalTimeLayout = (RelativeLayout) root.findViewById(R.id.test_total_time_layout);

        totalTimeText = (TextView) root.findViewById(R.id.test_total_time);
        totalTimeAward = (StrokeGradientTextView) root.findViewById(R.id.test_total_time_award);
        testTitle = (ImageView) root.findViewById(R.id.test_title);
        totalTimeText.setVisibility(View.VISIBLE);
        totalTimeAward.setVisibility(View.GONE);
        // Called only after totalTimeLayout, totalTimeText and totalTimeAward are bound just
        // above, because showAwardTime dereferences all three.
        showAwardTime(false);
        totalTimeText.setText("00:00:00");
    }

    /**
     * The argument key must match the one read in initArguments, or studyDate stays null.
     */
    public static OldTestFragment newInstance(String studyDate) {
        Bundle args = new Bundle();
        args.putString("study_date_key", studyDate);
        OldTestFragment fragment = new OldTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the whole view tree. The loading overlay swallows touches like the start view does.
     * The four overlay animation views start GONE, and each animation makes its view visible in
     * its own onAnimationStart.
     */
    @Override
    protected void initView(View root) {
        enAudioPreferred = (boolean) PreferenceUtil.get(activity, "WORD_VIDEO_EN", false);

        loadingView = (RelativeLayout) root.findViewById(R.id.test_loading_view);
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        exitButton = (ImageView) root.findViewById(R.id.test_exit);
        exitButton.setOnClickListener(this);

        initStartView(root);
        initTargetViews(root);
        initDurationAwardView(root);
        initCompleteView(root);

        initProgressViews(root);

        initCountDownView(root);

        initAnswerViews(root);

        animLayout = (RelativeLayout) root.findViewById(R.id.anim_layout);
        animRightBg = (ImageView) root.findViewById(R.id.anim_right_bg);
        animContent = (StrokeGradientTextView) root.findViewById(R.id.anim_content);
        animStar = (ImageView) root.findViewById(R.id.anim_star);
        animRight = (ImageView) root.findViewById(R.id.anim_right);

        animContent.setVisibility(View.GONE);
        animRightBg.setVisibility(View.GONE);
        animStar.setVisibility(View.GONE);
        animRight.setVisibility(View.GONE);
    }

    /**
     * Chooses the word's EN or AM audio URL and derives a cache file name from its md5 under the
     * external cache "/cache/" directory. If that file exists, the local path is played. Otherwise
     * a download of the URL is started and the remote URL is played directly, so the first play
     * streams while the file is fetched for later words.
     */
    private void playWordAudio(WordTable word) {
        String url = enAudioPreferred ? (word.getENAudio()) : (word.getAMAudio());
        String key = HashUtils.md5(url);
        String filename = AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/") + key;
        File file = new File(filename);
        if (file.exists()) {
            url = file.getAbsolutePath();
        } else {
            AudioDownloader.getInstance().download(url);
        }

        // The audio package's player is named in full here because the imported AudioPlayer is the
        // video package's class, which openWordDialog stops.
        com.zaldarel.foreigners.audio.AudioPlayer.getInstance(null).play(url, 1);
    }

    /**
     * Shows the word detail dialog and stops the video package's static AudioPlayer. A null word
     * does nothing.
     */
    private void openWordDialog(WordTable word) {
        if (word == null)
            return;
        WordDialogs.show(activity, word, true);
        AudioPlayer.stop();
    }

    /**
     * Animates the sector over 100 ms to a value on the 0 to 100 scale that updateTimer computes.
     */
    private void setChronographProgress(float degree) {
        chronographHand.animateProgress(degree, 100);
    }

    /**
     * Makes the completion panel visible and plays its title entrance. showTestComplete calls this
     * after a 350 ms delay so that stars and gold are set first.
     */
    private void showCompleteView() {
        completeView.setVisibility(View.VISIBLE);
        completeView.playTitleIn();
    }

    /**
     * 获取金币进度条金币，然后数值+1
     */
    private void animateGoldFlyIn(final int num) {
        // Switches the time box to its award state, then flies a temporary gold ImageView from the
        // time box to the award icon over 600 ms. The view goes in at index 0 of animLayout and is
        // removed when the flight ends. Sound 142 and a 50 ms vibration then play while the icon
        // squashes and its background flashes for about 200 ms. Unlike animateStarToCounter, the
        // counter text changes at the start of that bounce, so it updates about 600 ms after the
        // call.
        showAwardTime(true);
        final int [] statusImgPos = new int[2];
        targetAwardImg.getLocationOnScreen(statusImgPos);

        final int [] fromPos = new int[2];
        totalTimeLayout.getLocationOnScreen(fromPos);

        final ImageView view = new ImageView(activity);
        view.setImageResource(R.mipmap.gold);
        animLayout.addView(view, 0);
        view.setVisibility(View.GONE);

        // The flight starts two thirds across the time box. For example, x 100 and width 300 give
        // 100 + 300*2/3 = 300, using integer arithmetic.
        ObjectAnimator trX = ObjectAnimator.ofFloat(view, "translationX", fromPos[0] + totalTimeLayout.getWidth()*2/3, statusImgPos[0]);
        trX.setInterpolator(new AnticipateInterpolator(0.5f));

        ObjectAnimator trY = ObjectAnimator.ofFloat(view, "translationY", fromPos[1], statusImgPos[1]);
        // The tension of 18 makes the vertical path swing away first and then head to the icon,
        // while X uses a mild 0.5.
        trY.setInterpolator(new AnticipateInterpolator(18));

        ObjectAnimator scX = ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1.26f);
        ObjectAnimator scY = ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.26f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(trX, trY, scX, scY);
        set.addListener(new Animator.AnimatorListener() {
            // The view is added GONE and only positioned, shrunk to 0.3 and shown once the set
            // starts, so it never flashes at its layout origin.
            @Override
            public void onAnimationStart(Animator animation) {
                view.setTranslationX(fromPos[0] + totalTimeLayout.getWidth()*2/3);
                view.setTranslationY(fromPos[1]);
                view.setScaleX(0.3f);
                view.setScaleY(0.3f);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                SoundPlayer.getInstance().play(142);
                VibratorUtils.vibrate(activity, 50);
                view.setVisibility(View.GONE);
                animLayout.removeView(view);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator bounceX = ObjectAnimator.ofFloat(targetAwardImg, "scaleX", 1.0f, 1.3f, 1.0f);
                bounceX.setDuration(100);
                ObjectAnimator bounceY = ObjectAnimator.ofFloat(targetAwardImg, "scaleY", 1.0f, 0.7f, 1.0f);
                bounceY.setDuration(100);
                ObjectAnimator animator = ObjectAnimator.ofFloat(targetAwardBg, "alpha", 0f, 1f);
                animator.setDuration(50);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(targetAwardBg, "alpha", 1f, 0f);
                animator1.setStartDelay(150);
                animator1.setDuration(50);
                set.playTogether(bounceX, bounceY, animator, animator1);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        targetAwardNum.setContent("" + num);
                        // Leonids burst of up to 1000 particles living 150 ms each. oneShot emits
                        // 10 from the award icon.
                        new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 150)
                                .setSpeedModuleAndAngleRange(0.01f, 0.06f, 0, 360)
                                .setRotationSpeed(30)
                                .setFadeOut(100, new LinearInterpolator())
                                .setAcceleration(0, 90)
                                .oneShot(targetAwardImg, 10, new DecelerateInterpolator());
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                set.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        set.setDuration(600);
        set.start();
    }

    /**
     * 星星或金币飞到计数器，然后更新数值
     */
    private void animateStarToCounter(final int num, final ImageView targetViewBg, final ImageView targetView, final ImageView startView, final SpecialTextView numView, boolean isFinish) {
        // Waits 1100 ms, then flies animStar for 400 ms from the source view to the target icon.
        // It then plays sound 142 if numView is the award counter or 141 otherwise, vibrates, and
        // bounces the icon while flashing its background. The number is written only when that
        // bounce ends, about 1700 ms after the call. The startView parameter shadows the
        // TestStartView field, so within this method it is the passed source view, which both
        // callers give as progressEnd.
        if (isFinish) {
            // isFinish chooses the gold image over the star. The shared animStar keeps whichever
            // background was set last.
            animStar.setBackground(getResources().getDrawable(R.mipmap.gold));
        } else {
            animStar.setBackground(getResources().getDrawable(R.mipmap.new_target_star));
        }

        final int[] statusImgPos = new int[2];
        targetView.getLocationOnScreen(statusImgPos);

        final int[] fromPos = new int[2];
        startView.getLocationOnScreen(fromPos);

        ObjectAnimator trX = ObjectAnimator.ofFloat(animStar, "translationX", fromPos[0], statusImgPos[0]);
        trX.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator trY = ObjectAnimator.ofFloat(animStar, "translationY", fromPos[1], statusImgPos[1]);
        trY.setInterpolator(new AnticipateInterpolator());

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(trX, trY);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                animStar.setTranslationX(fromPos[0]);
                animStar.setTranslationY(fromPos[1]);
                animStar.setVisibility(View.VISIBLE);

                // When the correct count reaches 3 on a star flight, the source view is hidden as
                // the star leaves it. For example, updateCorrectCount(3, true) makes progressEnd
                // INVISIBLE, while every other count or any gold flight makes it visible.
                if (num == 3 && !isFinish) {
                    startView.setVisibility(View.INVISIBLE);
                } else {
                    startView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The counter is identified by reference, so only the award counter gets the other
                // sound.
                if (numView == targetAwardNum) {
                    SoundPlayer.getInstance().play(142);
                } else {
                    SoundPlayer.getInstance().play(141);
                }

                VibratorUtils.vibrate(activity, 50);
                animStar.setVisibility(View.GONE);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator bounceX = ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, 1.3f, 1.0f);
                bounceX.setDuration(100);
                ObjectAnimator bounceY = ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, 0.7f, 1.0f);
                bounceY.setDuration(100);
                ObjectAnimator animator = ObjectAnimator.ofFloat(targetViewBg, "alpha", 0f, 1f);
                animator.setDuration(50);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(targetViewBg, "alpha", 1f, 0f);
                animator1.setStartDelay(150);
                animator1.setDuration(50);
                set.playTogether(bounceX, bounceY, animator, animator1);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 600)
                                .setSpeedModuleAndAngleRange(0.01f, 0.06f, 0, 360)
                                .setRotationSpeed(30)
                                .setFadeOut(100, new LinearInterpolator())
                                .setAcceleration(0, 90)
                                .oneShot(targetView, 35, new DecelerateInterpolator());
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        numView.setContent("" + num);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                set.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        set.setDuration(400);
        // The delay is posted on animStar and the set is started from there. A second call within
        // 1100 ms schedules its own set on the same animStar.
        animStar.postDelayed(new Runnable() {
            @Override
            public void run() {
                set.start();
            }
        }, 1100);
    }

    /**
     * Called from both startTest and onReady, so whichever call completes the pair triggers the
     * first word. There is no guard against a later call while both flags are already true.
     */
    private void tryStartTest() {
        //等界面完全加载好
        if (startReady && wordReady) {
            presenter.showNextWord(true);
        }
    }

    /**
     * These hold the centre of the flying view from the previous trail frame. They are shared by
     * the trail listeners in showFinishAnimation and playRightAnimation and keep their values
     * between animations. Gap filling only runs once lastY is above 0.
     */
    float lastX = 0;
    float lastY = 0;
    /**
     * With noAnim, this applies the finish end state immediately: star group hidden, award group
     * shown, gold marker at the bar end and the time box in award style. Otherwise it pauses the
     * timer and stops audio. Gold pops at rightViewPlace, growing from 0 to 2 with overshoot while
     * the flash and label fade, which takes about 550 ms. It then flies to progressEnd for 400 ms
     * with a particle trail. The same end state, the resumed timer and a marker bounce follow when
     * the flight ends.
     */
    private void showFinishAnimation(boolean noAnim) {
        if (noAnim) {
            if (targetStarLayout.isShown()) {
                targetStarLayout.setVisibility(View.GONE);
            }
            if (!targetAwardLayout.isShown()) {
                targetAwardLayout.setVisibility(View.VISIBLE);
            }
            progressEnd.setBackgroundResource(R.mipmap.gold);
            progressEnd.setVisibility(View.VISIBLE);
            showAwardTime(true);
            return;
        }
        presenter.pauseTimer();
        com.zaldarel.foreigners.audio.AudioPlayer.getInstance(null).stop();
        animStar.setBackground(getResources().getDrawable(R.mipmap.gold));

        final int[] statusImgPos = new int[2];
        progressEnd.getLocationOnScreen(statusImgPos);

        final int[] fromPos2 = new int[2];
        rightViewPlace.getLocationOnScreen(fromPos2);

        // set is the pop phase and bounce is the flight phase. The pop's onAnimationEnd starts
        // bounce, so the flight always follows the pop. No setDuration is called on set, so each
        // child's own delay and duration apply, and the longest one, 500 + 50 ms, decides its end.
        final AnimatorSet set = new AnimatorSet();
        final AnimatorSet bounce = new AnimatorSet();

        ObjectAnimator bounceX = ObjectAnimator.ofFloat(animStar, "scaleX", 0.0f, 2.0f);
        bounceX.setDuration(200);
        bounceX.setInterpolator(new OvershootInterpolator(4.5f));
        ObjectAnimator bounceY = ObjectAnimator.ofFloat(animStar, "scaleY", 0.0f, 2.0f);
        bounceY.setDuration(200);
        bounceY.setInterpolator(new OvershootInterpolator(4.5f));

        ObjectAnimator animators0 = ObjectAnimator.ofFloat(animRightBg, "alpha", 0f, 1f);
        animators0.setStartDelay(80);
        animators0.setDuration(20);

        ObjectAnimator animators1 = ObjectAnimator.ofFloat(animRightBg, "alpha", 1f, 0f);
        animators1.setStartDelay(150);
        animators1.setDuration(50);
        ObjectAnimator animContentAni = ObjectAnimator.ofFloat(animContent, "alpha", 1f, 0f);
        animContentAni.setStartDelay(500);
        animContentAni.setDuration(50);

        set.playTogether(bounceX, bounceY, animators0, animators1, animContentAni);

        set.addListener(new Animator.AnimatorListener() {//放大动画
            @Override
            public void onAnimationStart(Animator animation) {
                SoundPlayer.getInstance().play(153);

                animStar.setTranslationX(fromPos2[0]);
                animStar.setTranslationY(fromPos2[1]);
                animStar.setScaleX(0.0f);
                animStar.setScaleY(0.0f);
                animStar.setVisibility(View.VISIBLE);

                // The flash background is placed 51 dp up and to the left of the gold's starting
                // point.
                animRightBg.setTranslationX(fromPos2[0] - DensityUtil.dp2px(activity, 51));
                animRightBg.setTranslationY(fromPos2[1] - DensityUtil.dp2px(activity, 51));
                animRightBg.setAlpha(0f);
                animRightBg.setVisibility(View.VISIBLE);

                // Only Y is set for the label, so its X stays at its layout position.
                animContent.setTranslationY(fromPos2[1] - DensityUtil.dp2px(activity, 50));
                animContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bounce.start();
                animRightBg.setVisibility(View.GONE);
                animContent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        ObjectAnimator trX = ObjectAnimator.ofFloat(animStar, "translationX", fromPos2[0], statusImgPos[0]);
        trX.setDuration(400);
        trX.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator trY = ObjectAnimator.ofFloat(animStar, "translationY", fromPos2[1], statusImgPos[1]);
        trY.setDuration(400);
        trY.setInterpolator(new AnticipateInterpolator(1.5f));
        trY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float x, y;
                // Frames are skipped until the star is visible and laid out and has left its
                // starting Y, so no trail is drawn at the pop point.
                if (animStar.getVisibility() == View.VISIBLE && animStar.getWidth() > 0 && fromPos2[1] != animStar.getY()) {
                    x = animStar.getX() + animStar.getWidth() / 2;
                    y = animStar.getY() + animStar.getHeight() / 2;

                    Random random = new Random();
                    int starId = starIds.get(random.nextInt(starIds.size()));

                    new ParticleSystem(activity, 1000, starId, 450)
                            .setSpeedModuleAndAngleRange(0.01f, 0.07f, 0, 360)
                            .setRotationSpeed(30)
                            .setScaleRange(0.5f, 1f)
                            .setInitialRotationRange(0, 360)
                            .setFadeOut(200, new LinearInterpolator())
                            .setAcceleration(0, 90)
                            .emitWithGravity(animStar, 0, 250, 30);
                    // When the star has risen more than 80 px since the previous frame, extra
                    // bursts are placed every 40 px along the straight line between the two
                    // centres. For example, lastY 500 and y 300 give deltaY 200 and length 5, so i
                    // runs from 1 to 4 and bursts go at y 460, 420, 380 and 340. Downward moves
                    // give a negative deltaY and are never filled.
                    if (lastY > 0) {
                        float deltaY = lastY - y;
                        if (deltaY > 80) {
                            // 移动距离较大时，沿轨迹补发粒子
                            int length = (int) (deltaY / 40);
                            for (int i = 1; i < length; i++) {
                                int id = starIds.get(random.nextInt(starIds.size()));
                                float xx = lastX - (lastX - x) * i / length;
                                float yy = lastY - (lastY - y) * i / length;
                                ParticleSystem system = new ParticleSystem(activity, 1000, id, 450)
                                        .setSpeedModuleAndAngleRange(0.01f, 0.07f, 0, 360)
                                        .setScaleRange(0.5f, 1.2f)
                                        .setInitialRotationRange(0, 360)
                                        .setRotationSpeed(30)
                                        .setFadeOut(200, new LinearInterpolator())
                                        .setAcceleration(0, 90);
                                system.emit((int) xx, (int) yy, 400, 50);
                            }
                        }
                    }
                    lastX = x;
                    lastY = y;
                }
            }
        });
        // The shrink to normal size starts 200 ms into the 400 ms flight.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animStar, "scaleX", 2.5f, 1.0f);
        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleX.setStartDelay(200);
        scaleX.setDuration(200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animStar, "scaleY", 2.5f, 1.0f);
        scaleY.setInterpolator(new AccelerateInterpolator());
        scaleY.setStartDelay(200);
        scaleY.setDuration(200);

        bounce.playTogether(trX, trY, scaleX, scaleY);

        bounce.addListener(new Animator.AnimatorListener() { //下落动画
            @Override
            public void onAnimationStart(Animator animation) {
                SoundPlayer.getInstance().play(142);
            }

            @Keep
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resumes the timer paused at the start of this animation, so the test time does
                // not run during the roughly 950 ms sequence.
                presenter.resumeTimer();

                AudioPlayerManager.getInstance().stop();

                if (targetStarLayout.isShown()) {
                    targetStarLayout.setVisibility(View.GONE);
                }
                if (!targetAwardLayout.isShown()) {
                    targetAwardLayout.setVisibility(View.VISIBLE);
                }
                progressEnd.setBackgroundResource(R.mipmap.gold);
                progressEnd.setVisibility(View.VISIBLE);
                showAwardTime(true);

                animStar.setVisibility(View.GONE);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator bounceX = ObjectAnimator.ofFloat(progressEnd, "scaleX", 1.0f, 1.2f, 1.0f);
                bounceX.setDuration(100);
                ObjectAnimator bounceY = ObjectAnimator.ofFloat(progressEnd, "scaleY", 1.0f, 0.8f, 1.0f);
                bounceY.setDuration(100);
                set.playTogether(bounceX, bounceY);
                set.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Switches the time box between award and plain style. updateTotalTime writes the same text to
     * both views, so switching never shows a stale time.
     */
    private void showAwardTime(boolean show) {
        if (show) {
            totalTimeLayout.setBackgroundResource(R.mipmap.test_total_time_award_bg);
            totalTimeText.setVisibility(View.GONE);
            totalTimeAward.setVisibility(View.VISIBLE);
        } else {
            totalTimeLayout.setBackgroundResource(R.mipmap.test_total_time_bg);
            totalTimeText.setVisibility(View.VISIBLE);
            totalTimeAward.setVisibility(View.GONE);
        }
    }

    /**
     * The UI half of the start gate. It reveals the title and answer grid, removes the start view
     * and then checks whether the presenter is ready too.
     */
    private void startTest() {
        wordReady = true;
        testTitle.setVisibility(View.VISIBLE);
        selectAnswerView.setVisibility(View.VISIBLE);
        startView.setVisibility(View.GONE);
        tryStartTest();
    }

    /**
     * Wires the completion panel. Starting the spell reports "1", launches the exercise with the
     * current words and finishes this activity. Finishing spelling reports "2" and restarts the
     * test through presenter.restart(0).
     */
    private void initCompleteView(View root) {
        completeView = (TestCompleteView) root.findViewById(R.id.complete_view);
        completeView.setVisibility(View.GONE);
        completeView.setActionInterface(new TestCompleteView.ActionInterface() {
            @Override
            public void onStartSpell() {
                presenter.reportCompleteAction("1");
                openExercise();
                activity.finish();
            }

            @Override
            public void onSpellFinished(boolean isComplete) {
                presenter.reportCompleteAction("2");

                presenter.restart(0);
            }

            @Override
            public void onGuideReady() {
            }
        });
    }

    /**
     * Binds the countdown clock, styles its number and draws the sector full at 100 with 00:00
     * until the first updateTimer.
     */
    private void initCountDownView(View root) {
        countDownLayout = (RelativeLayout) root.findViewById(R.id.count_down_layout);
        chronographHand = (SectorProgressView) root.findViewById(R.id.second_chronograph_hand);
        chronographHand.setProgColor(R.color.test_count_down_progress_color);
        countDownNum = (SpecialTextView) root.findViewById(R.id.count_down_num);
        countDownNum.setStroke(Color.parseColor("#111A3F"), DensityUtil.dp2px(activity, 1));
        countDownNum.setTextStyle(15, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFA4"));
        countDownNum.setContent("00:00");

        chronographHand.setProgress(100);
    }

    private void initDurationAwardView(View root) {
        durationAwardLayout = (RelativeLayout) root.findViewById(R.id.duration_award_layout);
    }
    /**
     * A negative total is clamped to 0. With includeCurrent, gold flies from progressEnd to the
     * award counter and the number appears when the flight's bounce ends. Otherwise the number is
     * written at once.
     */
    @Override
    public void updateAwardCount(final int total, boolean includeCurrent) {
        int count = total >= 0 ? total : 0;
        if (includeCurrent) {
            rewarding = true;
            animateStarToCounter(count, targetAwardBg, targetAwardImg, progressEnd, targetAwardNum, true);
        } else {
            targetAwardNum.setContent("" + count);
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
    }

    /**
     * This mirrors updateAwardCount for the star counter. The difference is that isFinish is
     * false, so a star image flies, and a count of 3 hides progressEnd while it flies.
     */
    @Override
    public void updateCorrectCount(int total, boolean includeCurrent) {
        int correct = total >= 0 ? total : 0;
        if (includeCurrent) {
            rewarding = true;
            animateStarToCounter(correct, targetStarBg, targetStarImg, progressEnd, targetStarNum, false);
        } else {
            targetStarNum.setContent("" + correct);
        }
    }

    /**
     * The exit button goes through activity.onBackPressed, so whatever back handling the host
     * activity has also applies here.
     */
    @Override
    protected void widgetClick(View view) {
        int resId = view.getId();
        if (resId == R.id.test_exit) {
            activity.onBackPressed();
        }
    }

    /**
     * Builds an audition-spell exercise from the presenter's word list, with both spell reporting
     * flags on, and starts ExerciseActivity. Nothing happens when the fragment is no longer added.
     */
    public void openExercise() {
        if (!isAdded())
            return;
        Intent intent = new Intent(activity, ExerciseActivity.class);
        intent.putExtra("EXERCISE_PARAM_KEY", new ExerciseParam()
                .buildExerciseWordList(ExerciseWordBuilder.fromWordTables(presenter.getWords()))
                .buildReportSpell(true)
                .buildReportSpellComplete(true)
                .buildExercisePatternType(ExerciseParam.ExercisePatternType.AUDITION_SPELL_WORD)
        );
        startActivity(intent);
    }

    /**
     * Reads the study date stored by newInstance. When args is null, studyDate is left unset.
     */
    @Override
    protected void initArguments(Bundle args) {
        super.initArguments(args);
        if (args != null) {
            studyDate = args.getString("study_date_key");
        }
    }

    /**
     * Posts a full progress update, with both value and maximum, on the bar's own queue after
     * delayMillis.
     */
    @Override
    public void setProgressDelayed(int progress, int max, long delayMillis) {
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.updateProgress(progress, max);
            }
        }, delayMillis);
    }

    /**
     * Pauses the audio manager, shows the duration award layout and swaps the star counter for the
     * award counter. This is the same swap showFinishAnimation makes.
     */
    @Override
    public void showDurationLayout() {
        if (AudioPlayerManager.getInstance() != null) {
            AudioPlayerManager.getInstance().pause();
        }
        durationAwardLayout.setVisibility(View.VISIBLE);
        if (targetStarLayout.isShown()) {
            targetStarLayout.setVisibility(View.GONE);
        }
        if (!targetAwardLayout.isShown()) {
            targetAwardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    @Override
    public void onFinishRequested() {
        activity.finish();
    }

    /**
     * The Handler is created on the calling thread's looper, so the next word is requested on that
     * thread after the delay. The answer's correctness is passed straight through to showNextWord.
     */
    @Override
    public void sendAnswerDelayed(final boolean isCorrect, long delayMillis) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.showNextWord(isCorrect);
            }
        }, delayMillis);
    }


    /**
     * The presenter half of the start gate.
     */
    @Override
    public void onReady() {
        startReady = true;
        tryStartTest();
    }

    /**
     * The reward animation runs 1800 ms after the call, or at once with noAnim, and then either
     * animates or jumps to the finished state.
     */
    @Override
    public void showRewardDelayed(boolean noAnim) {
        targetAwardLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFinishAnimation(noAnim);
            }
        }, (noAnim ? 0 : 1800));
    }

    /**
     * The null check covers calls that arrive before initView has bound the loading view.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            return;
        }
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * With anim, the start view shows while the title and answers hide. After 1000 ms the start
     * view's entrance animation plays with its sound. When it ends, the test starts if the
     * fragment is resumed, and otherwise the start is left to onResume through resumePending.
     * Without anim, the test starts immediately.
     */
    @Override
    public void showStartView(boolean anim) {
        if (anim) {
            startView.setVisibility(View.VISIBLE);
            testTitle.setVisibility(View.INVISIBLE);
            selectAnswerView.setVisibility(View.INVISIBLE);
            startView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int[] locations = new int[2];
                    testTitle.getLocationOnScreen(locations);
                    startView.playEnterAnimation(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            SoundPlayer.getInstance().play(SoundPlayer.ANIM_TEST_START);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isResumed()) {
                                startTest();
                            } else {
                                resumePending = true;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                }
            }, 1000);

        } else {
            startTest();
        }
    }

    /**
     * Shows the money value on the reward widget, skipping the call if that widget was never
     * bound.
     */
    @Override
    public void setReward(int money) {
        if (rightReward != null) {
            rightReward.showReward(money);
        }
    }

    /**
     * Skips everything once the activity is gone and does nothing for a null word. The word colour
     * is reset to main_color to undo a previous setWordRed. The word slides in from 500 px to the
     * right over 150 ms. Its reviewInfo English and Chinese answers fill the grid, which is
     * re-enabled after disableAnswers, and the word's audio plays.
     */
    @Override
    public void showWord(WordTable word) {
        if (isActivityGone())
            return;
        if (word != null) {
            wordSplitView.setWord(word.name, 0);
            wordSplitView.setPhonetic("");
            int color = getResources().getColor(R.color.main_color);
            wordSplitView.setWordColor(color);

            SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);

            final ObjectAnimator animator = ObjectAnimator.ofFloat(wordSplitView, "translationX", 500.0f, 0.0f);
            animator.setInterpolator(new OvershootInterpolator(1.0f));
            animator.setDuration(150);
            animator.start();

            selectAnswerView.setAnswersWithTags(word.reviewInfo.mEnglishAnswers, word.reviewInfo.mChineseAnswers);
            selectAnswerView.setDisable(false);
            playWordAudio(word);
        }
    }

    /**
     * Only the bar's value changes after the delay. The maximum set earlier by setProgressDelayed
     * stays as it was.
     */
    @Override
    public void setProgressValueDelayed(int progress, int total, long delayMillis) {
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(progress);
            }
        }, delayMillis);
    }

    @Override
    public void updateTimer(long time, boolean isShowTime) {
        // Below 100 ms the display shows 00:00. Otherwise the time is rounded up to whole seconds:
        // 11500 ms shows 00:12 and 500 ms shows 00:01.
        if (time < 100) { // 不足100毫秒时显示00:00
            countDownNum.setContent(String.format("%02d:%02d", 0, 0));
        } else {
            countDownNum.setContent(String.format("%02d:%02d", (time + 999) / 1000 / 60, (time + 999) / 1000 % 60));
        }

        // The sector is scaled so that 12000 ms fills it. For example, 6000 ms animates to 50. Any
        // time whose whole seconds equal 12, that is 12000 to 12999 ms, sets 100 directly with no
        // animation. When isShowTime is false, the clock is hidden instead.
        if (isShowTime) {
            if (!countDownLayout.isShown()) {
                countDownLayout.setVisibility(View.VISIBLE);
            }
            if ((time / 1000) == 12) {
                chronographHand.setProgress(100);
            } else {
                setChronographProgress(time * 100f / 12000);
            }
        } else {
            if (countDownLayout.isShown()) {
                countDownLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Forwards the answer and its record time to the host activity after the delay. The cast
     * requires the host to be a StudyActivity, and the call is dropped if the activity is gone by
     * then.
     */
    @Override
    public void submitAnswerDelayed(final String answer, final double recordTime, long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone())
                    return;
                ((StudyActivity) activity).submitAnswer(answer, recordTime);
            }
        }, delayMillis);
    }


    /**
     * A negative score is clamped to 0. The score then goes to the host StudyActivity together
     * with a fixed label, and into the question counter.
     */
    @Override
    public void showScore(int score) {
        if (score < 0) {
            score = 0;
        }
        ((StudyActivity) activity).setLearnCount(score, "测试");
        targetQuestionNum.setContent("" + score);
    }

    /**
     * Audio is paused even when the activity is already gone. Otherwise the panel's stars are set
     * from expPercent and its gold from correctCount, and the panel is shown after 350 ms.
     */
    @Override
    public void showTestComplete(double expPercent, int correctCount, int total) {
        if (AudioPlayerManager.getInstance() != null) {
            AudioPlayerManager.getInstance().pause();
        }
        if (isActivityGone()) {
            return;
        }
        completeView.updateStars(expPercent);
        completeView.showGoldReward(correctCount, 0);
        completeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCompleteView();
            }
        }, 350);
    }

    /**
     * After delay ms, a check mark pops at rightViewPlace, growing from 0 to 2.5 over 150 ms while
     * the background flashes. It then flies for 300 ms to the progress bar's check icon, trailing
     * particles and shrinking to 0.7. On arrival it hides, the device vibrates, and the check view
     * bounces with a sound and a particle burst. The start and end points are read at call time,
     * not when the delayed start runs.
     */
    @Override
    public void playRightAnimation(long delay) {
        final int[] endPoint = new int[2];
        progressRightImage.getLocationOnScreen(endPoint);

        final int[] startPoint = new int[2];
        rightViewPlace.getLocationOnScreen(startPoint);

        final AnimatorSet bounce = new AnimatorSet();

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator bounceX = ObjectAnimator.ofFloat(animRight, "scaleX", 0.0f, 2.5f);
        bounceX.setDuration(150);
        bounceX.setInterpolator(new OvershootInterpolator(4.5f));
        ObjectAnimator bounceY = ObjectAnimator.ofFloat(animRight, "scaleY", 0.0f, 2.5f);
        bounceY.setDuration(150);
        bounceY.setInterpolator(new OvershootInterpolator(4.5f));

        ObjectAnimator animators0 = ObjectAnimator.ofFloat(animRightBg, "alpha", 0f, 1f);
        animators0.setStartDelay(20);
        animators0.setDuration(20);

        ObjectAnimator animators1 = ObjectAnimator.ofFloat(animRightBg, "alpha", 1f, 0f);
        animators1.setStartDelay(100);
        animators1.setDuration(50);

        set.playTogether(bounceX, bounceY, animators0, animators1);

        set.addListener(new Animator.AnimatorListener() {//放大
            @Override
            public void onAnimationStart(Animator animation) {
                animRight.setTranslationX(startPoint[0]);
                animRight.setTranslationY(startPoint[1]);
                animRight.setScaleX(0.0f);
                animRight.setScaleY(0.0f);
                animRight.setVisibility(View.VISIBLE);

                animRightBg.setTranslationX(startPoint[0] - DensityUtil.dp2px(activity, 51));
                animRightBg.setTranslationY(startPoint[1] - DensityUtil.dp2px(activity, 51));
                animRightBg.setAlpha(0f);
                animRightBg.setVisibility(View.VISIBLE);


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isActivityGone()) {
                    return;
                }
                // The flight is skipped if the activity went away during the 150 ms pop.
                bounce.start();
                animRightBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        ObjectAnimator trX = ObjectAnimator.ofFloat(animRight, "translationX", startPoint[0], endPoint[0]);
        trX.setDuration(300);
        trX.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator trY = ObjectAnimator.ofFloat(animRight, "translationY", startPoint[1], endPoint[1]);
        trY.setDuration(300);
        trY.setInterpolator(new AnticipateInterpolator(1.5f));
        trY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float x, y;
                // The same trail logic as in showFinishAnimation, applied to the check mark. It
                // shares lastX and lastY, so the first gap fill can measure from where the last
                // trail ended.
                if (animRight.getVisibility() == View.VISIBLE && animRight.getWidth() > 0 && startPoint[1] != animRight.getY()) {
                    x = animRight.getX() + animRight.getWidth() / 2;
                    y = animRight.getY() + animRight.getHeight() / 2;

                    Random random = new Random();
                    int starId = starIds.get(random.nextInt(starIds.size()));

                    new ParticleSystem(activity, 1000, starId, 450)
                            .setSpeedModuleAndAngleRange(0.01f, 0.07f, 0, 360)
                            .setRotationSpeed(30)
                            .setScaleRange(0.5f, 1f)
                            .setInitialRotationRange(0, 360)
                            .setFadeOut(200, new LinearInterpolator())
                            .setAcceleration(0, 90)
                            .emitWithGravity(animRight, 0, 250, 30);
                    if (lastY > 0) {
                        float deltaY = lastY - y;
                        if (deltaY > 80) {
                            // 移动距离较大时，沿轨迹补发粒子
                            int length = (int) (deltaY / 40);
                            for (int i = 1; i < length; i++) {
                                int id = starIds.get(random.nextInt(starIds.size()));
                                float xx = lastX - (lastX - x) * i / length;
                                float yy = lastY - (lastY - y) * i / length;
                                ParticleSystem system = new ParticleSystem(activity, 1000, id, 450)
                                        .setSpeedModuleAndAngleRange(0.01f, 0.07f, 0, 360)
                                        .setScaleRange(0.5f, 1.2f)
                                        .setInitialRotationRange(0, 360)
                                        .setRotationSpeed(30)
                                        .setFadeOut(200, new LinearInterpolator())
                                        .setAcceleration(0, 90);
                                system.emit((int) xx, (int) yy, 400, 50);
                            }
                        }
                    }
                    lastX = x;
                    lastY = y;
                }
            }
        });
        // The mark shrinks from 2.5 to 0.7, starting 100 ms into the 300 ms flight.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animRight, "scaleX", 2.5f, 0.7f);
        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleX.setStartDelay(100);
        scaleX.setDuration(200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animRight, "scaleY", 2.5f, 0.7f);
        scaleY.setInterpolator(new AccelerateInterpolator());
        scaleY.setStartDelay(100);
        scaleY.setDuration(200);

        bounce.playTogether(trX, trY, scaleX, scaleY);

        bounce.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animRight.setVisibility(View.VISIBLE);
            }

            @Keep
            @Override
            public void onAnimationEnd(Animator animation) {
                animRight.setVisibility(View.GONE);
                VibratorUtils.vibrate(activity, 50);

                AnimatorSet set = new AnimatorSet();
                ObjectAnimator bounceX = ObjectAnimator.ofFloat(progressRightView, "scaleX", 1.0f, 1.2f, 1.0f);
                bounceX.setDuration(100);
                ObjectAnimator bounceY = ObjectAnimator.ofFloat(progressRightView, "scaleY", 1.0f, 0.8f, 1.0f);
                bounceY.setDuration(100);
                set.playTogether(bounceX, bounceY);
                set.addListener(new Animator.AnimatorListener() { //放大弹回
                    @Override
                    public void onAnimationStart(Animator animation) {
                        SoundPlayer.getInstance().play(SoundPlayer.GET_RIGHT);

                        new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 500)
                                .setSpeedModuleAndAngleRange(0.05f, 0.06f, 0, 360)
                                .setRotationSpeed(30)
                                .setFadeOut(100, new LinearInterpolator())
                                .setAcceleration(0, 90)
                                .oneShot(progressRightView, 40, new DecelerateInterpolator());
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
                set.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animRight.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                set.start();
            }
        }, delay);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the fragment's own teardown.
        presenter.destroy();
    }

    @Override
    public void onIdle(int reason) {

    }

    /**
     * Stops the test timer and pauses audio whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.pauseTimer();

        if (AudioPlayerManager.getInstance() != null) {
            AudioPlayerManager.getInstance().pause();
        }
    }

    /**
     * A start deferred by showStartView runs first, so the first word can be requested before the
     * timer resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumePending) {
            resumePending = false;
            startTest();
        }
        presenter.resumeTimer();
    }

    @Override
    public String getStudyDate() {
        return studyDate;
    }

    /**
     * Locks the answer grid. showWord unlocks it for the next word.
     */
    @Override
    public void disableAnswers() {
        selectAnswerView.setDisable(true);
    }

    /**
     * Fades the border in and out over 1000 ms. Afterwards the view stays VISIBLE with alpha 0
     * until the next call.
     */
    @Override
    public void showErrorBorder() {
        errorBorderTip.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(errorBorderTip, "alpha", 0f, 1f, 0f);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Negative seconds show as 00:00:00. For example, 3725 gives hour 1, 125 / 60 = 2 minutes and
     * 5 seconds, so 01:02:05 is written to both the plain and the award time views.
     */
    @Override
    public void updateTotalTime(int time) {
        int _time;
        if (time >= 0) {
            _time = time;
        } else {
            _time = 0;
        }
        int hour = _time / 3600;
        int min = _time % 3600 / 60;
        int sec = _time % 60;
        totalTimeText.setText(String.format("%02d:%02d:%02d",hour,min,sec));
        totalTimeAward.setContent(String.format("%02d:%02d:%02d",hour,min,sec));
    }

    /**
     * Tells the presenter the page was entered when the base class triggers its lazy load.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        presenter.enterPage();
    }

    /**
     * A negative current count is clamped to 0. Any positive overall total plays the gold fly-in,
     * which also switches the time box to award style. A total of 0 or less writes the number
     * directly.
     */
    @Override
    public void onCorrectTotal(int nowCorrectNum,int totalCorrectNum) {
        int correct = nowCorrectNum >= 0 ? nowCorrectNum : 0;
        if (totalCorrectNum > 0) {
            animateGoldFlyIn(correct);
        } else {
            targetAwardNum.setContent("" + correct);
        }
    }
}
