package com.zaldarel.foreigners.module.learn.exercise;

import android.text.TextUtils;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one review for NewExerciseFragment: loads the words of the ExerciseParam, gives each an
 * exercise type from the pattern, asks them in turn and asks a wrong word again a few questions
 * later. A wrong answer costs one HP unless HP is unlimited. When every word has been answered
 * right the right words leave the local review list and the complete page is shown.
 */
public class ExercisePresenter extends ExerciseContract.ExercisePresenter {

    // A wrong word comes back after this many other questions.
    private static final int RETRY_GAP = 3;
    private static final int HINT_DELAY = 10;
    // Milliseconds the answer feedback stays before the next question.
    private static final long NEXT_DELAY = 800;
    private static final ExerciseType[] ALL_TYPES = {ExerciseType.WORD_SELECT_EXPLAIN,
            ExerciseType.EXPLAIN_SELECT_WORD, ExerciseType.AUDITION_SELECT_WORD, ExerciseType.AUDITION_SPELL_WORD};

    private ExerciseParam param;
    private final ArrayList<WordTable> queue = new ArrayList<>();
    private WordTable currentWord;
    private WordTable previousWord;
    private final CompleteInfo completeInfo = new CompleteInfo();
    private int totalCount;
    private int doneCount;
    private int serialRight;
    // false once the current question had a wrong pick, else null.
    private Boolean currentResult;
    private boolean answered;
    private boolean finished;
    private boolean reviewing;
    private boolean paused;
    private int pronounceType;
    private float hp;
    private int maxHp;
    private long startTime;
    private long studyTime;
    private final StringBuilder steps = new StringBuilder();
    private Disposable hintTimer;

    @Override
    public void onViewAttached() {
    }

