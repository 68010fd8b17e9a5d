/*
 * Declares the contract for the retest screen. View2 lists the UI callbacks the presenter drives:
 * words, timer digits, rewards, feedback text, loading and navigation. The abstract Presenter is
 * bound to a View2 through WeakViewPresenter and exposes the hooks the view calls. In
 * ReTestFragment, startCountdown, startLearning, onRightAnswer and onWrongAnswer come from view
 * events, while onPaused, onResumed and release follow the fragment lifecycle. Model is an empty
 * marker.
 */
package com.zaldarel.foreigners.module.learn.test;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;

public interface ReTestContract {

    interface Model extends BaseMarker {
    }

    interface View2 extends UiStateCallback {

        void navigateToResult(int credit, double accuracy, long delay);

        void showLearnTypeText(String text);

        void showErrorBorderTip();

        void setRemainingCount(int remainingCount);

        void disableAnswers();

        void closeActivity();

        void startLearningDelayed(boolean isCorrectBefore, long delay);

        void markLoadDone();

        void showReward(int score);

        String getStudyDate();

        void showWord(WordTable word);

        void updateTimer(long remaining, boolean remainingVisibility);

        void onTick(long remainingTimeMillis);

        void showStartAnim(boolean show);
    }

    abstract class Presenter extends WeakViewPresenter<View2> {

        abstract void startLearning(boolean playFeedback);

        abstract void release();

        abstract void startCountdown();

        abstract String getTimeText();

        abstract void stopLearning();

        abstract void onPaused();

        abstract void onResumed();

        abstract void onRightAnswer(boolean correctBefore);

        abstract void onWrongAnswer();
    }
}
