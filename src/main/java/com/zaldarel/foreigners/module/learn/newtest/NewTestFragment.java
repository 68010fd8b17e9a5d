/*
 * Runs one timed test round on screen: the inherited presenter loads questions and drives this
 * fragment through the View2 callbacks, and the fragment shows each question in a child fragment
 * picked by question type. Child fragments report back only through typeListener, which passes
 * answers, errors and timer stops to the presenter. The start overlay and the presenter's data
 * each set one flag, and maybeProceed advances only once both are set. Error panel, score counter,
 * combo reward, low-time flash and the staggered end-of-round overlay are shown here, while timing
 * and scoring decisions stay with the presenter.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.module.main.BuyPropDialog;
import com.zaldarel.foreigners.module.main.StudyExitDialog;
import com.zaldarel.foreigners.module.main.TestAppendDialog;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.RightRewardNew;
import com.zaldarel.foreigners.widget.StudySettingDialog;
import com.zaldarel.foreigners.widget.TestErrorView;
import com.zaldarel.foreigners.widget.TestStartView;

import java.util.ArrayList;
import java.util.List;

public class NewTestFragment extends NewBaseFragment<LearnTestPresenter> implements NewTestContract.View2 {

    /**
     * Child fragment manager, assigned in restoreState; switchTypeFragment uses it, so
     * restoreState must run before the first showQuestion.
     */
    protected FragmentManager fragmentManager;
    /**
     * Question fragment now on screen, replaced on every switch; it stays null until the first
     * question, which is why updateTimer and showMessage check it.
     */
    protected BaseTypeTestFragment typeFragment;

    /**
     * Set by restoreState: true when there is no saved instance state, false when the fragment is
     * being recreated.
     */
    protected boolean firstCreate = true;
    /**
     * Cleared by the first global layout of the start view, so enableAnswer is sent only once even
     * though that listener is never removed and runs on every layout pass.
     */
    private boolean startPending = true;

    /**
     * Set when the start animation ends while the fragment is not resumed; onResume consumes it
     * and finishes the step then.
     */
    private boolean pendingSectionEnd = false;
    /**
     * First gate for maybeProceed, set by markTestDone and never reset in this class.
     */
    private boolean animationDone = false;
    /**
     * Second gate for maybeProceed, set by showReady and never reset in this class.
     */
    private boolean resultReady = false;

    /**
     * Loaded from the WORD_PRONOUNCE_TYPE preference in initView; child fragments change it with
     * setCount and read it with getCurrentIndex on typeListener.
     */
    private int pronounceType = 0;

    /**
     * Held so that onResume can dismiss this dialog if it is still open.
     */
    private BuyPropDialog buyPropDialog;
    private TestAppendDialog appendDialog;

    private ImageView closeButton;
    private ImageView professionImage;
    private ImageView testIcon;
    private TextView testIconTips;

    private TextView scoreNum;
    private TextView targetScore;

    private RightRewardNew rightReward;
    private TestErrorView errorView;
    private RelativeLayout loadingView;
    private TestStartView startView;

    private RelativeLayout endView;

    /**
     * Both values come from the arguments bundle in initArguments and are passed to loadQuestions
     * in onLazyLoad.
     */
    private boolean reLearn;
    private int sectionNum = 0;

    /**
     * Both listeners are this fragment; widgetClick below tells the two views apart by id.
     */
    private void bindTopViews(View view) {
        closeButton = view.findViewById(R.id.learn_close);
        testIcon = view.findViewById(R.id.test_icon);
        testIconTips = view.findViewById(R.id.test_icon_tips);
        testIconTips.setVisibility(View.GONE);

        closeButton.setOnClickListener(this);
        testIcon.setOnClickListener(this);
    }


    /**
     * These bundle keys must match the keys read back in initArguments.
     */
    public static NewTestFragment newInstance(int sectionNum, boolean reLearn) {
        Bundle args = new Bundle();
        args.putInt("STUDY_SECTION_NUM_KEY", sectionNum);
        args.putBoolean("STUDY_SECTION_RE_LEARN_KEY", reLearn);

        NewTestFragment fragment = new NewTestFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private boolean isStartPending() {
        return startPending;
    }

    private void setStartPending(boolean startPending) {
        this.startPending = startPending;
    }

    private void setPendingSectionEnd(boolean pendingSectionEnd) {
        this.pendingSectionEnd = pendingSectionEnd;
    }

    /**
     * Reached from setAnswerEnabled(false) straight away, from the end of the start animation
     * while resumed, or from onResume when that end was deferred.
     */
    private void markTestDone() {
        animationDone = true;
        startView.setVisibility(View.GONE);
        maybeProceed();
    }

    private int getPronounceType() {
        return pronounceType;
    }

    private void setPronounceType(int pronounceType) {
        this.pronounceType = pronounceType;
    }

    /**
     * Called on every onResume, so an append or buy dialog left open is closed when the fragment
     * comes back.
     */
    private void dismissDialogs() {
        if (appendDialog != null && appendDialog.isShowing())
            appendDialog.dismiss();
        if (buyPropDialog != null && buyPropDialog.isShowing())
            buyPropDialog.dismiss();
    }

    /**
     * The panel is filled first and then slides up from 180dp below its resting spot to 0 over
     * 200ms; setting the offset before making it visible stops it flashing at its final position.
     */
    private void showError(int incorrectCount, String correctAnswer) {
        errorView.showError(incorrectCount, correctAnswer);
        float fromY = DensityUtil.dp2px(activity, 180.0f);
        errorView.setTranslationY(fromY);
        errorView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(errorView, "translationY", fromY, 0);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * The panel's four actions are extra time, empty props, retry and next; each path except the
     * empty-props one hides the panel again.
     */
    private void initErrorView(View view) {
        errorView = view.findViewById(R.id.check_error_view);

        errorView.setTestErrorInterface(new TestErrorView.ErrorActionListener() {
            @Override
            public void onTimeAdded() {
                // Restarts the presenter's timer with 30 and hides the panel.
                presenter.startTimer(30);
                getErrorView().setVisibility(View.GONE);
            }

            @Override
            public void onPropEmpty(int totalCount) {
                // The dialog is stored in buyPropDialog so onResume can close it, and on dismiss
                // the panel re-reads its prop count so a purchase shows up at once.
                buyPropDialog = BuyPropDialog.show(activity, totalCount);
                buyPropDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getErrorView().refreshPropCount();
                    }
                });
            }

            @Override
            public void onRetry() {
                // Records progress on today's plan task, restarts the timer with 0 and asks the
                // current question fragment to review the answer. The panel is only shown through
                // typeListener, which question fragments alone receive, so typeFragment is set by
                // then.
                StudyPlanManager.getInstance().advanceTodayTask(4, 1);
                presenter.startTimer(0);
                getErrorView().setVisibility(View.GONE);
                typeFragment.reviewAnswer();
            }

            @Override
            public void onNext() {
                // Moving on from the panel counts as a wrong answer to the presenter.
                presenter.onAnswered(false);
                getErrorView().setVisibility(View.GONE);
            }
        });

        // Kept hidden until showError is first called.
        errorView.setVisibility(View.GONE);
    }

    private RelativeLayout testPassLayout;
    private RelativeLayout rewardHpLayout;
    private RelativeLayout bgLightLayout;

    private View testPass1, testPass2, testPass3, testPass4, testPass5;
    private View rewardHp2, rewardHp1;


    /**
     * The overlay swallows touches so the question underneath cannot be used while it shows; its
     * children start hidden and are faded in by showQuestionIndex.
     */
    private void initEndViews(View view) {
        endView = view.findViewById(R.id.test_end_view);
        endView.setVisibility(View.GONE);
        // Swallow touches so the views underneath cannot be reached
        endView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bgLightLayout = view.findViewById(R.id.bg_light_layout);
        rewardHpLayout = view.findViewById(R.id.reward_hp_layout);
        testPassLayout = view.findViewById(R.id.test_pass_layout);
        testPass1 = view.findViewById(R.id.test_pass_1);
        testPass2 = view.findViewById(R.id.test_pass_2);
        testPass3 = view.findViewById(R.id.test_pass_3);
        testPass4 = view.findViewById(R.id.test_pass_4);
        testPass5 = view.findViewById(R.id.test_pass_5);

        rewardHp2 = view.findViewById(R.id.reward_hp_2);
        rewardHp1 = view.findViewById(R.id.reward_hp_1);
    }

    private void initHeaderViews(View view) {
        // Falls back to profession 0 when no user is signed in.
        int profession = 0;
        if (ForeignersApp.currentUser != null) {
            profession = ForeignersApp.currentUser.profession;
        }

        professionImage = view.findViewById(R.id.profession_img);
        professionImage.setImageResource(ProfessionConfig.getBigHeaderIcon(profession));

        scoreNum = view.findViewById(R.id.score_num);
        // Must hold a plain integer because showDifficulty parses this text with Integer.parseInt
        // as its start value.
        scoreNum.setText("0");

        targetScore = view.findViewById(R.id.target_score);

        rightReward = view.findViewById(R.id.right_reward);
        rightReward.setHasAudio(true);

        errorBorderTip = view.findViewById(R.id.error_border_tip);
        errorBorderTip.setVisibility(View.GONE);
    }

    /**
     * Touches on the start overlay are consumed so nothing underneath can be tapped while it
     * shows.
     */
    private void initStartView(View view) {
        startView = view.findViewById(R.id.test_start_view);
        startView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Notify the presenter once, after the start view has been laid out
        startView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isStartPending()) {
                    setStartPending(false);
                    presenter.enableAnswer();
                }
            }
        });
    }

    /**
     * Adapter handed to every question fragment. Only setCount, getCurrentIndex, setOption,
     * setAnswerVisible, getProgress, next and stop do anything; the rest are empty or return false
     * or an empty string.
     */
    private LearnController typeListener = new LearnController() {
        @Override
        public void setCurrentIndex(int i) {

        }

        @Override
        public void setCount(int count) {
            // The value is stored as the pronounce type, and getCurrentIndex below returns it.
            setPronounceType(count);
        }

        @Override
        public int getCurrentIndex() {
            return getPronounceType();
        }

        @Override
        public void setScore(int score, int difficult) {

        }

        @Override
        public void playAudio(String path) {

        }

        @Override
        public void setOption(int incorrectCount, String correctAnswer) {
            showError(incorrectCount, correctAnswer);
        }

        @Override
        public void setAnswerVisible(boolean visible) {
            // The flag is passed straight to onAnswered as whether the answer was right.
            presenter.onAnswered(visible);
        }

        @Override
        public boolean isSubmitted() {
            return false;
        }

        @Override
        public void showTips() {

        }

        @Override
        public void loadWord(WordTable word, boolean hasAudio, boolean hasPicture) {

        }

        @Override
        public boolean isFinished() {
            return false;
        }

        @Override
        public String getProgress() {
            return presenter.getProgressText();
        }

        @Override
        public void next() {
            // A question fragment asking to move on advances with false.
            presenter.moveToNext(false);
        }

        @Override
        public void recordAnswer(boolean correct, long seconds) {

        }

        @Override
        public void showResult() {

        }

        @Override
        public void setWord(WordTable word) {

        }

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public void setSoundEnabled(boolean enable) {

        }

        @Override
        public void setOptionBounds(RectF rect, View.OnClickListener l) {

        }

        @Override
        public void resume() {

        }

        @Override
        public void pause() {

        }

        @Override
        public void restart() {

        }

        @Override
        public void stop() {
            presenter.stopTimer();
        }

        @Override
        public String getCurrentAnswer() {
            return "";
        }
    };

    /**
     * Maps the question type to its fragment and also stores it in typeFragment before the
     * transaction commits. For example M1 gives TypeTest5Fragment and H3 gives TypeTest12Fragment;
     * any type not listed falls to TypeTest1Fragment.
     */
    protected BaseTypeFragment createTypeFragment(WordTable word) {
        switch (word.testQuestion.type) {
            case E2:
                typeFragment = TypeTest2Fragment.newInstance(word, typeListener);
                break;
            case E3:
                typeFragment = TypeTest3Fragment.newInstance(word, typeListener);
                break;
            case E4:
                typeFragment = TypeTest4Fragment.newInstance(word, typeListener);
                break;
            case M1:
                typeFragment = TypeTest5Fragment.newInstance(word, typeListener);
                break;
            case M2:
                typeFragment = TypeTest6Fragment.newInstance(word, typeListener);
                break;
            case M3:
                typeFragment = TypeTest7Fragment.newInstance(word, typeListener);
                break;
            case M4:
                typeFragment = TypeTest8Fragment.newInstance(word, typeListener);
                break;
            case M5:
                typeFragment = TypeTest9Fragment.newInstance(word, typeListener);
                break;
            case H1:
                typeFragment = TypeTest10Fragment.newInstance(word, typeListener);
                break;
            case H2:
                typeFragment = TypeTest11Fragment.newInstance(word, typeListener);
                break;
            case H3:
                typeFragment = TypeTest12Fragment.newInstance(word, typeListener);
                break;
            default:
                typeFragment = TypeTest1Fragment.newInstance(word, typeListener);
                break;
        }
        return typeFragment;
    }

    /**
     * Same container id that switchTypeFragment replaces into.
     */
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * When state is already saved the method returns at once, because a commit then throws
     * IllegalStateException; the question is skipped and typeFragment is left unchanged. The slide
     * animation is added only when hasNext is false, so with hasNext true the swap happens without
     * it.
     */
    protected void switchTypeFragment(WordTable word, boolean hasNext) {
        if (fragmentManager.isStateSaved()) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (!hasNext) {
            transaction.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out);
        }
        transaction.replace(R.id.fragment_container, createTypeFragment(word));

        transaction.commit();
    }

    @Override
    public void showQuestion(WordTable word, boolean hasNext) {
        // A question that arrives after the activity is gone is dropped.
        if (isActivityGone()) {
            return;
        }
        switchTypeFragment(word, hasNext);
    }

    // Moves on only when both the start animation and the data are done
    private void maybeProceed() {
        // Either event can come first, and whichever arrives second triggers the move. As neither
        // flag is reset, each later call to showReady or markTestDone calls moveToNext(true)
        // again.
        if (resultReady && animationDone) {
            presenter.moveToNext(true);
        }
    }

    @Override
    public void showReady() {
        resultReady = true;
        maybeProceed();
    }

    @Override
    public void showCountdown(long delaySeconds, int nextSection) {
        // Audio is stopped first, then the section-complete screen opens after the delay. The
        // delay goes to postDelayed, which counts milliseconds, and the activity is cast to
        // StudyActivity.
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                ((StudyActivity) activity).openSectionComplete(nextSection);
            }
        }, delaySeconds);
    }

    @Override
    public void showQuestionIndex(int questionIndex) {
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
        // A value of 100 selects the second reward and pass views; any other value selects the
        // first pair.
        if (questionIndex == 100) {
            rewardHp1.setVisibility(View.GONE);
            rewardHp2.setVisibility(View.VISIBLE);
            testPass3.setVisibility(View.GONE);
            testPass4.setVisibility(View.VISIBLE);
        } else {
            rewardHp1.setVisibility(View.VISIBLE);
            rewardHp2.setVisibility(View.GONE);
            testPass3.setVisibility(View.VISIBLE);
            testPass4.setVisibility(View.GONE);
        }

        // The sound is timed at 900ms to match the fade-in of testPassLayout below.
        testPassLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.getInstance().play(SoundPlayer.RECOVER_HP);
            }
        }, 900);

        // Each animated view is reset to transparent before the overlay appears, so a repeat run
        // starts from zero alpha too.
        endView.setAlpha(0);
        testPass1.setAlpha(0);
        testPass2.setAlpha(0);
        testPassLayout.setAlpha(0);
        bgLightLayout.setAlpha(0);
        rewardHpLayout.setAlpha(0);
        testPass5.setAlpha(0);
        endView.setVisibility(View.VISIBLE);

        // All the fades start together and are staggered only by start delays: overlay 0 to 200ms,
        // testPass1 at 400ms, testPass2 at 650ms, testPassLayout at 900ms, background light and
        // reward at 1150ms, testPass5 at 1500ms, each lasting 50ms.
        AnimatorSet animatorSet = new AnimatorSet();

        List<Animator> animators = new ArrayList<>();

        ObjectAnimator endViewAnim = ObjectAnimator.ofFloat(endView, "alpha", 0f, 1f).setDuration(200);
        animators.add(endViewAnim);

        ObjectAnimator testPass1_alpha = ObjectAnimator.ofFloat(testPass1, "alpha", 0f, 1f).setDuration(50);
        testPass1_alpha.setStartDelay(400);
        animators.add(testPass1_alpha);

        ObjectAnimator testPass2_alpha = ObjectAnimator.ofFloat(testPass2, "alpha", 0f, 1f).setDuration(50);
        testPass2_alpha.setStartDelay(650);
        animators.add(testPass2_alpha);

        ObjectAnimator testPass_alpha = ObjectAnimator.ofFloat(testPassLayout, "alpha", 0f, 1f).setDuration(50);
        testPass_alpha.setStartDelay(900);
        animators.add(testPass_alpha);

        ObjectAnimator bgLightLayout_alpha = ObjectAnimator.ofFloat(bgLightLayout, "alpha", 0f, 1f).setDuration(50);
        bgLightLayout_alpha.setStartDelay(1150);
        animators.add(bgLightLayout_alpha);

        ObjectAnimator rewardHP_alpha = ObjectAnimator.ofFloat(rewardHpLayout, "alpha", 0f, 1f).setDuration(50);
        rewardHP_alpha.setStartDelay(1150);
        animators.add(rewardHP_alpha);

        ObjectAnimator testPass5_alpha = ObjectAnimator.ofFloat(testPass5, "alpha", 0f, 1f).setDuration(50);
        testPass5_alpha.setStartDelay(1500);
        animators.add(testPass5_alpha);

        animatorSet.playTogether(animators);

        animatorSet.start();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
    }

    @Override
    public void showAppendDialog(int japaneseStudyPoint) {
        // Confirming (paid in gems) adds the five extra questions, and closing ends the round.
        appendDialog = TestAppendDialog.show(activity, japaneseStudyPoint, new TestAppendDialog.ResultListener() {
            @Override
            public void onConfirmed() {
                presenter.prepareData();
            }

            @Override
            public void onCancelled() {
                presenter.onExit();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_new;
    }


    @Override
    public void showDifficulty(int difficulty) {
        // Counts from the shown score to the new value over 250ms; from "40" to 55 the text runs
        // through the whole numbers up to 55. The end listener writes the final value again so the
        // text is exact.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(Integer.parseInt(scoreNum.getText().toString()), difficulty);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                getScoreNum().setText(animation.getAnimatedValue().toString());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getScoreNum().setText("" + difficulty);
            }
        });
        valueAnimator.setDuration(250);
        valueAnimator.start();
    }

    @Override
    public void showCombo(int comboLevel) {
        // Guarded because rightReward is only bound once initView has run.
        if (rightReward != null) {
            rightReward.showReward(comboLevel);
        }
    }

    @Override
    public void updateElapsed(long elapsedMillis) {

    }

    private View errorBorderTip;

    @Override
    public void showLowTimeWarning() {
        errorBorderTip.setVisibility(View.VISIBLE);
        ObjectAnimator intervalAnim = ObjectAnimator.ofFloat(errorBorderTip, "alpha", 0f, 1f, 0f).setDuration(1000);
        intervalAnim.start();
    }

    @Override
    public void updateTimer(long timeRemainingSeconds, boolean urgent) {
        // Passes the remaining seconds to the current question fragment, if there is one yet.
        if (typeFragment != null) {
            typeFragment.setTimeLimit(timeRemainingSeconds);
        }
    }

    @Override
    public void showMessage(String message, boolean isAnswered) {
        // Shows the answer message in the current question fragment, if there is one yet.
        if (typeFragment != null) {
            typeFragment.showAnswer(message, isAnswered);
        }
    }

    @Override
    public void showDialog(int dialogType, String title, String message) {

    }

    @Override
    public void showFeedback(boolean correct, long delayMillis) {
        // Waits delayMillis, then moves on with the result of the answer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.moveToNext(correct);
            }
        }, delayMillis);
    }

    @Override
    public void setAnswerEnabled(boolean enabled) {
        // When true, the start overlay shows, waits 300ms and plays its enter animation before the
        // gate is set; when false, the gate is set at once with no animation.
        if (enabled) {
            startView.setVisibility(View.VISIBLE);
            startView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startView.playEnterAnimation(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // If paused, finish once the fragment is resumed again
                            if (isResumed()) {
                                markTestDone();
                            } else {
                                setPendingSectionEnd(true);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }, 300);
        } else {
            markTestDone();
        }
    }

    @Override
    public void showLoading(boolean loading) {
        // loadingView is bound in initView, so a call before that does nothing.
        if (loadingView == null) {
            return;
        }
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Shows the target score label with the presenter's offset, then starts loading, which
        // begins the presenter's callbacks.
        targetScore.setText("目标分数：" + presenter.getOffset());
        presenter.loadQuestions(sectionNum, reLearn);
    }

    @Override
    protected void initArguments(Bundle args) {
        super.initArguments(args);
        // A missing key gives 0 for the section and false for re-learn, the Bundle defaults.
        sectionNum = args.getInt("STUDY_SECTION_NUM_KEY");
        reLearn = args.getBoolean("STUDY_SECTION_RE_LEARN_KEY");
    }

    @Override
    protected void initView(View view) {
        // The stored value is cast to Integer, with 0 as default when the preference is unset.
        setPronounceType((Integer) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0));

        loadingView = view.findViewById(R.id.test_loading_view);
        // The loading overlay consumes touches so the views underneath can't be used while
        // loading.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        bindTopViews(view);
        initHeaderViews(view);
        initStartView(view);
        initEndViews(view);
        initErrorView(view);

        testInfoLevel = view.findViewById(R.id.test_info_level);
        testInfoLevel.setVisibility(View.GONE);

        testInfo = view.findViewById(R.id.test_info);
        testInfo.setVisibility(View.GONE);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // The child fragment manager is taken here so that switchTypeFragment can use it.
        fragmentManager = getChildFragmentManager();

        if (savedInstanceState != null) {
            firstCreate = false;
        } else {
            firstCreate = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's timer so it cannot keep calling back into a fragment that is gone.
        presenter.stopTimer();
    }

    @Override
    public void dismissDialog() {
        // Finishes the whole hosting activity, not only a dialog.
        activity.finish();
    }

    /**
     * Opens the study settings dialog and always returns true. Confirming calls onPause directly,
     * which pauses the presenter and stops audio, then opens the exit dialog: closing finishes the
     * activity, and confirming calls onResume, which resumes the presenter and closes any leftover
     * dialogs.
     */
    @Override
    public boolean isFullScreen() {
        StudySettingDialog.showStudySetting(activity, new StudySettingDialog.StudySettingCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                onPause();
                StudyExitDialog.createAndShow(activity, new StudyExitDialog.StudyExitListener() {
                    @Override
                    public void onClose() {
                        dismissDialog();
                    }

                    @Override
                    public void onConfirm() {
                        onResume();
                    }
                });
            }
        });
        return true;
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.learn_close) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            isFullScreen();
        } else if (id == R.id.test_icon) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            // The tip shows for 3000ms; a tap while it is already visible does nothing, so the
            // hide timer is not restarted.
            if (testIconTips.getVisibility() == View.GONE) {
                testIconTips.setVisibility(View.VISIBLE);
                testIconTips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        testIconTips.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the presenter and stops any playing word audio whenever the fragment pauses.
        presenter.onPause();
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes a start animation that ended while paused, so the proceed gate still gets set.
        if (pendingSectionEnd) {
            pendingSectionEnd = false;
            markTestDone();
        }
        // Props may have changed while away, for example in the buy dialog, so an open error panel
        // re-reads its count.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.refreshPropCount();
        }
        dismissDialogs();
        presenter.onResume();
    }

    @Override
    public void showWordList(ArrayList<WordTable> words) {

    }

    private TextView testInfoLevel;
    private TextView testInfo;

    /**
     * Accessor used by the anonymous animator listeners in showDifficulty.
     */
    private TextView getScoreNum() {
        return scoreNum;
    }

    /**
     * Accessor used by the error panel callbacks in initErrorView.
     */
    private TestErrorView getErrorView() {
        return errorView;
    }
}