    @Override
    void startWithParams(ExerciseParam param) {
        this.param = param;
        if (param == null || param.exerciseWordList == null) {
            return;
        }
        submitAnswer();
        getView().showLoading(true);
        WordRepository.getInstance().loadExerciseWords(param.exerciseWordList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        buildQueue(wordTables);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().showLoading(false);
                            ToastUtils.showShort("加载数据失败");
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void buildQueue(List<WordTable> wordTables) {
        if (getView() == null) {
            return;
        }
        getView().showLoading(false);
        queue.clear();
        int i = 0;
        for (WordTable word : wordTables) {
            word.exerciseType = typeFor(i++);
            queue.add(word);
        }
        // The first batch of a plan opens with one puzzle of up to four words.
        if (param.mAddSupperzzlePattern && param.mExercisePatternType == ExerciseParam.ExercisePatternType.ALL
                && queue.size() >= 2) {
            // The board shows the puzzle word and its supperzzleList, so the first word stands as a copy.
            WordTable puzzle = queue.get(0).clone();
            puzzle.exerciseType = ExerciseType.WORD_EXPLAIN_SUPPERZZLE;
            puzzle.supperzzleList = new ArrayList<>(queue.subList(1, Math.min(4, queue.size())));
            queue.add(0, puzzle);
        }
        totalCount = wordTables.size();
        if (queue.isEmpty()) {
            getView().showLoading();
            return;
        }
        startTime = System.currentTimeMillis();
        nextQuestion();
    }

    private ExerciseType typeFor(int index) {
        if (param.mExercisePatternType == null || param.mExercisePatternType == ExerciseParam.ExercisePatternType.ALL) {
            return ALL_TYPES[index % ALL_TYPES.length];
        }
        return ExerciseType.valueOf(param.mExercisePatternType.name());
    }

    private void nextQuestion() {
        stopHintTimer();
        if (queue.isEmpty()) {
            finishExercise();
            return;
        }
        previousWord = currentWord != null && currentWord.exerciseType != ExerciseType.WORD_EXPLAIN_SUPPERZZLE
                ? currentWord : null;
        currentWord = queue.remove(0);
        currentResult = null;
        answered = false;
        if (getView() != null) {
            getView().showWordDetail(currentWord);
            startHintTimer();
            if (param.mShowRightCount) {
                getView().showRightCount(currentWord.rightNum, 0);
            }
        }
    }

    /**
     * Applies the result of the current question: a right word is done, a wrong one is asked
     * again with the next exercise type.
     */
    @Override
    boolean applyAnswer(boolean right) {
        WordTable word = currentWord;
        if (word == null || word.exerciseType == ExerciseType.WORD_EXPLAIN_SUPPERZZLE) {
            return false;
        }
        if (right) {
            if (completeInfo.addRightId(word.word_id)) {
                word.rightNum++;
            }
            doneCount++;
            serialRight++;
            if (getView() != null && serialRight > 1) {
                getView().showWordIndex(serialRight);
            }
        } else {
            completeInfo.addErrorId(word.word_id);
            word.exerciseError = true;
            serialRight = 0;
            if (param.mExercisePatternType == null || param.mExercisePatternType == ExerciseParam.ExercisePatternType.ALL) {
                word.exerciseType = ALL_TYPES[(indexOf(word.exerciseType) + 1) % ALL_TYPES.length];
            }
            queue.add(Math.min(RETRY_GAP, queue.size()), word);
        }
        return right;
    }

    private int indexOf(ExerciseType type) {
        for (int i = 0; i < ALL_TYPES.length; i++) {
            if (ALL_TYPES[i] == type) {
                return i;
            }
        }
        return 0;
    }

    private void finishExercise() {
        if (finished) {
            return;
        }
        finished = true;
        saveProgress();
        // The day's review (the plan's groups) counts its words.
        if (param.mCompletePageType == ExerciseParam.CompletePageType.EBBINGHAUS_LIST) {
            ForeignersApp.currentUser.last_course.review_today += param.exerciseWordList.size();
            CourseDao.updateTodayProgress(ForeignersApp.currentUser.last_course);
        }
        // The day's star goes to the server as 1 with the crown and star (course finished), else 2.
        if (param.mReportExerciseStarType != null && param.mReportExerciseStarType != ExerciseParam.ReportExerciseStarType.NONE) {
            String date = TextUtils.isEmpty(param.mExerciseStarDate)
                    ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : param.mExerciseStarDate;
            int star = param.mReportExerciseStarType == ExerciseParam.ReportExerciseStarType.CROWN_AND_STAR ? 1 : 2;
            ForeignersApiService.INSTANCE.reportPracticeStar(date, star, param.isBuka ? 1 : 0)
                    .subscribeOn(Schedulers.io()).subscribe(emptyObserver());
        }
        // A drill reports its unit's stars from the accuracy, on the thresholds a unit's result page uses.
        if (param.mReportInfoType == ExerciseParam.ReportInfoType.SPECIAL_EXERCISE) {
            double accuracy = completeInfo.getAccuracy() * 100;
            int star = accuracy >= 85 ? 3 : accuracy >= 60 ? 2 : accuracy >= 40 ? 1 : 0;
            ForeignersApiService.INSTANCE.reportUnitStar(ForeignersApp.currentUser.last_course.course_id, param.mReportUnitExerciseStar.getUnitId(),
                    star, param.mReportUnitExerciseStar.getExerciseType()).subscribeOn(Schedulers.io()).subscribe(emptyObserver());
        }
        if (getView() != null) {
            getView().showCompleteDialog(500, completeInfo);
        }
    }

    /**
     * Reports are not tied to the view, so leaving the page does not cancel them.
     */
    private Observer<RespData> emptyObserver() {
        return new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(RespData respData) {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /******************************************HP*****************************************************/
    /**
     * Reloads HP and shows it; the mask covers the page while HP is used up.
     */
    @Override
    void submitAnswer() {
        maxHp = MembershipManager.getInstance().getDailyVideoLimit();
        hp = PropertyManager.getInstance().getHpCount(maxHp);
        if (maxHp != -1 && MembershipManager.getInstance().getSetimeMillis() > 0) {
            maxHp = -1;
        }
        if (getView() != null) {
            getView().showScore(hp, maxHp);
            getView().setHpMaskTouchEnabled(maxHp != -1 && hp < 1);
        }
    }

    /**
     * True while HP is unlimited, so nothing is recovered or spent.
     */
    @Override
    boolean isTestMode() {
        return maxHp == -1;
    }

    /**
     * Credits the HP recovered since the stored start, one point per period of
     * getDailyTaskLimit() minutes; with showDialog the recover dialog tells how many came back.
     */
    @Override
    void setWordFavorite(boolean showDialog) {
        int lastTime = PropertyManager.getInstance().getHpRecoverStart();
        int delay = MembershipManager.getInstance().getDailyTaskLimit() * 60;
        if (maxHp == -1 || lastTime <= 0 || delay <= 0) {
            return;
        }
        int count = ((int) (System.currentTimeMillis() / 1000) - lastTime) / delay;
        if (count <= 0) {
            return;
        }
        hp = Math.min(maxHp, hp + count);
        PropertyManager.getInstance().setHpRecoverStart(hp >= maxHp ? 0 : lastTime + count * delay);
        PropertyManager.getInstance().setHpCount(hp);
        PropertyManager.getInstance().reportPropHp(hp);
        if (getView() != null) {
            getView().showScore(hp, maxHp);
            getView().setHpMaskTouchEnabled(hp < 1);
            if (showDialog) {
                getView().showProgress(count);
            }
        }
    }

    private void consumeHp() {
        if (maxHp == -1 || hp < 1) {
            return;
        }
        hp--;
        PropertyManager.getInstance().setHpCount(hp);
        PropertyManager.getInstance().reportPropHp(hp);
        if (PropertyManager.getInstance().getHpRecoverStart() == 0) {
            PropertyManager.getInstance().setHpRecoverStart((int) (System.currentTimeMillis() / 1000));
        }
        if (getView() != null) {
            getView().showScore(hp, maxHp);
            if (hp < 1) {
                getView().setHpMaskTouchEnabled(true);
                getView().showEmptyList();
            }
        }
    }

    /******************************************type fragment calls*****************************************************/
    /**
     * The question is done. It counts right only when no wrong pick came before; the next
     * question follows after the feedback pause plus delay milliseconds.
     */
    @Override
    void finishQuestion(boolean right, long delay) {
        stopHintTimer();
        if (finished || currentWord == null || answered) {
            return;
        }
        if (!right) {
            markCurrentWrong();
        }
        answered = true;
        applyAnswer(currentResult == null);
        disposables.add(Observable.timer(NEXT_DELAY + delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        nextQuestion();
                    }
                }));
    }

    /**
     * A wrong pick: the word counts as wrong and costs one HP, once per question. The question
     * stays so it can be answered again.
     */
    @Override
    void recordWrongPick() {
        markCurrentWrong();
    }

    private void markCurrentWrong() {
        if (currentWord == null || Boolean.FALSE.equals(currentResult)) {
            return;
        }
        currentResult = false;
        consumeHp();
    }

    /**
     * One word of the puzzle was placed; the puzzle ends when finish is true.
     */
    @Override
    void saveWordResult(WordTable word, boolean right, boolean finish) {
        if (word != null) {
            if (right) {
                completeInfo.addRightId(word.word_id);
            } else {
                completeInfo.addErrorId(word.word_id);
            }
        }
        if (finish) {
            currentResult = null;
            nextQuestion();
        }
    }

    /**
     * A word searched in the dialog while it is being asked counts as wrong.
     */
    @Override
    void markWordWrong(String word) {
        if (currentWord != null && word.equalsIgnoreCase(currentWord.name)) {
            currentResult = false;
        }
    }

    /**
     * Keeps the step codes the type fragments report for the run's log.
     */
    @Override
    void appendStep(String step) {
        steps.append(step);
    }

    @Override
    void reportNewStep(int step) {
        ForeignersApiService.INSTANCE.reportNewStep(step).subscribeOn(Schedulers.io()).subscribe(emptyObserver());
    }

    @Override
    void setPronounceType(int pronounceType) {
        this.pronounceType = pronounceType;
    }

    @Override
    void playWordAudio() {
        if (currentWord == null || currentWord.exerciseType == ExerciseType.WORD_EXPLAIN_SUPPERZZLE) {
            return;
        }
        AudioPlayer.getInstance(null).play(pronounceType == 0 ? currentWord.getAMAudio() : currentWord.getENAudio(), 1);
    }

    /**
     * After HINT_DELAY seconds without an answer the free count is shown beside the question.
     */
    private void startHintTimer() {
        hintTimer = Observable.timer(HINT_DELAY, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (getView() != null && !answered) {
                            getView().showWordId(getCurrentWordId());
                        }
                    }
                });
        disposables.add(hintTimer);
    }

