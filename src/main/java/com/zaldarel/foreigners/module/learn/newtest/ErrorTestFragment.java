/*
 * Runs a test over previously wrong words, with a presenter driving the sequence and this view
 * showing each question in a child fragment chosen by the question's type. Two flags gate the
 * first question: showReady marks the questions as loaded, the start overlay's exit animation
 * marks the animation as done, and whichever comes second calls moveToNext(true). The first global
 * layout of the start overlay calls presenter.enableAnswer. Every child fragment gets the shared
 * testCallback, which forwards wrong answers to a sliding error panel and answers to the
 * presenter. From that panel the user can retry, add time, move on or buy props. The close button
 * opens a settings dialog and then a confirmation that either finishes the activity or resumes.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import android.animation.ObjectAnimator;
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
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.RightRewardNew;
import com.zaldarel.foreigners.widget.StudySettingDialog;
import com.zaldarel.foreigners.widget.TestErrorView;
import com.zaldarel.foreigners.widget.TestStartView;

import java.util.ArrayList;

public class ErrorTestFragment extends NewBaseFragment<NewTestPresenter> implements NewTestContract.View2 {
    private BuyPropDialog propDialog;
    /**
     * The single controller passed to every child type fragment. Only next, setOption, stop,
     * setAnswerVisible, getProgress and setCount do anything. The index getter and setCount both
     * use pronounceType, so the child reads and writes that value through this pair. hasNext,
     * isFinished and isSubmitted always report false.
     */
    private LearnController testCallback = new LearnController() {
        @Override
        public void next() {
            // Passes false as the presenter's argument, where the fragment's own start path passes
            // true.
            presenter.moveToNext(false);
        }

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public void setCurrentIndex(int currentIndex) {
        }

        @Override
        public int getCurrentIndex() {
            return pronounceType;
        }

        @Override
        public void showTips() {
        }

        @Override
        public void setOption(int option, String word) {
            // Resets the header to its default encouragement before the panel covers the question.
            scoreText.setText("加油完成所有错题吧");
            // The child's option value becomes the panel's error count, and its word becomes the
            // panel's theme word.
            showErrorPanel(option, word);
        }

        @Override
        public void stop() {
            presenter.stopTimer();
        }

        @Override
        public void pause() {
        }

        @Override
        public void restart() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void playAudio(String word) {
        }

        @Override
        public void setSoundEnabled(boolean enabled) {
        }

        @Override
        public void setAnswerVisible(boolean visible) {
            // Only a visible answer changes the header text, but the flag always reaches the
            // presenter.
            if (visible) {
                scoreText.setText("学神附体666！");
            }
            presenter.onAnswered(visible);
        }

        @Override
        public String getCurrentAnswer() {
            return "";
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
        public boolean isSubmitted() {
            return false;
        }

        @Override
        public void loadWord(WordTable word, boolean isNew, boolean isReview) {

        }

        @Override
        public void setScore(int score, int progress) {

        }

        @Override
        public void setOptionBounds(RectF rectF, View.OnClickListener listener) {

        }

        @Override
        public void recordAnswer(boolean isCorrect, long useTimeMillis) {

        }

        @Override
        public void setCount(int count) {
            // Overwrites the value that initView loaded from preferences, so later getCurrentIndex
            // calls return what the child set.
            pronounceType = count;
        }

        @Override
        public void setWord(WordTable word) {

        }

        @Override
        public void showResult() {

        }
    };
    private TextView scoreText;
    private TestStartView startView;
    private TestErrorView errorView;
    private TextView levelText;
    private TextView infoText;
    private ImageView closeButton;
    private ImageView professionImage;
    private View borderTip;
    private RightRewardNew rightReward;
    /**
     * Set when the start animation ends while the fragment is not resumed; onResume consumes it
     * and finishes the start then.
     */
    private boolean startDeferred = false;
    /**
     * Both this flag and questionsLoaded must be true before tryStartTest advances. They are never
     * reset, so the start runs at most once per instance.
     */
    private boolean animationDone = false;
    private boolean questionsLoaded = false;
    /**
     * Loaded from the WORD_PRONOUNCE_TYPE preference in initView (default 0) and exchanged with
     * children through testCallback.
     */
    private int pronounceType = 0;
    protected FragmentManager childFragmentManager;
    /**
     * False when the fragment is rebuilt from a saved state, true on a first creation.
     */
    protected boolean freshStart = true;
    /**
     * Replaced by createTypeFragment for every question and null until the first one. showMessage
     * and updateTimer check for null before using it.
     */
    protected BaseTypeTestFragment currentTypeFragment;
    private RelativeLayout loadingView;
    /**
     * Makes presenter.enableAnswer run on the first global layout only, because the listener is
     * never removed.
     */
    private boolean layoutPending = true;

    public static ErrorTestFragment newInstance() {
        Bundle args = new Bundle();

        ErrorTestFragment fragment = new ErrorTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
    }

    @Override
    public void showDifficulty(int level) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_error;
    }

    @Override
    public void showQuestionIndex(int index) {

    }

    @Override
    public void showQuestion(WordTable word, boolean immediately) {
        // Skips the child transaction once the host activity is gone.
        if (isActivityGone()) return;
        // The immediately flag is passed as the exit argument, so true shows the question without
        // the slide animation.
        showTypeFragment(word, immediately);
    }

    @Override
    public void showLoading(boolean loading) {
        // Calls made before initView has found the view are ignored.
        if (loadingView == null) return;
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
    }

    /**
     * Only millisecond sets the delay; count plays no part here. Audio stops at once, and the
     * study activity finishes when the delay runs out, unless the activity is already gone.
     */
    @Override
    public void showCountdown(long millisecond, int count) {
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityGone()) ((StudyActivity) activity).finishStudy();
            }
        }, millisecond);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // Must run before the first showTypeFragment, which begins its transaction on this
        // manager.
        childFragmentManager = getChildFragmentManager();
        if (savedInstanceState != null) {
            freshStart = false;
        } else {
            freshStart = true;
        }
    }

    @Override
    public void showAppendDialog(int count) {

    }

    @Override
    public void showDialog(int type, String title, String message) {

    }

    @Override
    protected void widgetClick(View v) {
        // Plays the tab click sound and opens the settings flow; isFullScreen's return value is
        // discarded here.
        if (v.getId() == R.id.learn_close) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            isFullScreen();
        }
    }

    @Override
    public void dismissDialog() {
        // Finishes the whole host activity, not just a dialog.
        activity.finish();
    }

    @Override
    public void showFeedback(final boolean nextCourseFailed, long second) {
        // The second value goes straight to postDelayed, which counts milliseconds, so 1500 waits
        // 1.5 s before moving to the next question.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.moveToNext(nextCourseFailed);
            }
        }, second);
    }

    @Override
    public void showWordList(ArrayList<WordTable> wordTables) {

    }

    @Override
    public void showReady() {
        questionsLoaded = true;
        // Covers the case where the start animation finished before the questions arrived.
        tryStartTest();
    }

    private void dismissPropDialog() {
        // Only refreshes the gem count of a still-showing purchase dialog; nothing is dismissed.
        // It is called from onResume so the count reflects changes made while paused.
        if (propDialog != null && propDialog.isShowing()) {
            propDialog.refreshGemCount();
        }
    }

    private void showErrorPanel(int errorCount, String themeWord) {
        errorView.showError(errorCount, themeWord);
        // With a density of 2, 180 dp gives 360 px. The panel starts that far below its resting
        // place and slides up to 0 over 200 ms.
        float height = DensityUtil.dpToPx(activity, 180.0F);
        errorView.setTranslationY(height);
        errorView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(errorView, "translationY",
                height, 0);
        animator.setDuration(200);
        animator.start();
    }

    // Moves on only once both the questions and the start animation are ready
    private void tryStartTest() {
        // Called from both showReady and onStartAnimationDone, so whichever finishes second starts
        // the test.
        if (questionsLoaded && animationDone) {
            presenter.moveToNext(true);
        }
    }

    private void onStartAnimationDone() {
        animationDone = true;
        startView.setVisibility(View.GONE);
        tryStartTest();
    }

    @Override
    protected void initView(View view) {
        // The cast assumes the preference holds an int; 0 is used when it is absent.
        pronounceType = (Integer) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
        loadingView = (RelativeLayout) view.findViewById(R.id.test_loading_view);
        // Swallow touches while loading
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        initCloseButton(view);
        initHeader(view);
        initStartView(view);
        initErrorView(view);

        levelText = (TextView) view.findViewById(R.id.test_info_level);
        levelText.setVisibility(View.GONE);
        infoText = (TextView) view.findViewById(R.id.test_info);
        infoText.setVisibility(View.GONE);
    }

    private void initErrorView(View view) {
        errorView = (TestErrorView) view.findViewById(R.id.check_error_view);
        errorView.setTestErrorInterface(new TestErrorView.ErrorActionListener() {
            @Override
            public void onRetry() {
                // Restarts the timer with 0 and asks the current child to replay its answer. This
                // relies on a question having been shown, since currentTypeFragment is set per
                // question.
                presenter.startTimer(0);
                errorView.setVisibility(View.GONE);
                currentTypeFragment.reviewAnswer();
            }

            @Override
            public void onTimeAdded() {
                // Restarts the timer with 30, the value used when time is added.
                presenter.startTimer(30);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onNext() {
                // Reports the answer as not visible, as setAnswerVisible(false) would, and hides
                // the panel.
                presenter.onAnswered(false);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onPropEmpty(int index) {
                // Opens the purchase dialog for the empty prop slot. Its dismiss listener re-reads
                // the prop counts so the panel shows any purchase.
                propDialog = BuyPropDialog.show(activity, index);
                propDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        errorView.refreshPropCount();
                    }
                });
            }
        });
        // Hidden until showErrorPanel slides it in.
        errorView.setVisibility(View.GONE);
    }

    private void initHeader(View view) {
        // Falls back to profession 0 when no user is logged in.
        int professionId = ForeignersApp.currentUser != null ? ForeignersApp.currentUser.profession : 0;
        professionImage = view.findViewById(R.id.profession_img);
        professionImage.setImageResource(ProfessionConfig.getBigHeaderIcon(professionId));

        scoreText = view.findViewById(R.id.score_num);
        scoreText.setText("加油完成所有错题吧");

        rightReward = view.findViewById(R.id.right_reward);
        rightReward.setHasAudio(true);

        borderTip = view.findViewById(R.id.error_border_tip);
        borderTip.setVisibility(View.GONE);
    }

    @Override
    public void showCombo(int combo) {
        // Null-checked because the presenter may call this before initView has found the view.
        if (rightReward != null) rightReward.showReward(combo);
    }

    @Override
    public void showMessage(String toastMessage, boolean success) {
        if (currentTypeFragment != null) {
            currentTypeFragment.showAnswer(toastMessage, success);
        }
    }

    @Override
    public void updateElapsed(long millisecond) {

    }

    @Override
    public void updateTimer(long leftTime, boolean init) {
        // Only the left time reaches the child; the init flag is not used.
        if (currentTypeFragment != null) {
            currentTypeFragment.setTimeLimit(leftTime);
        }
    }

    @Override
    public void setAnswerEnabled(boolean enabled) {
        // When enabled, the overlay is shown, and after 300 ms its exit animation plays;
        // completion runs when the animation ends. When disabled, completion runs immediately with
        // no animation.
        if (enabled) {
            // 播放开始动画
            startView.setVisibility(View.VISIBLE);
            startView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startView.playExitAnimation(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // If the animation ends while the fragment is paused, starting now
                            // would run questions in the background, so the start is deferred to
                            // onResume.
                            if (isResumed()) {
                                onStartAnimationDone();
                            } else {
                                startDeferred = true;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }, 300);
        } else {
            onStartAnimationDone();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's timer so it does not outlive the fragment.
        presenter.stopTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the presenter, then stops any playing word audio. The confirm dialog in
        // isFullScreen calls this directly as well.
        presenter.onPause();
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a start that was held back because the animation ended while paused.
        if (startDeferred) {
            startDeferred = false;
            onStartAnimationDone();
        }
        // Prop counts may have changed while paused, so a visible panel is refreshed.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.refreshPropCount();
        }
        dismissPropDialog();
        presenter.onResume();
    }

    private void initStartView(View view) {
        startView = (TestStartView) view.findViewById(R.id.test_start_view);
        // The overlay consumes every touch so the question underneath cannot be answered during
        // the intro.
        startView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        startView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layouts repeat for the life of the view, so the flag limits enableAnswer to the
                // first one.
                if (layoutPending) {
                    layoutPending = false;
                    presenter.enableAnswer();
                }
            }
        });
    }

    private void initCloseButton(View view) {
        closeButton = (ImageView) view.findViewById(R.id.learn_close);

        closeButton.setOnClickListener(this);
    }

    protected void showTypeFragment(WordTable word, boolean exit) {
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        // When exit is false, the new question slides in from the right and the old one out to the
        // left. replace removes the previous child either way.
        if (!exit) {
            ft.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out);
        }
        ft.replace(R.id.fragment_container, createTypeFragment(word));
        ft.commit();
    }

    @Override
    public void showLowTimeWarning() {
        borderTip.setVisibility(View.VISIBLE);
        // Fades the border in and back out over one second; the view stays VISIBLE afterwards at
        // alpha 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(borderTip, "alpha", 0, 1, 0);
        animator.setDuration(1000);
        animator.start();
    }

    protected int getContainerId() {
        // The same container that showTypeFragment replaces into.
        return R.id.fragment_container;
    }

    /**
     * Maps each type to a child: E2–E4 to TypeTest2–4, M1–M5 to TypeTest5–9 (for example, M1 gives
     * TypeTest5Fragment) and H1–H3 to TypeTest10–12. Any other type gives TypeTest1Fragment. Each
     * call also stores the result in currentTypeFragment.
     */
    protected BaseTypeFragment createTypeFragment(WordTable word) {

        switch (word.testQuestion.type) {
            case E2:
                currentTypeFragment = TypeTest2Fragment.newInstance(word, testCallback);
                break;
            case E3:
                currentTypeFragment = TypeTest3Fragment.newInstance(word, testCallback);
                break;
            case E4:
                currentTypeFragment = TypeTest4Fragment.newInstance(word, testCallback);
                break;
            case M1:
                currentTypeFragment = TypeTest5Fragment.newInstance(word, testCallback);
                break;
            case M2:
                currentTypeFragment = TypeTest6Fragment.newInstance(word, testCallback);
                break;
            case M3:
                currentTypeFragment = TypeTest7Fragment.newInstance(word, testCallback);
                break;
            case M4:
                currentTypeFragment = TypeTest8Fragment.newInstance(word, testCallback);
                break;
            case M5:
                currentTypeFragment = TypeTest9Fragment.newInstance(word, testCallback);
                break;
            case H1:
                currentTypeFragment = TypeTest10Fragment.newInstance(word, testCallback);
                break;
            case H2:
                currentTypeFragment = TypeTest11Fragment.newInstance(word, testCallback);
                break;
            case H3:
                currentTypeFragment = TypeTest12Fragment.newInstance(word, testCallback);
                break;
            default:
                currentTypeFragment = TypeTest1Fragment.newInstance(word, testCallback);
        }

        return currentTypeFragment;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Questions are requested only when lazy loading fires, which later leads to showReady.
        presenter.loadQuestions(0, false);
    }

    @Override
    public boolean isFullScreen() {
        // On confirm, the fragment pauses itself by calling onPause directly and shows how many
        // words remain. "结束学习" finishes the activity through dismissDialog, and "再学一会" calls
        // onResume to continue. Cancel does nothing, and the method always returns true.
        StudySettingDialog.showStudySetting(activity, new StudySettingDialog.StudySettingCallback() {
            @Override
            public void onConfirm() {
                onPause();
                new CommonDialog(activity, R.style.common_dialog_style).setContent("距离测试完成仅剩" + presenter.getRemainingCount() + "个单词")
                        .setLeftButton("结束学习", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                            }
                        }).setRightButton("再学一会", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onResume();
                    }
                }).show();
            }

            @Override
            public void onCancel() {

            }
        });
        return true;
    }
}
