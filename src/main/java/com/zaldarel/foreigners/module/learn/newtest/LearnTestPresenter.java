/*
 * Runs a timed word test for one section: it loads the section's study records, loads their words
 * in a batch (and one by one for any the batch missed), attaches generated questions, then shows
 * questions one at a time, scoring each answer against a pass mark. Answers update the shared
 * right and wrong word-id sets, the running score, a streak counter and local study records. When
 * the queue runs out, or the score passes once practice questions have been added, finishRound
 * saves and reports the results and updates plan tasks, goals, difficulty history and points.
 * loadQuestions must run before prepareData, and onViewAttached must run first of all, because it
 * creates the lists and the timer.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.data.bean.NewSentence2;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.SecondQuestion;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.bean.table.TestErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.SecondQuestionDao;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyInfoDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.TestErrorWordDao;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.StudyConstants;
import com.zaldarel.foreigners.module.learn.newtest.data.Difficulty;
import com.zaldarel.foreigners.module.learn.newtest.data.Question;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.StepReporter;
import com.zaldarel.foreigners.util.TickTimer;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Presenter state is kept across the loading callbacks, the answer handlers and finishRound, so
 * every list here belongs to one test session.
 */
public class LearnTestPresenter extends NewTestContract.Presenter {
    /**
     * The section's pending study records; the loading steps remove entries from this list as
     * words arrive, and the list becoming empty is the signal to build the queue.
     */
    private List<BookStudyRecord> records;
    //  已测试的正确的和错误的
    private Set rightWords = new HashSet<>();
    /**
     * A word id sits in at most one of rightWords and errorWords, because each answer moves the id
     * out of the other set, so the latest answer decides.
     */
    private Set errorWords = new HashSet<>();
    /**
     * One entry per distinct loaded word; the question queue is built from copies of these.
     */
    private ArrayList<WordTable> originWordTables;
    /**
     * The question queue that index walks; practice copies are appended to it, so its size can
     * pass 10.
     */
    private ArrayList<WordTable> wordTables;
    /**
     * Scored questions generated in loadQuestions and attached to the queue by fillQuestionQueue.
     */
    private List<Question> questions;
    private WordTable currentWord;
    private TickTimer countDownTimer;
    /**
     * Taken from the last loaded record and sent by reportLearnProgress; if it is empty, that
     * report is skipped.
     */
    private String lastWordId;
    // 上一次向服务器提交进度的单词的id

    private long startQuestionTime = 0;
    /**
     * Position in wordTables; once it leaves the valid range, showNextQuestion ends the round or
     * offers extra practice.
     */
    private int index = 0;
    private int questionSize = 0;
    /**
     * Count of answered questions, used only for the progress text; fillQuestionQueue resets it to
     * zero.
     */
    private int doneSize = 0;

    private int sectionNumber;
    // 关卡
    private boolean startReview;
    /**
     * Counts timer ticks since the last start, so work done every 50 ticks runs at a fixed
     * spacing.
     */
    private int lastTimerSecond = 1;

    /**
     * Onboarding stage read from preferences; stages 1 and 2 lower the pass mark.
     */
    private int experienceStep = 0;

    private int testRate = 0; //测试得分
    private int passRate = 70; // 合格分数
    /**
     * Length of the current streak of right answers; any wrong answer sets it back to 0.
     */
    private int rightCount = 0;
    /**
     * Time left as sampled every 50 ticks; startTimer(0) resumes from it, so a resume can go back
     * by up to 49 ticks.
     */
    private long recordLeftTime = 0;
    private boolean testSpell = true, testSentence = true;

    @Override
    public void onViewAttached() {
        // Resets the shared error list for this test, reads the spell and sentence toggles and
        // onboarding stage, and builds the lists and timer that the other methods expect to exist.
        testSpell = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_LEARN_SPELL_KEY", true);
        testSentence = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_LEARN_SENTENCE_KEY", true);
        StudyConstants.errorTestWords = new ArrayList<>();
        experienceStep = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if (experienceStep == 1 || experienceStep == 2) {
            passRate = 40;
        }
        originWordTables = new ArrayList<>();
        wordTables = new ArrayList<>();
        countDownTimer = new TickTimer(0, 20) {
            @Override
            public void onTick(long time) {
                lastTimerSecond++;
                if (getView() != null) {
                    // On every 50th tick the time left is stored for a later resume, and the
                    // low-time warning fires if fewer than 5 seconds remain; the timer display
                    // updates on every tick.
                    if (lastTimerSecond % 50 == 0) {
                        int second = (int) (time / 1000);
                        recordLeftTime = time;
                        if (second < 5) {
                            getView().showLowTimeWarning();
                        }
                    }
                    getView().updateTimer(time, true);
                }

            }

            @Override
            public void onFinish() {
                // When time runs out the display is zeroed; scoring the timeout as an answer is
                // left to the view.
                stopTimer();
                lastTimerSecond = 1;
                getView().updateTimer(0, true);
            }
        };
    }

