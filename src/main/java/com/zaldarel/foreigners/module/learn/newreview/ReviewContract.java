package com.zaldarel.foreigners.module.learn.newreview;

import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.data.bean.table.WordTable;

/**
 * The review stage of a lesson: the learned words come back one at a time and each is answered
 * by picking its meaning.
 */
public interface ReviewContract {

    interface ReviewView extends UiStateCallback {
        void onFinishRequested();

        void showWord(WordTable word);

        void playRewardAnimation(long delay, boolean continueNext);

        void openEnhanceMemory(int status);

        void onLoadingChanged(boolean isLoading);

        void onDataEmpty();

        void showReward(int rewardCount);

        void setProgressValues(int total, int current);

        void setProgressDelayed(int total, int current, long delay);

        void delayedNextWord(boolean continueNext, long delay);

        void onLearnComplete();

        void showWordDetail(WordTable word, boolean continueNext, boolean hasEnhance, String enhance);

        void proceedAfterDelay(long delay);
    }
}
