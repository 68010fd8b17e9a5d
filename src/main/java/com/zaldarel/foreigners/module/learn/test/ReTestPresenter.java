/*
 * Runs a timed re-test over the words whose ids are stored in the learn record for the view's
 * study date. stopLearning builds one record per id, loads the words in one batch, and then
 * fetches singly any word the batch missed. startLearning(true) shows the first word, and a
 * countdown runs for each word. Each answer or timeout goes through onRightAnswer, which records
 * the result and asks the view to continue. Once the index passes the loaded words and no records
 * are pending, the timer stops and step 20 study data is reported. The session's right and error
 * ids are then written into today's record, and the view gets the total and the right rate.
 */
package com.zaldarel.foreigners.module.learn.test;

import android.text.TextUtils;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.StudyInfoDao;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.TickTimer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.annotations.NonNull;

/**
 * 复测
 */
public class ReTestPresenter extends ReTestContract.Presenter {
    public static final int PAGE_SIZE = 12;
    /**
     * Words loaded for the test, in arrival order. showNextWord reads them by currentIndex, and a
     * non-empty list makes stopLearning skip reloading.
     */
    private ArrayList<WordTable> wordTables;
    /**
     * Position of the shown word in wordTables. It starts at 0 and grows by one on each
     * startLearning(false).
     */
    private int currentIndex;
    private WordTable currentWord;

    /**
     * Supplies the word ids to test and receives the session's right and error ids at the end.
     * When it is null, no records are built and nothing is saved.
     */
    private LearnRecordTable todayRecord;   // 今天的学习记录

    /**
     * Number of records built, added in loadBookRecords. Together with answeredCount it gives the
     * remaining count and the progress text.
     */
    private int totalCount;             // 总数
    private int answeredCount;          // 已回答数量
    /**
     * Records whose words have not arrived yet. Loading removes each record once its word comes
     * in, so an empty list in showNextWord means every word was loaded and the test can finish.
     */
    private List<BookStudyRecord> bookRecords;

    private TickTimer timer;  // 计时器
    private String today;
    /**
     * End of the study day in millis, passed as the end time of every step 20 study record.
     */
    private long endOfDayMillis;
    /**
     * Holds only this session's ids. Each answer appends the word id plus a comma, and both
     * strings start empty so the concatenation never begins with "null".
     */
    private LearnRecordTable sessionRecord;
    /**
     * Streak within this test, used for the reward display. ForeignersApp.serialRightNum is the
     * app-wide streak, and both reset on a wrong answer.
     */
    private int consecutiveRight;

    /**
     * Ticks since the timer last started. It is reset to 1 on restart and on finish, so the
     * every-50th-tick check counts from the start of each question.
     */
    private int tickCount = 1;

    /**
     * Reporting runs before the record is saved and the rate computed; backCount is always 0 here.
     */
    private void finishTest() {
        //积累了一定量的文派学习数据，需要上报
        reportStudyInfos();

        double rightRate = saveSessionRecord();
        publishResult(rightRate, 0);
    }

    private void loadBookRecords() {
        // buildStudyRecords sets no scheduler, so the records are built on the calling thread and
        // onNext runs before subscribe returns.
        buildStudyRecords().subscribe(new Observer<List<BookStudyRecord>>() {
            @Override
            public void onNext(List<BookStudyRecord> bookStudyRecords) {
                if (getView() != null) {
                    bookRecords = bookStudyRecords;
                    // Added rather than assigned; stopLearning only gets here while wordTables is
                    // empty.
                    totalCount += bookRecords.size();
                    loadWords();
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

            @Override
            public void onSubscribe(Disposable d) {
                if (getView() != null) {
                    getView().showLoading(true);
                    disposables.add(d);
                }
            }
        });
    }

    private void loadWords() {
        // A null or empty list means today's record gave no ids, so only the spinner is hidden and
        // no word is shown.
        if (bookRecords == null || bookRecords != null && bookRecords.size() == 0) {
            if (getView() != null) {
                getView().showLoading(false);
            }
        } else {
            fetchWords(bookRecords);
        }
    }

    /**
     * 请求所有单词
     */
    private void fetchAllWords() {
        // One request per remaining record; each reply removes its own record in fetchWord's
        // onNext.
        for (BookStudyRecord bookRecord : bookRecords) {
            fetchWord(bookRecord);
        }

    }

    /**
     * 展示初始倒计时
     */
    private void showInitialCountdown() {
        if (getView() != null) {
            // Shows the full 12000 timer length before the first word; the timer itself starts in
            // showNextWord.
            getView().updateTimer(12000L, true);
        }
    }

    /**
     * 获取单个单词
     */
    private void fetchWord(BookStudyRecord bookRecord) {
        WordRepository.getInstance().loadStudyWord(bookRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordTable>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(WordTable wordTable) {
                        // A word with no matching pending record is dropped, so duplicate or
                        // unrequested replies never enter wordTables.
                        if (!removeMatchingRecord(wordTable)) {
                            return;
                        }

                        // Only the first word to arrive ends the loading state; later ones are
                        // just appended.
                        if (wordTables.size() == 0) {
                            wordTables.add(wordTable);
                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().markLoadDone();
                            }
                        } else {
                            wordTables.add(wordTable);
                        }
                    }
                });
    }

