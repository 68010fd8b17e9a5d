/*
 * Declares View2, the single page interface of the timed test; it extends UiStateCallback and
 * takes the commands for words, countdown, progress, rewards and the final result.
 */
package com.zaldarel.foreigners.module.learn.test;

import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.data.bean.table.WordTable;

/**
 * The timed word test after a lesson: each word is answered by picking its meaning before its
 * countdown runs out.
 */
public interface TestContract {

    interface View2 extends UiStateCallback {
        /**
         * includeCurrent tells whether total already counts the word just answered. TestPresenter
         * passes false when it resets to 0 and true right after a right answer.
         */
        void updateAwardCount(int total, boolean includeCurrent);

        void updateCorrectCount(int total, boolean includeCurrent);

        void setProgressDelayed(int progress, int max, long delayMillis);

        void showDurationLayout();

        void onFinishRequested();

        void sendAnswerDelayed(boolean isCorrect, long delayMillis);

        void onReady();

        void showRewardDelayed(boolean noAnim);

        void setLoadingVisible(boolean visible);

        void showStartView(boolean anim);

        void setReward(int money);

        void showWord(WordTable word);

        void setProgressValueDelayed(int progress, int total, long delayMillis);

        /**
         * time is the remaining countdown in ms. isShowTime false comes once, with time 0, when
         * the test ends.
         */
        void updateTimer(long time, boolean isShowTime);

        void submitAnswerDelayed(String answer, double recordTime, long delayMillis);

        void showScore(int score);

        /**
         * expPercent is a fraction from 0 to 1, not a percentage: TestPresenter passes
         * correctCount / total, so 7 of 10 right gives 0.7.
         */
        void showTestComplete(double expPercent, int correctCount, int total);

        void playRightAnimation(long delay);

        void onIdle(int reason);

        String getStudyDate();

        void disableAnswers();

        void showErrorBorder();

        void updateTotalTime(int time);

        void onCorrectTotal(int nowCorrectNum, int totalCorrectNum);
    }
}