    @Override
    void onAnswered(boolean right) {
        // Ignores answers that come before any question is shown.
        if (currentWord == null) return;

        // The timer is stopped first, so it cannot finish while this answer is being recorded.
        stopTimer();
        doneSize++;

        StudyPlanManager.getInstance().addMasterProgress(1, 1);
        if (right) {
            rightCount++;
            // A right answer moves the word id from errorWords to rightWords, adds the question's
            // score to testRate and extends the streak; for example, at difficulty 3 a right hard
            // question adds 15.
            if (errorWords.contains(currentWord.word_id))
                errorWords.remove(currentWord.word_id);
            rightWords.add(currentWord.word_id);
            WordRepository.getInstance().recordRightAnswer20(currentWord);
            testRate += currentWord.testQuestion.score;
        } else {
            // A wrong answer breaks the streak, moves the id into errorWords and saves the word
            // with a timestamp to the error-word table.
            rightCount = 0;
            if (rightWords.contains(currentWord.word_id))
                rightWords.remove(currentWord.word_id);
            errorWords.add(currentWord.word_id);
            currentWord.add_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
            ErrorWordDao.saveErrorWord(new ErrorWordTable(currentWord));
        }
        // The right count is re-read after recordRightAnswer20, so on a right answer it already
        // includes this one.
        currentWord.rightNum = WordRepository.getInstance().getRightCount(currentWord.word_id);
        currentWord.testQuestion.result = right;

        long now = System.currentTimeMillis();
        // Adds the answer to the local type-2 study record, with the time taken since
        // showNextQuestion set startQuestionTime.
        saveStudyInfo(2,
                currentWord.word_id,
                startQuestionTime,
                now - startQuestionTime,
                right);
        if (getView() != null) {
            long duration = 100L;
            // rightCount is above 0 only after a right answer, so the combo and the longer 800 ms
            // feedback delay appear only on right answers; otherwise feedback waits 100 ms.
            if (rightCount > 0) {
                getView().showCombo(rightCount);
                duration = 800L;
            }

            if (right) {
                getView().showDifficulty(testRate);
            }

            getView().showFeedback(false, duration);
        }
    }

    @Override
    public void startTimer(int duration) {
        if (countDownTimer != null) {
            lastTimerSecond = 1;
            // A duration of 0 resumes from the last sampled time left; any other value is whole
            // seconds, for example 15 gives 15000 ms.
            long millis = duration == 0 ? this.recordLeftTime : (duration * 1000);
            countDownTimer.startWithMillis(millis);
        }
    }

    @Override
    void prepareData() {
        // Appends extra practice copies after the main queue; every practice question scores 10,
        // so questionSize passes 10, and showNextQuestion then ends the round as soon as testRate
        // reaches passRate.
        List<Question> recordList = buildPracticeQuestions();
        List<WordTable> wordTableCopies = WordTableUtils.cloneWordTablesToSize(originWordTables, 5);
        WordTableUtils.attachQuestions(wordTableCopies, recordList);
        wordTables.addAll(wordTableCopies);
        questionSize = wordTables.size();
        // index is not reset, so the first practice question shown is the one at the current
        // index.
        showNextQuestion(false);
        if (getView() != null) {
            getView().showWordList(wordTables);
        }
    }

    @Override
    void enableAnswer() {
        getView().setAnswerEnabled(true);
    }

    @Override
    String getProgressText() {
        // Shows the number of the question in progress, capped at the total; with 10 questions,
        // doneSize 9 gives "10/10" and doneSize 10 also gives "10/10".
        if (doneSize + 1 > questionSize) {
            return questionSize + "/" + questionSize;
        } else {
            return (doneSize + 1) + "/" + questionSize;
        }
    }

    @Override
    int getRemainingCount() {
        return 0;
    }

    @Override
    int getOffset() {
        // The offset reported to the view is the pass mark, 70 normally or 40 during onboarding
        // stages 1 and 2.
        return passRate;
    }

