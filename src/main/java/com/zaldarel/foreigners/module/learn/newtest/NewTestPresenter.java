/*
 * Runs the error-word test: it loads stored error rows, fetches their words, builds one question
 * per row whose word arrived, then steps through the questions with a countdown and records each
 * answer. Loading runs loadErrorTestWords, loadPendingRecords and a bulk loadWordsForRecords.
 * Words the bulk load missed fall back to per-record loadWordForRecord calls, and every path ends
 * in buildTestQuestions. pendingRecords is shared by these steps and shrinks as words arrive; the
 * test is built when it empties. During the test, showQuestion shows questionList[currentIndex]
 * and onAnswered scores the answer, requeuing wrong words; running past the end of questionList
 * calls finishTest, which clears the error set and uploads study records.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.data.bean.NewSentence2;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.SecondQuestion;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.bean.table.TestErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.SecondQuestionDao;
import com.zaldarel.foreigners.data.source.local.StudyInfoDao;
import com.zaldarel.foreigners.data.source.local.TestErrorWordDao;
import com.zaldarel.foreigners.module.learn.newtest.data.Difficulty;
import com.zaldarel.foreigners.module.learn.newtest.data.Question;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.TickTimer;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 错题测试Presenter
 */
public class NewTestPresenter extends NewTestContract.Presenter {
    /**
     * Words loaded for the distinct error word ids, filled by both the bulk and the per-record
     * loads; buildTestQuestions looks them up here by word_id.
     */
    private ArrayList<WordTable> wordTables;
    /**
     * Raw error rows as returned; a word id may appear in several rows, and each row becomes its
     * own question.
     */
    private List<TestErrorWordTable> errorTestWords;
    /**
     * Word ids still waiting for their word to load; it is emptied in place as words arrive, and
     * the test is built once it reaches zero.
     */
    private List<BookStudyRecord> pendingRecords;
    /**
     * Questions in the order shown; it starts with totalQuestions entries and grows by one each
     * time a wrong answer requeues its word.
     */
    private ArrayList<WordTable> questionList;

    /**
     * Set when a question is shown; onAnswered subtracts it from the answer time to get the
     * duration it saves.
     */
    private long questionStartTime = 0;
    private WordTable currentWord;
    private int currentIndex = 0;
    private int totalQuestions = 0;
    private int completedCount = 0;
    /**
     * Consecutive correct answers; any wrong answer resets it to 0.
     */
    private int comboCount;
    private TickTimer countDownTimer;
    /**
     * Counts ticks since the last start; it is reset to 1 on every start so the sampling in onTick
     * restarts its schedule.
     */
    private int tickCount=1;
    /**
     * Time left as sampled on every 50th tick; startTimer(0) restarts the countdown from this
     * value.
     */
    private long remainingMillis = 0;



//----------------------- 流程控制 -----------------------------

    @Override
    public void onViewAttached() {
        // Both lists are created only here, so the loaders and the size check in loadQuestions
        // depend on this running first.
        wordTables = new ArrayList<>();
        questionList = new ArrayList<>();

        countDownTimer = new TickTimer(0,20) {
            @Override
            public void onTick(long millisLeft) {
                // tickCount starts at 1 and is incremented before the check, so after a restart
                // the 49th tick reaches 50, and every 50th tick after that samples the time.
                tickCount++;
                if (getView() != null) {
                    if(tickCount%50==0){
                        int secs=(int)(millisLeft/1000);
                        remainingMillis=millisLeft;
                        // Whole seconds are truncated: 4999 ms gives 4 and shows the warning,
                        // while 5000 ms gives 5 and does not.
                        if(secs<5){
                            getView().showLowTimeWarning();
                        }
                    }
                    // The displayed time updates on every tick, not only on the sampled ones.
                    getView().updateTimer(millisLeft, true);
                }
            }

            @Override
            public void onFinish() {
                // tickCount is reset so the next start samples on the same schedule, and the view
                // receives 0 as the final time.
                stopTimer();
                tickCount=1;
                getView().updateTimer(0, true);
            }
        };
    }

    @Override
    void prepareData() {

    }



    /**
     * Completes today's task 302 in StudyPlanManager, deletes every stored error word, uploads the
     * recent type-20 study records and then calls showCountdown(100, 0) on the view. It is reached
     * from onExit and from showQuestion when the index runs past the list.
     */
    private void finishTest() {
        StudyPlanManager.getInstance().completeTodayTask(302);
        // 清空错题集
        TestErrorWordDao.deleteAll();
        uploadLastCourseRecords();
        if (getView() != null) {
            getView().showCountdown(100, 0);
        }
    }

    /**
     * Both arguments are unused. The load runs only with a signed-in user and only while
     * questionList is empty, so once questions exist further calls do nothing.
     */
    @Override
    void loadQuestions(int count, boolean forceReload) {
        UserTable user = ForeignersApp.currentUser;
        if (user == null) return;

        if (questionList.size() > 0) {
            return;
        }

        loadErrorTestWords();
    }

