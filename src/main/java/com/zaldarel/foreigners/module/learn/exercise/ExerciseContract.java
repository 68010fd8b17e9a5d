/*
 * Declares the contract for a word exercise screen, pairing an abstract presenter with the view it
 * drives and an empty listener marker. The presenter is bound to ExerciseView through its generic
 * parameter, and its methods cover the exercise session, checking answers, moving between words,
 * audio, favourites and saving progress. The view gets display callbacks for words, scores,
 * timers, page state and completion dialogs.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;

public interface ExerciseContract {
    /**
     * All of these abstract methods have package-private access, so a concrete presenter must be
     * declared in this package to override them. Code in other packages can see the class but
     * cannot call these methods. The generic argument ties whatever view the base class holds to
     * ExerciseView.
     */
    abstract class ExercisePresenter extends WeakViewPresenter<ExerciseView> {
        abstract void stopHintTimer();

        abstract void startExercise();
        abstract void pauseExercise();
        abstract void resumeExercise();
        abstract void setAudioEnabled(boolean enabled);

        abstract void submitAnswer();
        abstract void continueAfterFirstClick();
        abstract boolean isAnswerShown();
        abstract boolean isReviewing();
        abstract boolean isFinished();
        abstract boolean isTestMode();

        abstract ArrayList<WordTable> getWordList();
        abstract WordTable getCurrentWord();
        abstract WordTable getPreviousWord();
        abstract int getWordRightCount(int index);
        abstract void recordWrongPick();
        abstract void markWordWrong(String word);
        abstract void quitExercise(int wordCount, boolean complete);
        abstract void reportNewStep(int step);
        abstract void setPronounceType(int pronounceType);
        abstract void saveWordResult(WordTable word, boolean right, boolean finish);
        abstract void setReviewMode(boolean isReview);
        abstract void finishQuestion(boolean right, long delay);
        abstract void startWithParams(ExerciseParam param);

        abstract void setWordFavorite(boolean isFavorite);
        abstract void playWordAudio();

        abstract boolean hasMoreWords();
        abstract boolean applyAnswer(boolean right);
        abstract void appendStep(String step);

        abstract String getProgressText();
        abstract void saveProgress();
        abstract String getCurrentWordId();
    }

    /**
     * Extending UiStateCallback means an implementation must also supply that interface's
     * callbacks on top of the display methods listed here.
     */
    interface ExerciseView extends UiStateCallback {

        void showWord(WordTable word);
        void showWordDetail(WordTable currentWord);

        void showProgress(int progress);
        void showRemainingCount(int remaining);
        void showWordResult(WordTable wordTable);
        void showResultSummary(int correctCount, int resultIndex, long maxStudyTime);
        void showWordIndex(int index);
        void showRightCount(int rightNum, int tempRightIndex);
        void showScore(float right, int size);
        void showAnswerFeedback(String correctAnswer, boolean correct);
        void showStudyTime(long face, boolean isReviewing);
        void showConsumeDialog();
        void showTimer(boolean isRunning, long tempTime);
        void showWordId(String msg);
        void setHpMaskTouchEnabled(boolean enabled);
        void showPageState(int pageState, int currentIndex);
        void showCompleteDialog(long maxStudyTime, CompleteInfo completeInfo);
        void showExerciseComplete();
        /**
         * Unlike the presenter's boolean isFinished, this returns nothing, so it can only signal
         * the view and cannot be used to ask it for state.
         */
        void isFinished();
        void onViewAttached();

        void showEmptyList();
        void showLoading();
    }
    /**
     * No members are declared here, so an implementation needs only what BaseMarker requires.
     */
    interface ExerciseListener extends BaseMarker {
    }
}