    @Override
    public void onPause() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    @Override
    public void onResume() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    @Override
    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    void loadQuestions(int sectionNumber, boolean startReview) {
        // Does nothing without a logged-in user, or when the queue is already built, so a repeated
        // call cannot load the section twice.
        if (ForeignersApp.currentUser == null)
            return;

        if (wordTables.size() > 0) return;

        this.sectionNumber = sectionNumber;
        this.startReview = startReview;

        QuestionSelector selector = new QuestionSelector(testSpell, testSentence);
        // getDifficulty may first move the stored level up or down. Each branch writes scores into
        // the Difficulty constants, which are shared, and buildPracticeQuestions later overwrites
        // them. At every level, each count times the matching score sums to 100: 4×5+2×10+4×15,
        // 4×6+4×11+2×16, and 5×7+3×11+2×16.
        int difficulty = getDifficulty();
        if (difficulty == 3) {
            Difficulty.EASY.setScore(5);
            Difficulty.MEDIUM.setScore(10);
            Difficulty.HARD.setScore(15);
            questions = selector.generateQuestions(4, 2, 4);
        } else if (difficulty == 2) {
            Difficulty.EASY.setScore(6);
            Difficulty.MEDIUM.setScore(11);
            Difficulty.HARD.setScore(16);
            questions = selector.generateQuestions(4, 4, 2);
        } else {
            Difficulty.EASY.setScore(7);
            Difficulty.MEDIUM.setScore(11);
            Difficulty.HARD.setScore(16);
            questions = selector.generateQuestions(5, 3, 2);
        }

        // Starts the asynchronous loading chain: records, then words, then fillQuestionQueue.
        loadStudyRecords(sectionNumber);

        if (experienceStep == 1) {
            StepReporter.reportStep(5);
        }

    }

