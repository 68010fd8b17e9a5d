/*
 * Runs a timed multiple-choice test on the main thread. loadData keeps the lesson words that have
 * answer options, resets the counters and shows the start view; then each showNextWord call shows
 * one word and starts a countdown. The countdown is a tick posted every 100 ms on a main-looper
 * Handler. onAnswered and onTimeUp share the answered flag, so only the first of the two settles a
 * word. Both stop the tick and ask the view to send the answer a second later. After the last word
 * finishTest reports the score, and destroy stops the tick and clears the load subscriptions.
 */
package com.zaldarel.foreigners.module.learn.test;

import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.module.learn.StudyConstants;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the timed test on the lesson's words (StudyConstants.studyWords). Each word has
 * QUESTION_TIME ms; running out counts as a wrong answer. The score is the share of right answers
 * out of 100.
 */
public class TestPresenter extends WeakViewPresenter<TestContract.View2> {
    /** Time for one word, in ms. */
    static final long QUESTION_TIME = 12000;
    /**
     * Countdown step in ms: with QUESTION_TIME 12000 a word gets 120 ticks before its time is up.
     */
    private static final long TICK = 100;

    private final List<WordTable> words = new ArrayList<>();
    /**
     * Bound to the main looper, so tick and its updateTimer calls run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no word shown yet. showNextWord increments before reading, so its first call shows
     * word 0.
     */
    private int index = -1;
    private int correctCount;
    private long remaining;
    private boolean timerRunning;
    /**
     * Set once the current word is settled by an answer or by the timeout, so whichever comes
     * second is ignored; cleared when the next word is shown.
     */
    private boolean answered;
    private long enterTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends a tick that runs after stopTimer or pauseTimer cleared the flag.
            if (!timerRunning) {
                return;
            }
            remaining -= TICK;
            TestContract.View2 view = getView();
            // Without a view the tick is not posted again, so the countdown halts while
            // timerRunning stays true.
            if (view == null) {
                return;
            }
            // remaining is clamped to 0 before onTimeUp, so resumeTimer, which needs remaining >
            // 0, cannot restart a finished countdown.
            if (remaining <= 0) {
                remaining = 0;
                view.updateTimer(0, true);
                onTimeUp();
            } else {
                view.updateTimer(remaining, true);
                handler.postDelayed(this, TICK);
            }
        }
    };

    @Override
    public void onViewAttached() {
    }

    /**
     * Builds the answer options of the lesson words off the main thread, then shows the start view.
     */
    public void loadData() {
        final List<WordTable> source = new ArrayList<>();
        if (StudyConstants.studyWords != null) {
            source.addAll(StudyConstants.studyWords);
        }
        if (getView() != null) {
            getView().setLoadingVisible(true);
        }
        // buildReviewInfos runs on the io scheduler and its result comes back on the main thread.
        // The subscription goes into disposables, which destroy clears.
        Observable.fromCallable(() -> WordRepository.getInstance().buildReviewInfos(source))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> list) {
                        words.clear();
                        // Because of this filter, words.size() counts only askable words, and
                        // progress and score use that count.
                        for (WordTable word : list) {
                            // A word without options cannot be asked.
                            if (word.reviewInfo != null && word.reviewInfo.mEnglishAnswers != null
                                    && word.reviewInfo.mEnglishAnswers.size() > 0) {
                                words.add(word);
                            }
                        }
                        TestContract.View2 view = getView();
                        if (view == null) {
                            return;
                        }
                        view.setLoadingVisible(false);
                        // When no word can be asked, including when there are no lesson words at
                        // all, the page ends instead of showing an empty test.
                        if (words.isEmpty()) {
                            view.onFinishRequested();
                            return;
                        }
                        resetCounters(view);
                        view.onReady();
                        view.showStartView(true);
                    }

                    // A failed build ends the page the same way an empty result does.
                    @Override
                    public void onError(Throwable e) {
                        TestContract.View2 view = getView();
                        if (view != null) {
                            view.setLoadingVisible(false);
                            view.onFinishRequested();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Leaves words as they are; only the position and the counters restart, and the view is shown
     * progress 0 of words.size().
     */
    private void resetCounters(TestContract.View2 view) {
        index = -1;
        correctCount = 0;
        view.updateCorrectCount(0, false);
        view.updateAwardCount(0, false);
        view.showScore(0);
        view.setProgressDelayed(0, words.size(), 0);
    }

    /**
     * Shows the next word and starts its countdown, or ends the test after the last one.
     */
    public void showNextWord(boolean lastCorrect) {
        TestContract.View2 view = getView();
        if (view == null) {
            return;
        }
        index++;
        // Reached by the call that follows the last word's answer.
        if (index >= words.size()) {
            finishTest(view);
            return;
        }
        // Cleared before the timer starts, so the new word's answer or timeout is accepted.
        answered = false;
        view.showWord(words.get(index));
        startTimer(QUESTION_TIME);
    }

    private void finishTest(TestContract.View2 view) {
        stopTimer();
        int total = words.size();
        // Integer division rounds down: 7 of 9 right gives 700 / 9 = 77.
        int score = total == 0 ? 0 : correctCount * 100 / total;
        view.updateTimer(0, false);
        view.showScore(score);
        view.onCorrectTotal(correctCount, total);
        // The same ratio as a double: 7 of 9 gives about 0.78.
        view.showTestComplete(total == 0 ? 0 : correctCount * 1.0 / total, correctCount, total);
    }

    public void onAnswered(boolean isRight) {
        TestContract.View2 view = getView();
        // Ignores a second answer to the same word, an answer before the first word, and an answer
        // after the timeout has already settled the word.
        if (view == null || answered || getCurrentWord() == null) {
            return;
        }
        answered = true;
        // Stopping here removes a pending tick, so onTimeUp cannot also fire for an answered word.
        stopTimer();
        view.disableAnswers();
        if (isRight) {
            correctCount++;
            view.updateCorrectCount(correctCount, true);
            view.playRightAnimation(0);
            // The reward equals the running count of right answers, so the third right word sets
            // 3.
            view.setReward(correctCount);
        } else {
            view.showErrorBorder();
        }
        // index + 1 counts the word just settled: after the first word the progress becomes 1 of
        // words.size(), 300 ms later.
        view.setProgressDelayed(index + 1, words.size(), 300);
        view.sendAnswerDelayed(isRight, 1000);
    }

    private void onTimeUp() {
        TestContract.View2 view = getView();
        // Stopped before the checks, so the countdown ends even when the view is gone.
        stopTimer();
        if (view == null || answered) {
            return;
        }
        answered = true;
        view.disableAnswers();
        view.showErrorBorder();
        view.setProgressDelayed(index + 1, words.size(), 300);
        view.sendAnswerDelayed(false, 1000);
    }

    /**
     * The word detail is open: the countdown waits until the next word.
     */
    public void onWordDetailShown() {
        // stopTimer leaves remaining as it is, so a later resumeTimer on an unanswered word
        // continues from there.
        stopTimer();
    }

    private void startTimer(long time) {
        // Removing the pending tick first keeps a single tick chain; two chains would count the
        // word down twice as fast.
        handler.removeCallbacks(tick);
        remaining = time;
        timerRunning = true;
        if (getView() != null) {
            getView().updateTimer(remaining, true);
        }
        handler.postDelayed(tick, TICK);
    }

    private void stopTimer() {
        timerRunning = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Keeps remaining: a pause at 4300 ms left resumes from 4300.
     */
    public void pauseTimer() {
        if (timerRunning) {
            timerRunning = false;
            handler.removeCallbacks(tick);
        }
    }

    /**
     * Continues the countdown of an unanswered word that was paused.
     */
    public void resumeTimer() {
        if (!timerRunning && !answered && remaining > 0 && getCurrentWord() != null) {
            timerRunning = true;
            // The shown time first changes on the next tick, 100 ms later.
            handler.postDelayed(tick, TICK);
        }
    }

    /**
     * "1" the user went on to the spelling exercise, "2" the user takes the test again.
     */
    public void reportCompleteAction(String action) {
        // Each action value gives its own event label, because the label is the fixed prefix
        // followed by the action.
        MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "测试完成_" + action);
    }

    /**
     * Starts the test again from the word at position from.
     */
    public void restart(int from) {
        TestContract.View2 view = getView();
        if (view == null) {
            return;
        }
        stopTimer();
        // resetCounters sets index to -1; the next line replaces it.
        resetCounters(view);
        // from is the 0-based position of the first word to ask, so the next showNextWord lands on
        // it. A from of 0 or less starts at the first word. A from past the end makes the next
        // showNextWord finish the test at once: with 3 words, from 5 sets index 4, the next call
        // moves it to 5, and 5 >= 3 ends the test.
        index = Math.max(-1, from - 1);
        view.showStartView(false);
    }

    public WordTable getCurrentWord() {
        if (index >= 0 && index < words.size()) {
            return words.get(index);
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, so changes on either side are shared with the test.
     */
    public List<WordTable> getWords() {
        return words;
    }

    /**
     * The test page became visible: the time spent on it is counted from here.
     */
    public void enterPage() {
        // Records the start time and resets the view's total time to 0 at the same moment.
        enterTime = System.currentTimeMillis();
        if (getView() != null) {
            getView().updateTotalTime(0);
        }
    }

    public void destroy() {
        // The tick chain stops first, so no further tick reaches the view.
        stopTimer();
        if (disposables != null) {
            disposables.clear();
        }
    }
}