    /**
     * answerTime is in seconds, so 8 starts an 8000 ms countdown, while 0 restarts from
     * remainingMillis, the last value sampled in onTick.
     */
    @Override
    public void startTimer(int answerTime) {
        if (countDownTimer != null) {
            tickCount=1;
            countDownTimer.startWithMillis(answerTime == 0 ? remainingMillis : answerTime * 1000        );
        }
    }
    /**
     * Resumes the paused countdown without resetting tickCount, so the sampling schedule carries
     * on.
     */
    @Override
    public void onResume() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    @Override
    public void onPause() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    @Override
    void enableAnswer() {
        getView().setAnswerEnabled(true);
    }

    /**
     * Does nothing until a question has been shown. The timer is stopped first so it cannot tick
     * or finish over the feedback. A correct answer raises completedCount and the combo and
     * records the answer in WordRepository. A wrong answer resets the combo and appends the word
     * to questionList so it is asked again, without raising totalQuestions.
     */
    @Override
     void onAnswered(boolean isCorrect) {
        if (currentWord == null) return;

        stopTimer();

        if (isCorrect) {
            completedCount++;
            comboCount += 1;
            WordRepository.getInstance().recordRightAnswer20(currentWord);
        } else {
            comboCount = 0;
            requeueWrongWord(currentWord);
        }
        // rightNum is refreshed from WordRepository after the answer has been recorded there.
        currentWord.rightNum = WordRepository.getInstance().getRightCount(currentWord.word_id);

        currentWord.testQuestion.result = isCorrect;
        long endTime = System.currentTimeMillis();
        // Saves under study type 20 with the time elapsed since showQuestion; saveStudyInfo adds
        // this result to any earlier one for the word.
        saveStudyInfo(20, currentWord.word_id, questionStartTime, endTime - questionStartTime, isCorrect);

        if (getView() != null) {
            // Feedback waits 100 ms, or 800 ms when a combo is shown: one correct answer after a
            // wrong one gives showCombo(1) and then a delay of 800.
            long delay = 100;
            if (comboCount > 0) {
                getView().showCombo(comboCount);
                delay = 800;
            }
            getView().showFeedback(false,delay	);
        }
    }

    /**
     * With forceNext the index stays put and the same question is shown again; otherwise the index
     * advances, and advancing past the last entry ends the test in showQuestion.
     */
    @Override
    void moveToNext(boolean forceNext) {
        if (!forceNext) {
            currentIndex++;
        }
        showQuestion(forceNext);
    }

    /**
     * Shows the number of the question in progress, capped at the total: 2 of 5 completed gives
     * "3/5", and 5 of 5 gives "5/5".
     */
    @Override
     String getProgressText() {
        if (completedCount + 1 > totalQuestions) {
            return totalQuestions + "/" + totalQuestions;
        }
        return (completedCount + 1) + "/" + totalQuestions;
    }

    /**
     * Computed as total minus completed plus one, so 5 questions with 2 completed gives 4.
     */
    @Override
     int getRemainingCount() {
        return totalQuestions - completedCount + 1;
    }

    @Override
     int getOffset() {
        return 0;
    }

    /**
     * Exiting ends the test through finishTest even while questions remain.
     */
    @Override
    public void onExit() {
        finishTest();
    }

//----------------------- 流程控制 -----------------------------