    private void loadStudyRecords(int sectionNumber) {
        StudyRecordRepository.INSTANCE.getLearnWordRecordsForSection(sectionNumber)
                .subscribe(new Observer<List<BookStudyRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading spinner and the disposable are handled only while a view is
                        // attached, so a detached presenter keeps no subscription here.
                        if (getView() != null) {
                            getView().showLoading(true);
                            disposables.add(d);
                        }
                    }

                    @Override
                    public void onNext(List<BookStudyRecord> entries) {
                        if (getView() != null) {
                            records = entries;

                            if (records != null && records.size() > 0) {
                                // The last record's word id is kept as the progress point sent to
                                // the server after a pass.
                                lastWordId = records.get(records.size() - 1).word_id;
                            }
                            // Runs only while the view is attached, so results that arrive after
                            // detach are dropped.
                            loadRecordsIfAny();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed record load only hides the spinner; no queue is built.
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadRecordsIfAny() {
        // With no records there is nothing to test, so the spinner is hidden and the view is left
        // without a queue.
        if (records == null || records.size() == 0) {
            if (getView() != null) {
                getView().showLoading(false);
            }
        } else {
            loadWords(records);
        }
    }

    private void loadWords(List<BookStudyRecord> bookStudyRecords) {
        // Loads all words in one call on the io scheduler and handles the result on the main
        // thread.
        WordRepository.getInstance().loadStudyWords(bookStudyRecords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        // bookStudyRecords is the same list as records, so removing loaded words
                        // here also shrinks records, which loadWord later counts down to empty.
                        originWordTables.addAll(wordTables);
                        // If the batch returned a word for every record, the queue is built at
                        // once.
                        if (originWordTables.size() == bookStudyRecords.size()) {
                            bookStudyRecords.clear();
                            fillQuestionQueue();
                        } else {
                            // Otherwise each loaded word takes its record out of the list, and
                            // every record still left is loaded one by one.
                            for (WordTable wt : originWordTables) {
                                for (BookStudyRecord br : bookStudyRecords) {
                                    if (wt.word_id.equals(br.word_id)) {
                                        bookStudyRecords.remove(br);
                                        break;
                                    }
                                }
                            }
                            loadRemainingWords(bookStudyRecords);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadRemainingWords(List<BookStudyRecord> bookStudyRecords) {
        for (BookStudyRecord br : bookStudyRecords) {
            loadWord(br);
        }
    }

    private void loadWord(BookStudyRecord br) {
        WordRepository.getInstance().loadStudyWord(br)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(WordTable wordTable) {
                        // A word is added only if it still has a pending record, so a duplicate or
                        // unexpected word is not added twice; the queue is built once the last
                        // pending record is gone.
                        if (removeMatchingRecord(wordTable)) {
                            originWordTables.add(wordTable);
                            if (records.size() == 0) {
                                fillQuestionQueue();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed word also leaves the pending list, so one failure cannot stall
                        // the countdown; if nothing loaded at all, the spinner is simply hidden.
                        records.remove(br);
                        if (records.size() == 0) {
                            if (originWordTables.size() > 0) {
                                fillQuestionQueue();
                            } else if (getView() != null) {
                                getView().showLoading(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void fillQuestionQueue() {
        // Builds the main queue from copies of the loaded words with the generated questions
        // attached, then resets the answered count and tells the view it is ready.
        List<WordTable> wordTableCopies = WordTableUtils.cloneWordTablesToSize(originWordTables, 10);
        WordTableUtils.attachQuestions(wordTableCopies, questions);
        wordTables.addAll(wordTableCopies);
        questionSize = wordTables.size();
        doneSize = 0;
        if (getView() != null) {
            getView().showLoading(false);
            getView().showReady();
        }

        if (getView() != null)
            getView().showWordList(wordTables);
    }

    private List<Question> buildPracticeQuestions() {
        QuestionSelector selector = new QuestionSelector(testSpell, testSentence);
        // Practice questions score 10 each regardless of level, and these settings overwrite the
        // level scores in the shared Difficulty constants.
        Difficulty.EASY.setScore(10);
        Difficulty.MEDIUM.setScore(10);
        Difficulty.HARD.setScore(10);
        return selector.generateQuestions(3, 2, 0);
    }

    private NewSentence pickConfuseSentence(String wordId) {
        // Picks a random sentence from the first other word that has any, to serve as a
        // distractor; returns null if no other word has sentences.
        for (int i = 0; i < originWordTables.size(); i++) {
            WordTable wordTable = originWordTables.get(i);
            if (!wordId.equals(wordTable.word_id)) {
                ArrayList<NewSentence> sentences = wordTable.newMoreSentences;
                if (sentences != null && sentences.size() > 0) {
                    return wordTable.newMoreSentences.get(new Random().nextInt(wordTable.newMoreSentences.size()));
                }
            }
        }

        return null;
    }

    // 从数据库获取第二个问题对应的数据
    private ArrayList<NewSentence2> loadSecondQuestions(String courseId, String wordId) {
        // Returns null when the database has no second-question row for this course and word.
        SecondQuestion sq = SecondQuestionDao.getSecondQuestion(courseId, wordId);
        if (sq != null) {
            return sq.newSentence2s;
        }
        return null;
    }

    @Override
    void moveToNext(boolean right) {
        // On a right answer the pending study infos are flushed in the background and index is
        // left as it is; only a wrong answer advances index before the next question is shown.
        if (right) {
            loadStudyInfoAsync();
        } else {
            index++;
        }
        showNextQuestion(right);
    }

    @Override
    public void onExit() {
        finishRound();
    }

    private void notifyProgress() {
        if (getView() != null) {
            // Offers the append dialog with the current score; accepting it leads to prepareData.
            getView().showAppendDialog(testRate);
        }

    }

    private void showNextQuestion(boolean right) {
        // Stamps the start time that onAnswered uses to measure how long the answer took.
        startQuestionTime = System.currentTimeMillis();
        if (this.index < 0 || this.index >= this.wordTables.size()) {
            // Past the end of the queue, a near miss on a main queue of at most 10 questions
            // offers extra practice; any other result finishes the round. With passRate 70, scores
            // 20 to 69 get the offer.
            if (testRate >= passRate - 50 && testRate < passRate && questionSize <= 10) {
                notifyProgress();
            } else {
                finishRound();
            }
            return;
        }

        // Once practice has been appended, the round ends as soon as the score reaches the pass
        // mark, even with questions left.
        if (testRate >= passRate && questionSize > 10) {
            finishRound();
            return;
        }

        currentWord = wordTables.get(index);
        if (currentWord != null) {
            if (getView() != null) {
                if (currentWord.newSentence2s == null || currentWord.newSentence2s.size() == 0) {
                    // Second-question data is loaded lazily the first time this word is shown.
                    currentWord.newSentence2s = loadSecondQuestions(ForeignersApp.currentUser.last_course.course_id, currentWord.word_id);
                }
                // 获取混淆的句子
                if (currentWord.newMoreSentences != null && currentWord.newMoreSentences.size() == 1) {
                    // A word with exactly one sentence gets a sentence from another word to
                    // confuse with.
                    currentWord.confuseSentences = pickConfuseSentence(currentWord.word_id);
                }
                getView().showQuestion(currentWord, right);
                startTimer();
            }
        }

    }

    private void startTimer() {
        if (countDownTimer != null) {
            lastTimerSecond = 1;
            // The question type's duration is multiplied by 850 to give milliseconds; a duration
            // of 10 gives 8500 ms.
            int duration = currentWord.testQuestion.type.getDuration() * 85 * 10;
            countDownTimer.startWithMillis(duration);
        }
    }

    // 结束了一轮答题
    private void finishRound() {
        // Flushes local study infos, reports this test's records and adds the score to the
        // three-score history before any pass or fail handling.
        loadStudyInfoAsync();
        saveTestRecords();
        saveScoreHistory(testRate);
        // With practice appended, only the questions up to the current index go to the shared
        // error list; otherwise the whole queue does.
        if (wordTables.size() > 10) {
            StudyConstants.errorTestWords.addAll(wordTables.subList(0, index));
        } else {
            StudyConstants.errorTestWords.addAll(wordTables);
        }

        if (testRate >= passRate) {
            reportTaskProgress(sectionNumber);
            updateExperienceStep();

            // Progress counts, today's goal, the course's today count, the learn-progress report
            // and the Ebbinghaus record update only on a pass outside review mode.
            if (!startReview) {
                StudyPlanManager.getInstance().addSeasonProgress(1, 1);
                StudyPlanManager.getInstance().addSeasonProgress(12, originWordTables.size());
                if (checkTaskReached(originWordTables.size())) {
                    saveErrorWords();
                }
                markGoalComplete();
                ForeignersApp.currentUser.last_course.test_today += originWordTables.size();
                CourseDao.updateTodayProgress(ForeignersApp.currentUser.last_course);
                reportLearnProgress();
                updateEbbinghausRecord();
            }

            // A full score of 100 adds one more plan progress step and doubles the points awarded.
            if (testRate == 100) {
                StudyPlanManager.getInstance().addSeasonProgress(2, 1);
                addMembershipPoints(2f);
            } else {
                addMembershipPoints(1f);
            }

            // A pass shows the score and a 2000 ms countdown; a fail shows a 100 ms countdown.
            if (getView() != null) {
                getView().showQuestionIndex(testRate);
                getView().showCountdown(2000, testRate);
            }
        } else {
            if (getView() != null) {
                getView().showCountdown(100, testRate);
            }
        }
    }

    private void reportLearnProgress() {
        // Needs a current course and a progress word id; without either there is nothing to
        // report.
        if (ForeignersApp.currentUser == null || ForeignersApp.currentUser.last_course == null || TextUtils.isEmpty(lastWordId)) {
            return;
        }
        StudyRecordLocalSource.markWordUnlearned(lastWordId);
        // The report is stored in preferences as "courseId,wordId,times" before the request and
        // cleared only when the server answers with code 1, so a failed report stays stored.
        PreferenceUtil.put(ForeignersApp.appContext,
                "REPORT_LEARN_PROGRESS",
                ForeignersApp.currentUser.last_course.course_id + ","
                        + lastWordId + ","
                        + ForeignersApp.currentUser.last_course.getTimes());

        ForeignersApiService.INSTANCE.reportProcess(ForeignersApp.currentUser.last_course.course_id,
                lastWordId,
                ForeignersApp.currentUser.last_course.getTimes() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RespData respData) {
                        if (respData != null && respData.code == 1) {
                            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_LEARN_PROGRESS", "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Skipped without a current course, since the queries are keyed by course id.
     */
    private void loadStudyInfoAsync() {
        if (ForeignersApp.currentUser == null || ForeignersApp.currentUser.last_course == null) {
            return;
        }

        // Reads and reports the study infos tagged 0, 81 and 82 on a separate thread, waiting one
        // second between each report.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                List<StudyInfoTable> infos = StudyInfoDao.getStudyInfosByTag(
                        ForeignersApp.currentUser.last_course.course_id,
                        0);
                if (infos != null) {
                    reportStudyInfo(null, 0, infos);
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                infos = StudyInfoDao.getStudyInfosByTag(ForeignersApp.currentUser.last_course.course_id, 81);
                if (infos != null) {
                    reportStudyInfo(null, 81, infos);
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                infos = StudyInfoDao.getStudyInfosByTag(ForeignersApp.currentUser.last_course.course_id, 82);
                if (infos != null) {
                    reportStudyInfo(null, 82, infos);
                }
            }
        });
        t.start();
    }

    private void updateExperienceStep() {
        // Moves the onboarding stage forward on a pass: 1 to 2, 2 to 3 (also clearing
        // MAKE_PLAN_SHOWED), and 3 or above to -1; stage 0 and negative stages stay as they are.
        int step = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if (step == 1) {
            PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 2);
        } else if (step == 2) {
            PreferenceUtil.put(ForeignersApp.appContext, "MAKE_PLAN_SHOWED", false);
            PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 3);
        } else if (step >= 3) {
            PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", -1);
        }
    }

    private void saveScoreHistory(int testRate) {
        // Keeps the last three scores as a comma-terminated list; for example, "80,90,70," plus 60
        // gives "90,70,60,", while "80," plus 60 gives "80,60,".
        String scoreHistory = (String) PreferenceUtil.get(ForeignersApp.appContext, "TEST_LEVEL_SCORE_KEY", "");
        String newRec = "";
        if (!TextUtils.isEmpty(scoreHistory)) {
            String[] scores = Arrays.stream(scoreHistory.split(","))
                    .filter(s -> !s.isEmpty()).toArray(String[]::new);
            if (scores.length < 3) {
                newRec = scoreHistory + testRate + ",";
            } else {
                newRec = scores[1] + "," + scores[2] + "," + testRate + ",";
            }
            PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_SCORE_KEY", newRec);
        } else {
            PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_SCORE_KEY", testRate + ",");
        }
    }

    //  将今天的学习记录设置为已完成目标
    private void markGoalComplete() {
        // Marks today's learn record as having met its goal, creating the record if it is missing.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        LearnRecordTable record = LearnRecordDao.getRecordByDate(today);
        if (record == null) {
            record = LearnRecordDao.createRecord(today);
        }

        // The first time today's goal is met, the date for the calendar animation is stored; the
        // first-completion date is also stored when no completed records exist yet.
        if (!record.is_complete_goal) {
            PreferenceUtil.put(ForeignersApp.appContext, "CALENDAR_VIEW_ANIM_DATE", record.test_date);
            // 设置第一次完成的测试日期
            long dateCount = LearnRecordDao.countCompletedRecords();
            if (dateCount == 0) {
                PreferenceUtil.put(ForeignersApp.appContext, "FIRST_COMPLETE_TEST_DATE", today);
            }
        }
        int first = (int) PreferenceUtil.get(ForeignersApp.appContext, "FIRST_COMPLETE_TEST_REPORT", 0);
        if (first == 0) {
            PreferenceUtil.put(ForeignersApp.appContext, "FIRST_COMPLETE_TEST_REPORT", 1);
        }

        record.is_complete_goal = true;
        // Adds this test's right and wrong word ids to today's record before saving it.
        applyWordIds(record, rightWords, errorWords);
        LearnRecordDao.updateRecord(record);
    }

    private void applyWordIds(LearnRecordTable record, Set rightWords, Set errorWords) {
        record.addNewRightIds(rightWords);
        record.addNewErrorIds(errorWords);
    }

    private void addMembershipPoints(float value) {
        int maxValue = MembershipManager.getInstance().getDailyVideoLimit();
        // Adds points up to the daily limit; reaching the limit also sets the recovery start to 0,
        // and the new total is both stored and reported.
        float hp = PropertyManager.getInstance().getHpCount(maxValue) + value;
        if (hp >= maxValue) {
            PropertyManager.getInstance().setHpRecoverStart(0);
            hp = maxValue;
        }

        PropertyManager.getInstance().setHpCount(hp);
        PropertyManager.getInstance().reportPropHp(hp);
    }

    private void reportTaskProgress(int sectionNumber) {
        if (sectionNumber > 0) {
            // Section-based tasks are capped at their targets: with sectionNumber 5, task 7 gets 1
            // and task 10 gets 3.
            int value = Math.min(sectionNumber, 1);
            StudyPlanManager.getInstance().setMasterTaskProgress(7, value);

            value = Math.min(sectionNumber, 3);
            StudyPlanManager.getInstance().setMasterTaskProgress(10, value);
        }


        // Unit-based tasks are updated only until task 28 is completed.
        if (!StudyPlanManager.getInstance().isTaskCompleted(28)) {
            int unitCount = countSectionUnits(sectionNumber);
            int value = Math.min(unitCount, 1);
            StudyPlanManager.getInstance().setMasterTaskProgress(12, value);
            value = Math.min(unitCount, 2);
            StudyPlanManager.getInstance().setMasterTaskProgress(28, value);
        }
    }

    private int countSectionUnits(int sectionNumber) {
        // Counts the distinct unit names among the sections that getSectionsFrom returns.
        HashMap<String, Integer> units = new HashMap<>();
        List<SectionTable> sections = SectionDao.getSectionsFrom(ForeignersApp.currentUser.last_course.course_id, sectionNumber);
        SectionTable lastSection = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id, sectionNumber + 1);
        if (sections != null && sections.size() > 0) {
            for (int i = 0; i < sections.size(); i++) {
                units.put(sections.get(i).unit_name, 0);
            }
        }

        int cnt = units.size();
        // If the next section is in one of those units, that unit is not counted, since it is not
        // finished; for example, units A, A, B with the next section in B give 1.
        if (lastSection != null && units.containsKey(lastSection.unit_name)) {
            cnt--;
        }

        return Math.max(0, cnt);
    }

    private int getDifficulty() {
        int difficulty = (int) PreferenceUtil.get(ForeignersApp.appContext, "TEST_LEVEL_KEY", 1);
        long date = (long) PreferenceUtil.get(ForeignersApp.appContext, "TEST_LEVEL_UPDATE_TIME_KEY", 0L);
        String text = (String) PreferenceUtil.get(ForeignersApp.appContext, "TEST_LEVEL_SCORE_KEY", "");
        // The level changes at most once every 2 days (2×24×3600000 = 172,800,000 ms), and only
        // after three stored scores.
        if (System.currentTimeMillis() - date > 2 * 24 * 3600000 && !TextUtils.isEmpty(text)) {
            String[] scores = Arrays.stream(text.split(","))
                    .filter(s -> !s.isEmpty()).toArray(String[]::new);
            if (scores.length == 3) {
                // The average uses integer division; for example, 84, 85 and 85 average 84, which
                // changes nothing.
                int avg = (Integer.parseInt(scores[0]) + Integer.parseInt(scores[1])
                        + Integer.parseInt(scores[2])) / 3;
                // An average of 85 or more raises the level, up to 3; an average of 65 or less
                // lowers it, down to 1. A change resets the timestamp and drops the oldest score.
                if (avg >= 85 && difficulty < 3) {
                    difficulty++;
                    PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_KEY", difficulty);
                    PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_UPDATE_TIME_KEY", System.currentTimeMillis());
                    PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_SCORE_KEY", scores[1] + "," + scores[2] + ",");
                } else if (avg <= 65 && difficulty > 1) {
                    difficulty--;
                    PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_KEY", difficulty);
                    PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_UPDATE_TIME_KEY", System.currentTimeMillis());
                    PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_SCORE_KEY", scores[1] + "," + scores[2] + ",");
                }
            }
        }

        if (getView() != null) {
            // The dialog is shown whether or not the level changed, with an empty date when no
            // change has ever been stored.
            getView().showDialog(difficulty, date > 0 ? DateUtils.formatDate(date) : "", text);
        }
        return difficulty;
    }

    private boolean removeMatchingRecord(WordTable wt) {
        // Removes only the first record that matches, and returns whether one was found.
        for (BookStudyRecord br : records) {
            if (br.word_id.equals(wt.word_id)) {
                records.remove(br);
                return true;
            }
        }
        return false;
    }

    private void updateEbbinghausRecord() {
        // Only runs on the course's first pass, which is when getTimes() is 1.
        if (ForeignersApp.currentUser != null
                && ForeignersApp.currentUser.last_course != null
                && ForeignersApp.currentUser.last_course.getTimes() == 1) {
            EbbinghausRecordTable record = EbbinghausRecordDao.queryLatestRecord();
            if (record != null) {
                // A latest record that is mid-group or reviewing just gets today as its study
                // time; otherwise the exercise words are cleared and the current record is used
                // instead.
                if (record.learn_group_status == 1 || record.current_review_group_num >= 0) {
                    record.study_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                } else {
                    ExerciseWordDao.clearExerciseWords();
                    record = EbbinghausRecordDao.getCurrentRecord();
                }
            } else {
                record = EbbinghausRecordDao.getCurrentRecord();
            }

            // Clears the group status, saves the record and reports it.
            record.learn_group_status = 0;
            AppLogger.verbose("plan", "updateRecords 8");
            EbbinghausRecordDao.saveRecord(record);
            reportEbbinghaus(record);
        }
    }

    private void reportEbbinghaus(EbbinghausRecordTable record) {
        // The report's result is ignored, and no scheduler is set on this call.
        ForeignersApiService.INSTANCE.reportEbbinghaus(
                ForeignersApp.currentUser.last_course.course_id,
                record.learn_group_status + "",
                record.learn_group_num + "",
                record.review_group_num,
                record.complete_group_num,
                record.study_time).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData respData) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void saveErrorWords() {
        List<TestErrorWordTable> data = new ArrayList<>();
        // Collects the wrong answers from the shared error list, each with its question type.
        for (WordTable wordTable : StudyConstants.errorTestWords) {
            Question que = wordTable.testQuestion;
            if (!que.result) {
                data.add(new TestErrorWordTable(wordTable.word_id, que.type));
            }
        }

        if (data.size() > 0) {
            // The count is taken before saving, so goal 302 becomes the earlier total plus the new
            // entries; for example, 4 stored plus 3 new gives 7.
            int cnt = (int) TestErrorWordDao.countTestErrorWords();
            TestErrorWordDao.saveTestErrorWords(data);
            StudyPlanManager.getInstance().setTodayGoal(302, cnt + data.size());
        }
    }

    private void saveTestRecords() {
        if (ForeignersApp.currentUser == null || ForeignersApp.currentUser.last_course == null) {
            return;
        }
        // Reads the recent type-2 study infos, the answers recorded in onAnswered, and sends them
        // with the current Ebbinghaus record on the course's first pass.
        List<StudyInfoTable> testWords = StudyInfoDao.getRecentStudyInfos(
                ForeignersApp.currentUser.last_course.course_id,
                2);
        EbbinghausRecordTable record = null;
        if (ForeignersApp.currentUser.last_course.getTimes() == 1) {
            record = EbbinghausRecordDao.getCurrentRecord();
        }

        reportStudyInfo(record, 2, testWords);
    }

    private void reportStudyInfo(EbbinghausRecordTable ebbinghausRecordTable, int type, List<StudyInfoTable> infos) {
        // An empty list sends nothing and only logs an event.
        if (infos == null || infos.size() <= 0) {
            logLearnEvent(type, "测试记录为空");
            return;
        }

        // The plan day number is 0 unless an Ebbinghaus record was passed in.
        int last_plan_day_num = 0;
        if (ebbinghausRecordTable != null) {
            last_plan_day_num = ebbinghausRecordTable.learn_group_num;
        }
        ForeignersApiService.INSTANCE.reportStudyInfo(
                ForeignersApp.currentUser.last_course.course_id,
                type + "",
                last_plan_day_num,
                JsonUtils.toJson(infos)).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData respData) {
                // The infos are written to local storage only after the server accepts them with
                // code 1; any other reply or an error is logged.
                if (respData != null && respData.code == 1) {
                    StudyInfoDao.insertStudyInfos(infos);
                } else {
                    logLearnEvent(type, "返回结果错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                logLearnEvent(type, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void logLearnEvent(int type, String message) {
        // Only type 2, the test records, is logged as an analytics event, with the user id
        // prefixed.
        if (type == 2) {
            String uid = ForeignersApp.currentUser != null ? ForeignersApp.currentUser.uid : "";
            MobclickAgent.onEvent(ForeignersApp.appContext, "E09_A09", "uid=" + uid + "_" + message);
        }
    }

    private void saveStudyInfo(int type, String id, long startTime, long duration, boolean result) {
        // study_result holds the total number of right answers for this item; for example, an
        // existing 2 becomes 3 after a right answer and stays 2 after a wrong one.
        int times = result ? 1 : 0;
        StudyInfoTable info = StudyInfoDao.getStudyInfo(type, id);
        if (info != null) {
            times += info.study_result;
        }

        StudyInfoDao.recordStudy(type, id, startTime, duration, times);
    }

    private boolean checkTaskReached(int recordCount) {
        // Advances today's task 301 by the number of words tested and returns its result, which
        // decides whether finishRound saves the error words.
        return StudyPlanManager.getInstance().advanceTodayTask(301, recordCount);
    }
}