    @Override
    void stopHintTimer() {
        if (hintTimer != null) {
            disposables.remove(hintTimer);
            hintTimer = null;
        }
    }

    @Override
    void continueAfterFirstClick() {
        resumeExercise();
    }

    @Override
    void startExercise() {
        paused = false;
        startTime = System.currentTimeMillis();
    }

    @Override
    void pauseExercise() {
        if (!paused && startTime > 0) {
            studyTime += System.currentTimeMillis() - startTime;
        }
        paused = true;
    }

    @Override
    void resumeExercise() {
        if (paused) {
            startTime = System.currentTimeMillis();
        }
        paused = false;
    }

    @Override
    void setAudioEnabled(boolean enabled) {
        if (enabled) {
            resumeExercise();
        } else {
            pauseExercise();
        }
    }

    /**
     * The exit dialog ends the run early; the words stay in the review list.
     */
    @Override
    void quitExercise(int wordCount, boolean complete) {
        finished = true;
        saveProgress();
        if (getView() != null) {
            getView().showLoading();
        }
    }

    @Override
    void setReviewMode(boolean reviewing) {
        this.reviewing = reviewing;
    }

    @Override
    boolean isReviewing() {
        return reviewing;
    }

    /**
     * The word is marked as not known, which counts it wrong; the card then shows it again.
     */
    @Override
    boolean isAnswerShown() {
        markCurrentWrong();
        return true;
    }

