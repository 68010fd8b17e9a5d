/*
 * Runs the timed retest screen as the view side of ReTestContract. It renders words, answer
 * choices, a seconds-and-centiseconds clock and feedback animations, and forwards taps and
 * lifecycle events to ReTestPresenter. Learning starts only after two independent gates open:
 * loadDone, set when the presenter calls markLoadDone, and animDone, set when the intro animation
 * finishes or is skipped. The first global layout triggers presenter.startCountdown, showStartAnim
 * drives the intro, and checkReadyToStart calls startLearning when both flags are set. Answers
 * from TestSelectAnswerView go to onRightAnswer or onWrongAnswer.
 */
package com.zaldarel.foreigners.module.learn.test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.HashUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.VideoPreloader;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.RightReward;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.StudySettingDialog;
import com.zaldarel.foreigners.widget.TestSelectAnswerView;
import com.zaldarel.foreigners.widget.WordSplitView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReTestFragment extends NewBaseFragment<ReTestPresenter> implements ReTestContract.View2 {
    /**
     * Drawables for digits 0 to 9, indexed by digit value. updateCountdownDigits looks up each of
     * the four clock digits here, so every index it passes must stay within 0..9.
     */
    private static final List<Integer> digitImages = new ArrayList<>(Arrays.asList(
            R.mipmap.chronograph_second_0, R.mipmap.chronograph_second_1, R.mipmap.chronograph_second_2, R.mipmap.chronograph_second_3, R.mipmap.chronograph_second_4,
            R.mipmap.chronograph_second_5, R.mipmap.chronograph_second_6, R.mipmap.chronograph_second_7, R.mipmap.chronograph_second_8, R.mipmap.chronograph_second_9));

    private ImageView closeButton;
    private LinearLayout countDownLayout;
    /**
     * The four clock digits: seconds tens, seconds ones, centiseconds tens and centiseconds ones.
     * Minutes are not displayed.
     */
    private ImageView secondTens, secondOnes, centisecondTens, centisecondOnes;

    // wordSplitView相关view
    private WordSplitView wordSplitView;
    private RelativeLayout learnTypeView, learnTypeContainer;
    /**
     * learnType always points at the label currently on screen, because slideInNewText replaces it
     * with a freshly created TextView when its swap animation ends.
     */
    private TextView learnType, resultView;
    private TestSelectAnswerView selectAnswerView;
    private RightReward rightReward;
    private View errorBorderTip;

    private View startAnimBg;
    private StrokeGradientTextView startAnimText;

    private RelativeLayout testLoadingView;

    /**
     * Ensures presenter.startCountdown runs only on the first global layout, even though the
     * layout listener stays registered afterwards.
     */
    private boolean startPending = true;
    /**
     * Set when the intro delay elapses while the fragment is not resumed. onResume then skips the
     * intro by calling finishStartAnim directly.
     */
    private boolean resumePending = false;
    /**
     * animDone and loadDone are the two gates of checkReadyToStart. Learning begins when both are
     * true, triggered by whichever arrives last.
     */
    private boolean animDone = false;
    private boolean loadDone = false;
    private String studyDate;

    /**
     * Words left in the test, clamped to zero or more by setRemainingCount and shown in the quit
     * confirmation dialog.
     */
    private int remainingCount;

    /**
     * Read from preferences in initView. A value above 0 selects the EN audio URL; otherwise the
     * AM one is used.
     */
    private int pronounceType = 0;

    /**
     * Stores the study date in the arguments. initArguments reads it back under the same key, and
     * the fragment exposes it through getStudyDate.
     */
    public static ReTestFragment newInstance(String studyDate) {
        Bundle args = new Bundle();
        args.putString("study_date_key", studyDate);

        ReTestFragment fragment = new ReTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            studyDate = arguments.getString("study_date_key");
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean visible){
        super.onUserVisibleChanged(visible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_re;
    }

    @Override
    protected void initView(View view) {
        // The stored preference is cast to int, so it must hold an integer value. 0 is used as the
        // default.
        pronounceType = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
        testLoadingView = (RelativeLayout) view.findViewById(R.id.test_loading_view);
        // Consuming every touch keeps taps from reaching views beneath the loading overlay while
        // it is visible.
        testLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initCloseButton(view);
        initCountDownViews(view);
        initLearnTypeViews(view);
        initStartAnimViews(view);
    }

    @Override
    protected void widgetClick(View v) {
        // The close button first opens the study settings dialog. Only its confirm path shows a
        // second dialog with the remaining word count. That dialog's left button logs an analytics
        // event and finishes the activity, while the right button is given no listener.
        if (v.getId() == R.id.learn_close) {// 关闭按钮
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            StudySettingDialog.showStudySetting(activity, new StudySettingDialog.StudySettingCallback() {
                @Override
                public void onConfirm() {
                    new CommonDialog(activity, R.style.common_dialog_style)
                            .setContent("距离测试完成仅剩" + remainingCount + "个单词")
                            .setLeftButton("结束学习", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(activity, "E01_A05", "测试");
                                    activity.finish();
                                }
                            })
                            .setRightButton("再学一会", null)
                            .show();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    public void showTimeLimitHint(String time) {
        // Starts at 180dp, then 500 ms later pins the minimum width to whatever width the
        // container has reached. This means later label swaps cannot shrink it below that size.
        learnTypeContainer.setMinimumWidth(DensityUtil.dpToPx(activity, 180));
        learnType.setText(time + " 计时结束前完成答题");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    /**
     * 打开测试结果页面
     */
    @Override
    public void navigateToResult(final int credit, final double accuracy, long delay) {
        // 释放播放器相关资源
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }

        // Audio stops immediately, but the jump to the result screen waits for delay milliseconds
        // and is dropped if the activity is gone by then. The host activity must be a
        // StudyActivity for the cast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                ((StudyActivity) activity).openCreditsIncrease(credit, accuracy);
            }
        }, delay);
    }

    @Override
    public void setRemainingCount(int remainingCount) {
        // Negative counts are clamped, so -2 is stored as 0 and the quit dialog never shows a
        // negative number.
        this.remainingCount = remainingCount < 0 ? 0 : remainingCount;
    }

    @Override
    public void disableAnswers() {
        selectAnswerView.setDisable(true);
    }

    @Override
    public void closeActivity() {
        activity.finish();
    }

    @Override
    public void startLearningDelayed(final boolean isCorrectBefore, long delay) {
        // Defers the next presenter.startLearning call by delay milliseconds, passing
        // isCorrectBefore through as its playFeedback argument.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.startLearning(isCorrectBefore);
            }
        }, delay);
    }

    @Override
    public void markLoadDone() {
        // One of the two start gates. If the intro animation has already finished, this call
        // starts learning right away.
        loadDone = true;

        checkReadyToStart();
    }

    /**
     * 播放单词发音，优先使用本地缓存
     *
     * @param word
     */
    private void playWordAudio(WordTable word) {
        // Picks the URL by pronounceType, then looks for a cached copy named by the URL's MD5 hash
        // under the external cache directory. It plays that local file if it exists; otherwise it
        // streams the remote URL and asks VideoPreloader to preload it.
        String url = null;
        if (pronounceType > 0) {
            url = word.getENAudio();
        } else {
            url = word.getAMAudio();
        }

        String audioFileName = HashUtils.md5(url);
        File audioCache = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/") + audioFileName);

        String availableUrl = "";
        if (audioCache.exists()) {
            availableUrl = audioCache.getAbsolutePath();
        } else {
            availableUrl = url;
            VideoPreloader.getInstance().preloadUrls(url);
        }
        AudioPlayer.obtain(null).prepareSource(availableUrl, 1);
    }

    @Override
    public String getStudyDate() {
        return studyDate;
    }

    @Override
    public void showWord(WordTable word) {
        // Returns without changes when the activity is gone or the word is null, so a late
        // presenter callback cannot touch the views.
        if (isActivityGone()) {
            return;
        }

        if (word == null) {
            return;
        }

        // Refreshes the time-limit label, then slides the word in from 500 px to the right over
        // 150 ms with a slight overshoot.
        showTimeLimitHint(presenter.getTimeText());
        wordSplitView.setWord(word.name, 0);
        wordSplitView.setWordColor(Color.parseColor("#360354"));
        SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
        ObjectAnimator tempAnimator = ObjectAnimator.ofFloat(wordSplitView, "translationX", 500f, 0f);
        tempAnimator.setInterpolator(new OvershootInterpolator(1f));
        tempAnimator.setDuration(150);
        tempAnimator.start();

        // Loads the answer choices from the word's reviewInfo and re-enables the answer view,
        // which disableAnswers may have locked.
        selectAnswerView.setAnswersWithTags(word.reviewInfo.mEnglishAnswers, word.reviewInfo.mChineseAnswers);
        selectAnswerView.setDisable(false);
        playWordAudio(word);
    }

    @Override
    public void updateTimer(long useTime, boolean isCountUp) {
        // Times under 100 ms are drawn as 00 00; otherwise the digits come straight from useTime.
        // isCountUp true shows the clock layout and false hides it.
        if (useTime < 100) {
            updateCountdownDigits(0);
        } else {
            updateCountdownDigits(useTime);
        }

        if (isCountUp) {
            if (!countDownLayout.isShown()) {
                countDownLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (countDownLayout.isShown()) {
                countDownLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showStartAnim(boolean show) {
        // With show true, the background appears at once and the intro animation starts 200 ms
        // later if the fragment is resumed. If it is not resumed, resumePending defers the intro
        // to onResume, which skips the animation. With show false the intro is skipped and
        // animDone is set immediately.
        if (show) {
            startAnimBg.setVisibility(View.VISIBLE);
            startAnimBg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ReTestFragment.this.isResumed()) {
                        animateCountdownIn();
                    } else {
                        resumePending = true;
                    }
                }
            }, 200);
        } else {
            finishStartAnim();
        }
    }

    @Override
    public void showReward(int score) {
        if (rightReward != null) {
            rightReward.showReward(score);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // Each lazy load stops any learning in progress through the presenter.
        presenter.stopLearning();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is told of the pause first, then any playing pronunciation is stopped.
        presenter.onPaused();
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An intro that came due while paused is not replayed. finishStartAnim marks it done and
        // may start learning before the presenter is told of the resume.
        if (resumePending) {
            resumePending = false;
            finishStartAnim();
        }

        presenter.onResumed();
    }

    @Override
    public void onTick(long remainingTimeMillis) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter releases its resources after the fragment's own destroy handling.
        presenter.release();
    }

    private void initCloseButton(View view) {
        closeButton = (ImageView) view.findViewById(R.id.learn_close);
        closeButton.setOnClickListener(this);
    }

    private void initCountDownViews(View view) {
        countDownLayout = (LinearLayout) view.findViewById(R.id.count_down_layout);
        countDownLayout.setVisibility(View.GONE);
        secondTens = (ImageView) view.findViewById(R.id.chronograph_second_1);
        secondOnes = (ImageView) view.findViewById(R.id.chronograph_second_2);
        centisecondTens = (ImageView) view.findViewById(R.id.chronograph_second_3);
        centisecondOnes = (ImageView) view.findViewById(R.id.chronograph_second_4);
        // 720000 ms gives 720 s, and 720 % 60 = 0 with no centiseconds, so the clock starts drawn
        // as 00 00 while hidden.
        updateCountdownDigits(720000);
    }

    private void initLearnTypeViews(View view) {
        wordSplitView = (WordSplitView) view.findViewById(R.id.word_split_view);
        learnTypeView = (RelativeLayout) view.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) view.findViewById(R.id.learn_type_container);
        learnType = (TextView) view.findViewById(R.id.learn_type);
        resultView = (TextView) view.findViewById(R.id.result_view);
        // The result text stays hidden until showFeedbackText reveals it for each answer.
        resultView.setVisibility(View.GONE);
        selectAnswerView = (TestSelectAnswerView) view.findViewById(R.id.select_answer_view);
        selectAnswerView.setContinuousClick(true);
        selectAnswerView.setSelectAnswerListener(new TestSelectAnswerView.AnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean isAnswered, boolean isRight, boolean isCorrectBefore, String resultText) {
                // Feedback is shown for every callback. A right answer goes to onRightAnswer with
                // isCorrectBefore, while a wrong one reaches onWrongAnswer only when isAnswered is
                // true; otherwise the presenter is not notified.
                showFeedbackText(resultView, resultText, isRight);

                if (isRight) {// 回答正确
                    presenter.onRightAnswer(isCorrectBefore);
                } else if (isAnswered) {// 回答错误并且已经选择了答案
                    presenter.onWrongAnswer();
                }
            }
        });
        rightReward = (RightReward) view.findViewById(R.id.right_reward);
        rightReward.setHasAudio(true);

        errorBorderTip = view.findViewById(R.id.error_border_tip);
        errorBorderTip.setVisibility(View.GONE);
    }

    private void initStartAnimViews(View view) {
        startAnimBg = view.findViewById(R.id.start_anim_bg);
        startAnimText = (StrokeGradientTextView) view.findViewById(R.id.start_anim_text);
        startAnimText.setVisibility(View.GONE);

        startAnimBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        startAnimBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 第一次布局结束之后再启动动画
                if (startPending) {
                    // Clearing the flag before the call makes later layout passes, which still
                    // reach this listener, do nothing.
                    startPending = false;
                    presenter.startCountdown();
                }
            }
        });
    }

    /**
     * 更新倒计时
     *
     * @param remainingTime
     */
    private void updateCountdownDigits(long remainingTime) {
        // Only seconds modulo 60 and centiseconds are shown. For 12345 ms, second = 12 % 60 = 12,
        // giving digits 1 and 2, and centisecond = 345 / 10 = 34, giving 3 and 4. Minutes are
        // dropped, so 72345 ms also shows 12 34. updateTimer keeps small and negative values at 0.
        int second = (int) (remainingTime / 1000) % 60;
        int secondTen = second / 10;
        int secondOne = second % 10;
        int centisecond = (int) ((remainingTime % 1000) / 10);
        int centisecondTen = centisecond / 10;
        int centisecondOne = centisecond % 10;
        secondTens.setBackgroundResource(digitImages.get(secondTen));
        secondOnes.setBackgroundResource(digitImages.get(secondOne));
        centisecondTens.setBackgroundResource(digitImages.get(centisecondTen));
        centisecondOnes.setBackgroundResource(digitImages.get(centisecondOne));
    }

    /**
     * 提示文字滑入滑出的动画
     *
     * @param newText
     * @param oldTextView
     */
    private void slideInNewText(String newText, final TextView oldTextView) {
        // Swaps the label by adding a new TextView 30dp lower into the old view's parent. Both
        // views are then animated upward together for 200 ms, the new one to 0 and the old one to
        // -30dp.
        final int floatDp = 30;
        final int duration = 200;
        final int offsetPx = DensityUtil.dpToPx(activity, floatDp);
        final TextView newTextView = createFeedbackView(newText);
        newTextView.setTranslationY(offsetPx);
        ((ViewGroup) oldTextView.getParent()).addView(newTextView);

        ObjectAnimator inAnim = ObjectAnimator.ofFloat(newTextView, "translationY", offsetPx, 0);
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(oldTextView, "translationY", 0, -offsetPx);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.playTogether(inAnim, outAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the animation ends, the old view is removed if still attached. learnType is
                // then repointed, so later setText calls and swaps target the visible label.
                if (oldTextView.getParent() != null) {
                    ((ViewGroup) oldTextView.getParent()).removeView(oldTextView);
                }
                learnType = newTextView;
            }
        });
        animatorSet.start();
    }

    /**
     * 为新旧文字交替的平移动画创建一个新的TextView
     *
     * @param text
     * @return
     */
    private TextView createFeedbackView(String text) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#360354"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        // The centering rule only takes effect when the parent this view is added to is a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(params);
        return textView;
    }

    private void checkReadyToStart() {
        // Called from both markLoadDone and finishStartAnim; whichever sets its flag second
        // triggers startLearning(true). This means learning starts only after both loading and the
        // intro are finished.
        if (loadDone && animDone) {
            presenter.startLearning(true);
        }
    }

    /**
     * 开始动画结束，检查是否可以开始学习
     */
    private void finishStartAnim() {
        // Sets animDone and hides both intro views, whether reached from the pulse animation, from
        // onResume, or from showStartAnim(false).
        animDone = true;
        startAnimBg.setVisibility(View.GONE);
        startAnimText.setVisibility(View.GONE);

        checkReadyToStart();
    }

    /**
     * 播放开始动画
     */
    private void animateCountdownIn() {
        // Shrinks the clock and the start text from 1.8x to normal size over 150 ms with
        // acceleration. onAnimationStart sets the 1.8x scale before making both views visible, and
        // the end hands over to pulseStartAnim.
        ObjectAnimator scale_x1 = ObjectAnimator.ofFloat(countDownLayout, "scaleX", 1.8f, 1f);
        ObjectAnimator scale_y1 = ObjectAnimator.ofFloat(countDownLayout, "scaleY", 1.8f, 1f);

        ObjectAnimator scale_x2 = ObjectAnimator.ofFloat(startAnimText, "scaleX", 1.8f, 1f);
        ObjectAnimator scale_y2 = ObjectAnimator.ofFloat(startAnimText, "scaleY", 1.8f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scale_x1, scale_y1, scale_x2, scale_y2);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(150);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                SoundPlayer.getInstance().play(SoundPlayer.ANIM_TEST_START);
                countDownLayout.setScaleX(1.8f);
                countDownLayout.setScaleY(1.8f);
                startAnimText.setScaleX(1.8f);
                startAnimText.setScaleY(1.8f);
                countDownLayout.setVisibility(View.VISIBLE);
                startAnimText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pulseStartAnim();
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

    /**
     * 开始文字的脉冲动画，播完后结束StartAnim
     */
    private void pulseStartAnim() {
        // Each axis runs 1 to 1.2 to 1 over 300 ms and repeats 3 times, 4 runs in all. The pulse
        // therefore lasts about 1200 ms before finishStartAnim opens the animDone gate.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(startAnimText, "scaleX", 1f, 1.2f, 1f);
        scaleX.setRepeatCount(3);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setDuration(300);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(startAnimText, "scaleY", 1f, 1.2f, 1f);
        scaleY.setRepeatCount(3);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishStartAnim();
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

    private void showFeedbackText(final TextView feedbackView, String text, final boolean isRight) {
        // Plays one sound id for a right answer and another for a wrong one.
        SoundPlayer.getInstance().play(isRight ? 174 : 175);
        // Resetting selected and enabled first clears any state a previous answer may have left if
        // it came within the 800 ms window.
        feedbackView.setSelected(false);
        feedbackView.setEnabled(true);
        feedbackView.setText(text);
        feedbackView.setVisibility(View.VISIBLE);
        // After 300 ms the view is marked selected for a right answer or disabled for a wrong one,
        // then bounces 15 px up and back in 200 ms. At 800 ms it is hidden and both states are
        // reset.
        feedbackView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRight) {// 回答正确
                    feedbackView.setSelected(true);
                } else {// 回答错误
                    feedbackView.setEnabled(false);
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(feedbackView, "translationY", 0, -15, 0);
                animator.setDuration(200);
                animator.start();
            }
        }, 300);
        feedbackView.postDelayed(new Runnable() {
            @Override
            public void run() {
                feedbackView.setVisibility(View.GONE);
                feedbackView.setSelected(false);
                feedbackView.setEnabled(true);
            }
        }, 800);
    }

    @Override
    public void showLoading(final boolean show) {
        // Returns early when called before initView has found the loading overlay.
        if (testLoadingView == null) {
            return;
        }
        if (show) {
            testLoadingView.setVisibility(View.VISIBLE);
        } else {
            testLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorBorderTip() {
        // Fades the border in and out over 1 s. The view stays VISIBLE afterwards but with alpha
        // 0.
        errorBorderTip.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(errorBorderTip, "alpha", 0f, 1f, 0f);
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void showLearnTypeText(String text) {
        // Animates from the label currently held in learnType, which slideInNewText updates when
        // each swap ends.
        slideInNewText(text, learnType);
    }
}
