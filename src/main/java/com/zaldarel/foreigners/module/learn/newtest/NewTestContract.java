/*
 * Declares the MVP contract for the error-word test: an empty Model marker, the View2 callbacks
 * that drive the screen, and an abstract Presenter bound to View2 through WeakViewPresenter. In
 * NewTestPresenter, loadQuestions leads to showLoading, showReady and showWordList. Each question
 * then passes through moveToNext and showQuestion, and onAnswered answers with showCombo and
 * showFeedback. The timer methods start, stop, pause and resume a per-question countdown that
 * reports through updateTimer and showLowTimeWarning, and onExit finishes the test.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;

/**
 * 错题测试MVP契约
 */
public interface NewTestContract {

    interface Model extends BaseMarker {
    }

    interface View2 extends UiStateCallback {


        void showDifficulty(int difficulty);

        void showQuestionIndex(int currentIndex);

        void showQuestion(WordTable currentWord, boolean forceNext);

        void showCountdown(long l, int i);

        void showAppendDialog(int score);

        void showDialog(int type, String left, String right);

        void dismissDialog();

        /**
         * NewTestPresenter passes a delay of 100 ms, or 800 ms when it has just shown a combo.
         */
        void showFeedback(boolean b,long delay);
        void showWordList(ArrayList<WordTable> wordTables);

        void showReady();

        void showCombo(int combo);

        void showMessage(String type, boolean isSuccess);

        void updateTimer(long millisLeft, boolean showPlayImage);

        void setAnswerEnabled(boolean answerEnabled);

        void updateElapsed(long elapsed);

        void showLowTimeWarning();
    }

    abstract class Presenter extends WeakViewPresenter<View2> {


        abstract void onExit();

        abstract void moveToNext(boolean forceNext);

        abstract void stopTimer();

        abstract void enableAnswer();

        abstract void onPause();

        abstract void onResume();

        abstract void loadQuestions(int reviewCount, boolean clearData);

        abstract int getOffset();

        abstract int getRemainingCount();

        abstract String getProgressText();

        abstract void onAnswered(boolean isCorrect);


        abstract void prepareData();

        abstract void startTimer(int answTime);

    }
}
