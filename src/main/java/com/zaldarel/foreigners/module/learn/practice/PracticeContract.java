/*
 * Declares the parts of a practice screen: a view that shows words, elapsed time and the final
 * result, an empty navigator marker, and an abstract presenter that extends WeakViewPresenter over
 * that view. The presenter is driven by first setting the practice parameters, then loading words,
 * then reporting each answer or asking for the next word. Its index, streak and total getters
 * supply the progress figures.
 */
package com.zaldarel.foreigners.module.learn.practice;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;

public interface PracticeContract {
    interface PracticeView extends UiStateCallback {
        void showWordDelayed(WordTable word, long delay);
        void onNoWordsAvailable();
        void showWordNow(WordTable word);
        void showResult(int accuracy, int studyScore, int totalStudyScore, int completedWords);
        void showElapsedTime(long time);
    }

    interface PracticeNavigator extends BaseMarker {

    }

    public abstract class PracticePresenter extends WeakViewPresenter<PracticeView> {
        abstract int getCurrentIndex();

        abstract int getCorrectStreak();

        abstract int getTotalCount();

        abstract void loadWords();

        abstract void recordAnswer(boolean correct);
        abstract void setPracticeParam(PracticeParam practiceParam);

        abstract void nextWord();
    }
}
