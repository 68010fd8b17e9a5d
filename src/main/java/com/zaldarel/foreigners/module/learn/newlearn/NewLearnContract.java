/*
 * Defines the contract between the new-word learning screen and its presenter. NewLearnView lists
 * the UI callbacks the presenter drives, such as opening word detail, playing audio, switching
 * learning step and starting the test. NewLearnPresenter lists the operations the view calls, and
 * is bound to that view through WeakViewPresenter. NewLearnExtraView adds no methods and only
 * extends BaseMarker.
 */
package com.zaldarel.foreigners.module.learn.newlearn;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;

public interface NewLearnContract {

    interface NewLearnExtraView extends BaseMarker {

    }

    /**
     * Its methods are called by the presenter. Several of them, such as onTimerTick,
     * onProgressUpdate and onAnswerResult, may be left empty by an implementation.
     */
    interface NewLearnView extends UiStateCallback {

        void openWordDetail(WordTable word);

        void onTimerTick(long lastset, boolean urgent);

        void onProgressUpdate(int click, int max, long startTime);

        void finishActivity();

        void updateWordLevel(int delta, int mode);

        void playNextWord();

        void showRewardProgress(int rightReward);

        void onPlayWordAudio(String wordName, boolean playSlow);

        void refreshPreviousWord();

        void returnToStudyActivity(long delayMillis);

        void showTestStart();

        void onAnswerResult(int right, int wrong);

        void continueAfterDelay(boolean showReward, long delayMillis);

        void switchToLearnType(WordTable word);

        void showWordDialog(WordTable word);

        void cancelSearch();
    }


    /**
     * Its abstract methods have no access modifier, so they are package-private: only classes in
     * this package can implement or call them.
     */
    abstract class NewLearnPresenter extends WeakViewPresenter<NewLearnView> {

        /**
         * The fragment reads this to fill the previous-word card and to open detail. A null return
         * hides the card.
         */
        abstract WordTable getPreviousWord();

        abstract void setLearnStep(int step);

        abstract void onFirstStepDone();

        abstract void onSecondStepDone();

        abstract void onThirdStepDone();

        abstract void stopPlayback();

        abstract void logAction(String action);

        abstract void logEvent(int typeLearnLog);

        abstract String getProgressText();

        abstract void onProgress(int click, int max);


        abstract WordTable getLastLearnedWord();

        abstract ArrayList<WordTable> getLearnWordList();

        abstract boolean isFinished();

        abstract void setSectionNum(int num);

        abstract void selectLevel(String level);

        abstract int getStudyCount();


        abstract void moveToNextWord(boolean playReward);

        abstract void setSoundEnabled(boolean soundEnabled);

        abstract void searchWord(String word);

        abstract void onSearchCancel();
    }
}