    /**
     * 移除匹配的bookRecord，如果找到返回true。
     */
    private boolean removeMatchingRecord(WordTable wordTable) {
        boolean removed = false;
        for (BookStudyRecord bookRecord : bookRecords) {
            if (bookRecord.word_id.equals(wordTable.word_id)) {
                // Breaking right after the removal stops the for-each loop from going on over the
                // changed list, which could throw ConcurrentModificationException.
                bookRecords.remove(bookRecord);
                removed = true;
                break;
            }
        }
        return removed;
    }

    /**
     * 批量查询单词
     *
     * @param bookRecords 待查询的学习记录
     */
    private void fetchWords(final List<BookStudyRecord> bookRecords) {
        // The batch reply may hold fewer words than requested, and the gap is filled one word at a
        // time by fetchAllWords.
        WordRepository.getInstance().loadStudyWords(bookRecords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        // The parameter shadows the field, hence the qualified name.
                        ReTestPresenter.this.wordTables.addAll(wordTables);
                        if (ReTestPresenter.this.wordTables.size() > 0) {
                            if(getView() != null) {
                                getView().showLoading(false);
                                getView().markLoadDone();
                            }
                        }
                        // If every requested word came back, for example 12 records and 12 words,
                        // nothing is pending. With 12 records and 9 words, the 9 matched records
                        // are removed and the other 3 are fetched singly.
                        if (ReTestPresenter.this.wordTables.size() == bookRecords.size()) {
                            bookRecords.clear();
                        } else {
                            for (WordTable wordTable : ReTestPresenter.this.wordTables) {
                                for (BookStudyRecord record : bookRecords) {
                                    if (wordTable.word_id.equals(record.word_id)) {
                                        bookRecords.remove(record);
                                        break;
                                    }
                                }
                            }
                            fetchAllWords();
                        }
                    }
                });
    }

    /**
     * 记录日志
     */
    private void logEvent(int serialCnt, String msg) {
        // Only serialCnt 20 produces an analytics event. Any other value is ignored.
        if (serialCnt == 20) {
            // The uid stays empty when no user is signed in, giving an event text such as "uid=_"
            // followed by the message.
            String uid = "";
            UserTable user = ForeignersApp.currentUser;
            if (user != null) {
                uid = user.uid;
            }
            String event = "uid=" + uid + "_" + msg;
            MobclickAgent.onEvent(ForeignersApp.appContext, "E09_A09", event);
        }
    }

    /**
     * 上报文派学习数据
     */
    private void reportStudyInfos() {
        // The course id is needed for both the query and the request, so without a user or course
        // nothing is reported.
        if (ForeignersApp.currentUser == null || ForeignersApp.currentUser.last_course == null) {
            return;
        }
        List<StudyInfoTable> infos = StudyInfoDao.getStudyInfosByTag(ForeignersApp.currentUser.last_course.course_id, 20);
        if (infos == null) {
            return;
        }
        reportStudyInfo(null, 20, infos);
    }

    /**
     * 上报文派学习数据
     *
     * @param serial      学习组次
     * @param step_tag    步骤标识
     * @param infos       学习记录
     */
    private void reportStudyInfo(EbbinghausRecordTable serial, final int step_tag, final List<StudyInfoTable> infos) {
        // Empty data is not sent; it is only logged.
        if (infos == null || infos.size() <= 0) {   //没有数据
            logEvent(step_tag, "测试记录为空");
            return;
        }
        // Group number 0 is used when no serial record is given, which is how the only call in
        // this class passes it.
        int learnGroupNum = 0;
        if (serial != null) {
            learnGroupNum = serial.learn_group_num;
        }
        // The infos go as JSON, with the step tag sent as text.
        ForeignersApiService.INSTANCE.reportStudyInfo(ForeignersApp.currentUser.last_course.course_id, step_tag + "",
                learnGroupNum, JsonUtils.toJson(infos)).subscribe(new Observer<RespData>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                logEvent(step_tag, e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData resp) {
                // Only code 1 counts as success, and then the infos are handed to
                // StudyInfoDao.insertStudyInfos. Other codes and errors are only logged.
                if (resp != null && resp.code == 1) {
                    StudyInfoDao.insertStudyInfos(infos);
                } else {
                    logEvent(step_tag, "返回结果错误");
                }
            }
        });
    }

    private void saveStudyRecord(int step, String word_id, long endTime, long duration, boolean isKnown) {
        // A known answer is stored as 1 and any other as 0.
        StudyInfoDao.recordStudy(step, word_id, endTime, duration, isKnown ? 1 : 0);
    }

    /**
     * 重新开始计时
     */
    private void restartTimer() {
        // Does nothing before onViewAttached has created the timer.
        if (null != timer) {
            tickCount = 1;
            timer.start();
        }
    }

    private void publishResult(double rightRate, int backCount) {
        if (getView() != null) {
            getView().navigateToResult(totalCount, rightRate, backCount);
        }
    }

    /**
     * 答题时间
     */
    private long questionStartTime = 0;

    private void showNextWord() {
        // The start time is taken before the bounds check, so execTime in onRightAnswer measures
        // from when this word appeared.
        questionStartTime = System.currentTimeMillis();
        if (currentIndex >= 0 && currentIndex < wordTables.size()) {
            currentWord = wordTables.get(currentIndex);
            // The app-wide streak picks the question form: buildChoiceQuestion is called from 3
            // right in a row, and its flag is true from 5 on.
            if (ForeignersApp.serialRightNum >= 3) {
                WordRepository.getInstance().buildChoiceQuestion(currentWord, ForeignersApp.serialRightNum >= 5);
            }
            if (currentWord != null && getView() != null) {
                getView().showWord(currentWord);
                getView().setRemainingCount(totalCount - answeredCount);
                restartTimer();
            }
        } else {
            // Past the last loaded word, the test finishes only if no records are pending.
            // Otherwise some words never loaded, and the view shows an error instead.
            if (bookRecords.size() == 0) {
                if (getView() != null) {
                    getView().setRemainingCount(totalCount - answeredCount);
                }

                // The timer is cancelled before results are published, so no tick or timeout fires
                // afterwards.
                release();
                finishTest();
            } else {    //网络相关问题
                ToastUtils.showCenteredLong("网络不给力，请检查后重试");
                if (getView() != null) {
                    getView().showError(true);
                }
            }
        }
    }

    /**
     * 保存复习记录，并返回正确率
     *
     * @return 正确率
     */
    private double saveSessionRecord() {
        double rightRate = 0;
        if (todayRecord != null) {
            // Today's ids are replaced with this session's ids, not merged.
            todayRecord.right_ids = sessionRecord.right_ids;
            todayRecord.error_ids = sessionRecord.error_ids;
            LearnRecordDao.updateRecord(todayRecord);
            // This is double division, so a total of 0 gives NaN or infinity instead of an
            // exception; 9 right of 12 gives 0.75.
            rightRate = (double) sessionRecord.getTotalRightNum() / (double) sessionRecord.getTotalNum();
        }
        return rightRate;
    }

    /**************************************************子逻辑************************************************************/

    /**
     * 根据今天的学习记录生成待测单词记录
     */
    public Observable<List<BookStudyRecord>> buildStudyRecords() {
        return Observable.create(new ObservableOnSubscribe<List<BookStudyRecord>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BookStudyRecord>> emitter) throws Exception {
                ArrayList<BookStudyRecord> records = new ArrayList<>();
                String ids;
                String[] wordIdArr;
                BookStudyRecord record;
                if (ForeignersApp.currentUser != null && todayRecord != null) {
                    ids = todayRecord.getNotRepetTotalIds();
                    if (!TextUtils.isEmpty(ids)) {
                        // Splitting "a,b,c" gives three records, each with word_state 0.
                        wordIdArr = ids.split(",");
                        for (int i = 0; i < wordIdArr.length; i++) {
                            record = new BookStudyRecord();
                            record.word_id = wordIdArr[i];
                            record.word_state = 0;
                            records.add(record);
                        }
                    }
                }
                emitter.onNext(records);
            }
        });
    }

    /*************************************************子逻辑结束***************************************************************/

    @Override
    public void onViewAttached() {
        if (getView() != null) {
            // The view's study date drives both the record lookup and the end-of-day time.
            today = getView().getStudyDate();
        }
        wordTables = new ArrayList<>();
        endOfDayMillis = DateUtils.parseMillis(today + " 23:59:59");
        todayRecord = LearnRecordDao.getRecordByDate(today);
        sessionRecord = new LearnRecordTable();
        sessionRecord.error_ids = "";
        sessionRecord.right_ids = "";

        // The full length is 12000 and the second argument is 20; the border tip is checked only
        // on every 50th tick.
        timer = new TickTimer(12000L, 20) {
            @Override
            public void onTick(long millisUntilFinished) {
                tickCount++;
                if (getView() != null) {
                    if (tickCount % 50 == 0) {
                        // Integer division truncates, so 4999 left gives 4 and shows the tip,
                        // while 5000 gives 5 and does not.
                        int seconds = (int) (millisUntilFinished / 1000);
                        if (seconds < 5) {
                            getView().showErrorBorderTip();
                        }
                    }
                    getView().updateTimer(millisUntilFinished, true);
                }
            }

            @Override
            public void onFinish() {
                getView().disableAnswers();
                tickCount = 1;
                getView().updateTimer(0, true);
                // A timeout is scored as an unknown answer through onRightAnswer(false).
                onRightAnswer(false);
            }
        };
    }

    @Override
    public void onWrongAnswer() {
        // Only stops the timer; no counter, id list or record changes here.
        release();
    }

    @Override
    void onRightAnswer(boolean click) {
        // Ignores answers and timeouts that come before any word has been shown.
        if (currentWord == null) {
            return;
        }
        // Stopping the timer here keeps a later timeout from scoring the same word a second time.
        release();
        long execTime = System.currentTimeMillis() - questionStartTime;
        answeredCount++;
        // 进度管理器，更新进度
        StudyPlanManager.getInstance().addMasterProgress(1, 1);
        // true means answered right; false is also what the timer's onFinish passes.
        if (click) {    //正确
            ForeignersApp.serialRightNum += 1;
            consecutiveRight += 1;
            sessionRecord.right_ids += currentWord.word_id + ",";
            WordRepository.getInstance().recordRightAnswer20(currentWord);
        } else {
            ForeignersApp.serialRightNum = 0;
            consecutiveRight = 0;
            sessionRecord.error_ids += currentWord.word_id + ",";
            // A wrong word gets the current time as add_time before it is saved as an error word.
            currentWord.add_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            ErrorWordDao.saveErrorWord(new ErrorWordTable(currentWord));
        }
        // Step 20 record that takes the end of the study day as its end time and the measured
        // answer time as its duration.
        saveStudyRecord(20, currentWord.word_id, endOfDayMillis, execTime, click);

        if (getView() != null) {
            // The reward shows only while a streak is running, so never right after a wrong answer
            // or timeout.
            if (consecutiveRight > 0) {
                getView().showReward(consecutiveRight);
            }
            // The view is asked to start learning again after a delay of 800, with started false.
            getView().startLearningDelayed(false, 800);
        }
    }

    @Override
    String getTimeText() {
        // Capped at totalCount: after 3 of 12 answers the text is "4/12", and after 12 of 12 it
        // stays "12/12".
        int index = answeredCount + 1 > totalCount ? totalCount : answeredCount + 1;
        return new StringBuilder().append(index)
                .append("/")
                .append(totalCount).toString();
    }

    @Override
    void stopLearning() {
        if (ForeignersApp.currentUser == null) {
            return;
        }

        // Loaded words mean the test is already under way, so nothing is reloaded.
        if (wordTables.size() > 0) {
            return;
        }
        loadBookRecords();
    }

    @Override
    public void onPaused() {
        if (timer != null) {
            timer.pause();
        }
    }

    @Override
    public void onResumed() {
        if (timer != null) {
            timer.resume();
        }
    }

    @Override
    void startCountdown() {
        getView().showStartAnim(true);
    }

    @Override
    public void release() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    void startLearning(boolean started) {
        //显示等待倒计时
        if (started) {
            showInitialCountdown();
        } else {
            // Only later calls advance the index, so startLearning(true) shows the word at index
            // 0.
            currentIndex++;
        }
        showNextWord();
    }
}
