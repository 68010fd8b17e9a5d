/*
 * Pairs a page interface, View, which also takes UiStateCallback's callbacks, with an abstract
 * presenter typed on it through WeakViewPresenter. The presenter sends commands to the page
 * through View. The page reports what the user did through the presenter's package-private
 * methods, so both sides have to stay in this package.
 */
package com.zaldarel.foreigners.module.learn.newlearn;

import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.List;

/**
 * Contract of the card learning page (LearnFragment): the presenter walks the word list, the view
 * shows one word at a time with its guides, answers and progress.
 */
public interface LearnContract {

    /**
     * Every method here is a command from the presenter to the page. The ones with a delay
     * parameter (delayNextStudy, returnToTest, playRightAnimation, updateProgress) pass the wait
     * on to the page.
     */
    interface View extends UiStateCallback {

        void switchWordInfo(WordTable wordTable, boolean showLearnDetail);

        void setLoading(boolean loading);

        void showTestStart();

        void openWordDetail(WordTable wordTable, boolean showNext, boolean wrongGuide, boolean isWrongAnswer,
                            String floatingWindowText);

        void delayNextStudy(long delay);

        void finishPage();

        void returnToTest(boolean showAnimation, long delay);

        void cancelSearch();

        void showWordDialog(WordTable wordTable);

        void onLearnFinished();

        void showReward(int rewardHeightDp);

        void showNewWord(WordTable wordTable);

        void playRightAnimation(long delay, boolean statistics);

        void updateLearnCount(int count);

        void updateProgress(int currentProgress, int total, long delay);

        boolean onBackPress();

        void setProgressMax(int progress, int max);

        void setTestMode(boolean testMode);
    }

    /**
     * The abstract members are package-private, so only classes in this package can implement or
     * call them.
     */
    abstract class LearnPresenter extends WeakViewPresenter<View> {

        /**
         * getCurrentWord, getPreviousWord and getWordList let the page read words by the
         * presenter's position, without keeping its own copy of the list.
         */
        abstract WordTable getCurrentWord();

        abstract WordTable getPreviousWord();

        //当前词之后还要学的词
        abstract List<WordTable> getWordList();

        abstract void nextWord(boolean showAnimation);

        abstract void deleteCurrentWord();

        /**
         * These are callbacks from the page. onWordShown and onWordVideoPrepared report how far
         * the display has got, while onAnswerFinished and onUnfamiliar carry the user's response.
         */
        abstract void onWordShown();

        abstract void onWordVideoPrepared();

        abstract void onAnswerFinished(boolean firstClick);

        abstract void onUnfamiliar();

        abstract void onViewHidden();

        //引导
        abstract boolean isFirstGuideWord();

        abstract boolean isSecondGuideWord();

        abstract boolean isUnfamiliarGuideWord();

        abstract void onFirstGuideShown();

        abstract boolean canShowErrorGuide();

        abstract boolean isHeaderHidden();

        abstract boolean isActionHidden();

        //学习行为记录
        abstract void appendAction(String action);

        /**
         * reportStep and searchWord pass page events on to the presenter, beside appendAction's
         * action record.
         */
        abstract void reportStep(String step);

        abstract void searchWord(String word, int type);
    }
}