    private void loadErrorTestWords() {
        // The loading indicator is shown, and the Disposable kept for later disposal, only while a
        // view is attached.
        StudyRecordRepository.INSTANCE.getErrorTestWords().subscribe(new Observer<List<TestErrorWordTable>>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (getView() != null) {
                    getView().showLoading(true);
                    disposables.add(d);
                }
            }

            @Override
            public void onNext(List<TestErrorWordTable> testErrorWordTables) {
                // An empty or null result ends loading here; no test is built.
                if (testErrorWordTables == null || testErrorWordTables.size() <= 0) {
                    if (getView() != null) {
                        getView().showLoading(false);
                    }
                    return;
                }
                errorTestWords = testErrorWordTables;
                pendingRecords = new ArrayList<>();
                // Rows are collapsed to one BookStudyRecord per distinct word id: rows for ids a,
                // a and b give two records, while errorTestWords keeps all three rows.
                Set<String> tempIds = new HashSet<>();
                for (TestErrorWordTable errorWordTable : errorTestWords) {
                    if (!tempIds.contains(errorWordTable.getWordId())) {
                        tempIds.add(errorWordTable.getWordId());
                        BookStudyRecord record = new BookStudyRecord();
                        record.word_id = errorWordTable.getWordId();
                        pendingRecords.add(record);
                    }
                }
                loadPendingRecords();
            }

            @Override
            public void onError(Throwable e) {
                // A failed query ends loading with no test built.
                if (getView() != null) {
                    getView().showLoading(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * The word is appended, not inserted, so it comes back only after every question still ahead
     * of it.
     */
    private void requeueWrongWord(WordTable currentWord) {
        questionList.add(currentWord);
    }

    /**
     * A null or empty pending list ends loading with no test.
     */
    private void loadPendingRecords() {
        if (pendingRecords == null || pendingRecords.size() == 0) {
            if (getView() != null) {
                getView().showLoading(false);
            }
            return;
        }

        // pendingRecords itself is passed on, so the bulk loader's removals shrink the shared
        // pending list.
        loadWordsForRecords(pendingRecords);
    }

    private void loadWordsForRecords(List<BookStudyRecord> bookStudyRecords) {
        // Loads on the io scheduler and delivers results on the main thread, where the shared
        // lists are changed.
        WordRepository.getInstance().loadStudyWords(bookStudyRecords).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<WordTable>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(List<WordTable> tables) {
                wordTables.addAll(tables);
                // wordTables accumulates across loads, so the sizes match only when every pending
                // word has arrived; the pending list is then cleared and the test is built.
                if (wordTables.size() == bookStudyRecords.size()) {
                    bookStudyRecords.clear();
                    buildTestQuestions();
                } else {
                    // Otherwise each loaded word removes its matching record, leaving only the ids
                    // the bulk load missed; those are then fetched one at a time.
                    for (WordTable table : wordTables) {
                        for (BookStudyRecord record : bookStudyRecords) {
                            if (table.word_id.equals(record.word_id)) {
                                bookStudyRecords.remove(record);
                                break;
                            }
                        }
                    }
                    loadEachPendingRecord();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed bulk load ends loading without trying the per-record path.
                if (getView() != null) {
                    getView().showLoading(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Starts one separate load per remaining record; each callback removes its own record when it
     * settles.
     */
    private void loadEachPendingRecord() {
        for (BookStudyRecord record : pendingRecords) {
            loadWordForRecord(record);
        }
    }

    /**
     * Builds one clone per error record, each with that record's question type at MEDIUM
     * difficulty and a score of 0. Records whose word failed to load are skipped.
     */
    private void buildTestQuestions() {
        // Indexes the loaded words by word_id; if an id arrived twice, the later table wins.
        Map<String, WordTable> tableMap = new HashMap<>();
        for (WordTable table : wordTables) {
            tableMap.put(table.word_id, table);
        }
        for (TestErrorWordTable errorWordTable : errorTestWords) {
            if (!tableMap.containsKey(errorWordTable.getWordId())) continue;
            // Each row gets its own clone, so every question carries its own testQuestion even
            // when several rows share a word.
            WordTable clone = tableMap.get(errorWordTable.getWordId()).clone();
            clone.testQuestion = new Question(errorWordTable.getQuestionTypeEnum(),Difficulty.MEDIUM, 0);
            questionList.add(clone);
        }

        // totalQuestions is fixed here; requeued words later lengthen questionList without
        // changing it.
        totalQuestions = questionList.size();
        completedCount = 0;

        if (getView() != null) {
            getView().showLoading(false);
            getView().showReady();
        }
        if (getView() != null) {
            getView().showWordList(questionList);
        }
    }

    private void loadWordForRecord(BookStudyRecord record) {
        WordRepository.getInstance().loadStudyWord(record).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WordTable>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(WordTable wordTable) {
                // removePendingRecord returns false for a word whose id is no longer pending, so a
                // repeated word is not added twice; the arrival that empties the list triggers the
                // build.
                if (removePendingRecord(wordTable)) {
                    wordTables.add(wordTable);
                    if (pendingRecords.size() == 0) {
                        buildTestQuestions();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load drops its record; when the last one settles the test is built from
                // the words that arrived, or loading ends if none did.
                e.printStackTrace();
                pendingRecords.remove(record);
                if (pendingRecords.size() == 0) {
                    if (wordTables.size() > 0) {
                        buildTestQuestions();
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

    /**
     * Removes the first pending record with this word_id and reports whether one was found;
     * returning right after the removal stops the loop from continuing over the changed list.
     */
    private boolean removePendingRecord(WordTable wordTable) {
        for (BookStudyRecord record : pendingRecords) {
            if (record.word_id.equals(wordTable.word_id)) {
                pendingRecords.remove(record);
                return true;
            }
        }
        return false;
    }

    /**
     * questionStartTime is set before the range check, so it is fresh for whichever question is
     * shown; an index outside questionList ends the test.
     */
    private void showQuestion(boolean forceNext) {
        questionStartTime = System.currentTimeMillis();
        if (currentIndex < 0 || currentIndex >= questionList.size()) {
            finishTest();
            return;
        }
        currentWord = questionList.get(currentIndex);
        if (currentWord == null) return;
        if (getView() != null) {
            // Second-question sentences are loaded lazily from SecondQuestionDao for the user's
            // last course and cached on the word; a null result leaves the field empty, so the
            // lookup repeats the next time the word is shown.
            if(currentWord.newSentence2s==null||currentWord.newSentence2s.size()==0){
                currentWord.newSentence2s=loadSecondQuestionSentences(ForeignersApp.currentUser.last_course.course_id,currentWord.word_id);
            }
            // A word with exactly one extra sentence gets a confusing sentence borrowed from
            // another word.
            if(currentWord.newMoreSentences!=null&&currentWord.newMoreSentences.size()==1){
                currentWord.confuseSentences=pickSentenceFromOtherWord(currentWord.word_id);
            }
            // The countdown starts only after the view has the question, and only while a view is
            // attached.
            getView().showQuestion(currentWord, forceNext);
            startCountdown();
        }
    }

    /**
     * Returns a random sentence from the first other word, scanning questionList from the start,
     * that has any sentences; returns null when none is found.
     */
    private NewSentence pickSentenceFromOtherWord(String excludedWordId) {
        for (int i = 0; i < wordTables.size(); i++) {
            WordTable wordTable = questionList.get(i);
            if (excludedWordId.equals(wordTable.word_id)) {
                continue;
            }
            if (wordTable.newMoreSentences != null && wordTable.newMoreSentences.size()>0) {
                int randomIndex = new Random().nextInt(wordTable.newMoreSentences.size());
                return wordTable.newMoreSentences.get(randomIndex);
            }
        }
        return null;
    }

    /**
     * Returns the stored sentences, or null when no SecondQuestion exists for the course and word.
     */
    private ArrayList<NewSentence2> loadSecondQuestionSentences(String courseId, String wordId) {
        SecondQuestion secondQuestion = SecondQuestionDao.getSecondQuestion(courseId, wordId);
        if(secondQuestion!=null){
            return secondQuestion.newSentence2s;
        }
        return null;
    }

    private void startCountdown() {
        // 启动倒计时显示
        if (countDownTimer != null) {
            tickCount=1;
            // Allows 850 ms per unit of the question type's duration, so a duration of 10 gives
            // 8500 ms.
            countDownTimer.startWithMillis(850 * currentWord.testQuestion.type.getDuration());
        }

    }

    /**
     * Cancels the countdown; onAnswered calls this before scoring.
     */
    @Override
    public  void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Stores a cumulative result: a correct answer adds 1 to any earlier study_result for this
     * type and word, so a previous 2 becomes 3, while a wrong answer writes the earlier value back
     * unchanged.
     */
    private void saveStudyInfo(int studyType, String wordId, long startTime, long duration, boolean result) {
        int studyResult = 0;
        if (result) {
            studyResult = 1;
        }
        StudyInfoTable infoTable = StudyInfoDao.getStudyInfo(studyType, wordId);
        if (infoTable != null) {
            studyResult += infoTable.study_result;
        }
        StudyInfoDao.recordStudy(studyType, wordId, startTime, duration, studyResult);
    }

    /**
     * Nothing is uploaded without a user and a last course; otherwise that course's recent type-20
     * records are sent.
     */
    private void uploadLastCourseRecords() {
        UserTable userTable = ForeignersApp.currentUser;
        if (userTable != null && userTable.last_course != null) {
            List<StudyInfoTable> infoList = StudyInfoDao.getRecentStudyInfos(userTable.last_course.course_id, 20);
            uploadStudyInfo(20, infoList);
        }
    }

    private void uploadStudyInfo(int testType, List<StudyInfoTable> infoList) {
        // A null or empty list logs an event and sends no request.
        if (infoList == null || infoList.size() <= 0) {
            logEvent(testType,"测试记录为空");
            return;
        }
        ForeignersApiService.INSTANCE.reportStudyInfo(ForeignersApp.currentUser.last_course.course_id,testType+"",0, JsonUtils.toJson(infoList)).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData value) {
                // Only a non-null response with code 1 writes the list back through
                // StudyInfoDao.insertStudyInfos; any other response, or an error, is logged as an
                // event instead.
                if(value!=null&&value.code==1){
                    StudyInfoDao.insertStudyInfos(infoList);
                }else{
                    logEvent(testType,"返回结果错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                logEvent(testType,e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void logEvent(int testType, String msg) {
        // Only testType 20, the one this class passes, sends an event.
        if(testType==20){
            UserTable userTable = ForeignersApp.currentUser;
            String uid = "";
            if (userTable != null) {
                uid = userTable.uid;
            }
            MobclickAgent.onEvent(ForeignersApp.appContext, "E09_A09", "uid=" + uid+"_"+msg);
        }
    }

}