    @Override
    boolean isFinished() {
        return finished;
    }

    @Override
    boolean hasMoreWords() {
        return !queue.isEmpty();
    }

    @Override
    ArrayList<WordTable> getWordList() {
        return new ArrayList<>(queue);
    }

    @Override
    WordTable getCurrentWord() {
        return currentWord;
    }

    /**
     * The word asked before the current one, for the banner at the top.
     */
    @Override
    WordTable getPreviousWord() {
        return previousWord;
    }

    @Override
    int getWordRightCount(int index) {
        return index >= 0 && index < queue.size() ? queue.get(index).rightNum : 0;
    }

    /**
     * The progress put before the question title, e.g. "3/15".
     */
    @Override
    String getProgressText() {
        return Math.min(doneCount + 1, totalCount) + "/" + totalCount;
    }

    /**
     * The free deep-impression count shown beside the question; empty hides it.
     */
    @Override
    String getCurrentWordId() {
        int freeCount = PropertyManager.getInstance().getDeepImpressionCount();
        return freeCount > 0 ? String.valueOf(freeCount) : "";
    }

    /**
     * Right words leave the local review list, so the plan list shows only what is left.
     */
    @Override
    void saveProgress() {
        if (param == null) {
            return;
        }
        pauseExercise();
        if (param.reportListExercise && !TextUtils.isEmpty(completeInfo.rightIds)) {
            for (String id : completeInfo.rightIds.split(",")) {
                ExerciseWordDao.deleteExerciseWordById(id);
            }
        }
        AppLogger.verbose("exercise", "saveProgress right=" + completeInfo.rightIds + " error="
                + completeInfo.errorIds + " steps=" + steps + " time=" + studyTime);
    }
}
