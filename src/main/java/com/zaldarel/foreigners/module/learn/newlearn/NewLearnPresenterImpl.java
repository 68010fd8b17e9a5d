/*
 * Drives a new-word learning session: it fetches the section's study records, turns them into
 * WordTable items in wordList, and walks wordIndex through that list while the view plays each
 * word. Words are loaded in bulk on a background thread, any leftovers one by one, and the first
 * word to arrive starts playback. studyRecords shrinks as words arrive, so an empty record list
 * means loading is done. Each answer passes through setSoundEnabled, which grades the word and
 * either reinserts it for a later learn step or counts it complete. When the index passes the end
 * with no records pending, setLearnStep closes the session.
 */
package com.zaldarel.foreigners.module.learn.newlearn;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.NewSentence2;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.SecondQuestion;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.data.source.local.SecondQuestionDao;
import com.zaldarel.foreigners.data.source.local.StudyInfoDao;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.StepReporter;
import com.zaldarel.foreigners.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter层实现类
 * 处理逻辑层代码
 */
public class NewLearnPresenterImpl extends NewLearnContract.NewLearnPresenter {

    /**
     * Pending records for the section; entries are removed as their words load, so its size tells
     * showNextWord whether loading is still under way.
     */
    private List<BookStudyRecord> studyRecords;
    /**
     * Play queue walked by wordIndex; a word needing another learn step appears in it more than
     * once.
     */
    private ArrayList<WordTable> wordList;
    /**
     * Words that finished every learn step, in completion order.
     */
    private ArrayList<WordTable> learnWordList;
    private WordTable currentWord, previousWord;
    /**
     * rightStreak counts consecutive correct answers in this session, while
     * ForeignersApp.serialRightNum is the global streak that chooses the choice-question
     * difficulty.
     */
    private int totalWordCount, completedCount, rightStreak;
    private boolean reportLearnInfo;
    private String searchKeyword;
    /**
     * 5 * 60 * 1000 = 300000 ms; an answer taking longer is graded as wrong even when it is right.
     */
    private final long stepTimeLimit = 5 * 60 * 1000L;
    private long stepStartTime = 0L, stepEndTime = 0L;
    /**
     * learnWordCount is restored from and saved to FIRST_LEARN_WORD_NUM, so it counts across
     * sessions and gates the first-learn reports.
     */
    private int wordIndex = 0, learnWordCount = 0, experienceStep = 0;
    private boolean showSpell = true, showSentence = false;

    /**
     * Example: 300001 ms is too slow, and exactly 300000 ms is not.
     */
    private boolean isTooSlow(long timeSpent) {
        return timeSpent > stepTimeLimit;
    }

    /**
     * Shows loading, then sets totalWordCount from the full record list before any records are
     * removed, so the total stays fixed while the list shrinks.
     */
    private void loadStudyRecords(int sectionNum) {
        StudyRecordRepository.INSTANCE.getLearnWordRecordsForSection(sectionNum)
                .subscribe(new Observer<List<BookStudyRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getView().showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<BookStudyRecord> records) {
                        studyRecords = records;
                        totalWordCount = studyRecords.size();
                        completedCount = 0;
                        loadWordsIfAny();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns null when no stored SecondQuestion exists for the course and word.
     */
    private ArrayList<NewSentence2> getSecondQuestionSentences(String courseId, String wordId) {
        SecondQuestion question = SecondQuestionDao.getSecondQuestion(courseId, wordId);
        if (question != null) {
            return question.newSentence2s;
        }
        return null;
    }

    /**
     * A null or empty record list only clears loading. playNextWord is never called.
     */
    private void loadWordsIfAny() {
        if (studyRecords != null && studyRecords.size() > 0) {
            loadWordsFromRecords(studyRecords);
        } else {
            getView().showLoading(false);
        }
    }

    private void loadAllWords() {
        // Starts one background load per record still pending; each result arrives later on the
        // main thread and is added only if its record is still pending.
        for (BookStudyRecord record : studyRecords) {
            loadWordFromRecord(record);
        }
    }

    /**
     * Compares by word_id from position + 1 to the end against currentWord, not against the word
     * at position.
     */
    private boolean hasDuplicateAfter(int position) {
        boolean hasDuplicate = false;
        for (int i = position + 1; i < wordList.size(); i++) {
            WordTable nextWord = wordList.get(i);
            if (nextWord.word_id.equals(currentWord.word_id)) {
                hasDuplicate = true;
                break;
            }
        }
        return hasDuplicate;
    }

    /**
     * The wordIndex parameter shadows the field. The return value is not read by setSoundEnabled.
     */
    private boolean reinsertWord( int wordIndex, int n) {
        // hasDuplicateAfter检查后续单词中是否重复出现了当前单词。如果存在重复，则返回 true；否则，返回 false
        if (hasDuplicateAfter(wordIndex)) {
            return false;
        }
        // Example: wordIndex 2, n 1, list size 5 gives index 3, so the word plays again right
        // after itself; an index equal to the size also appends through add(index).
        int insertIndex = wordIndex + n;
        if (insertIndex > wordList.size()) {
            wordList.add(currentWord);
            return true;
        } else {
            wordList.add(insertIndex, currentWord);
            return true;
        }
    }

    /**
     * 已学单词数是否在前10个以内
     */
    private boolean isInFirstStage(int count) {
        // Counts 1 through 10 are the first stage; 0 or 11 and above are not.
        return count > 0 && count <= 10;
    }

    /**
     * Counts 1 through 11; updateFirstLearnFlags uses this, so the stored count stops rising at
     * 12.
     */
    private boolean isInSecondStage(int count) {
        return count > 0 && count <= 11;
    }

    private void loadWordFromRecord(BookStudyRecord record) {
        WordRepository.getInstance().loadStudyWord(record).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(WordTable word) {
                        // A word whose record was already removed is dropped, so a word loaded by
                        // both the bulk and the single loads is queued once.
                        if (removeRecordForWord(word)) {
                            // The first word to reach an empty queue ends the loading state and
                            // starts playback; later words are only appended.
                            if (wordList.size() == 0) {
                                wordList.add(word);
                                getView().showLoading(false);
                                getView().playNextWord();
                            } else {
                                wordList.add(word);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Callers pass studyRecords itself, so removals here shrink the shared pending list.
     */
    private void loadWordsFromRecords(List<BookStudyRecord> newStudyRecords) {
        WordRepository.getInstance().loadStudyWords(newStudyRecords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> words) {
                        wordList.addAll(words);
                        // With at least one word loaded, the first word gets its choice question
                        // early when the global streak is 3 or more, a harder one at 5 or more,
                        // matching what showNextWord does for later words.
                        if (wordList.size() > 0) {
                            if (ForeignersApp.serialRightNum >= 3) {
                                WordRepository.getInstance().buildChoiceQuestion(wordList.get(0), ForeignersApp.serialRightNum >= 5);
                            }
                            getView().showLoading(false);
                            getView().playNextWord();
                        }
                        // The whole queue size is compared to the request size; equal means every
                        // record produced a word, so nothing stays pending.
                        if (wordList.size() == newStudyRecords.size()) {
                            newStudyRecords.clear();
                        } else {
                            // Removes the record of each loaded word by word_id, then retries the
                            // rest one at a time through loadAllWords.
                            for (WordTable wordTable : wordList) {
                                for (BookStudyRecord record : newStudyRecords) {
                                    if (wordTable.word_id.equals(record.word_id)) {
                                        newStudyRecords.remove(record);
                                        break;
                                    }
                                }
                            }
                            loadAllWords();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Removes only the first record whose word_id matches; the break right after the removal ends
     * the loop, so the iterator is not used again after the list changes.
     */
    private boolean removeRecordForWord(WordTable word) {
        boolean removed = false;
        for (BookStudyRecord record : studyRecords) {
            if (record.word_id.equals(word.word_id)) {
                studyRecords.remove(record);
                removed = true;
                break;
            }
        }
        return removed;
    }

    /**
     * Fire-and-forget: the response and any error are ignored.
     */
    private void reportButtonClickToServer(int count, String question) {
        ForeignersApiService.INSTANCE.reportButtonClick(count, question)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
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

    /**
     * The three strings are sent positionally; the step callbacks each set exactly one of them to
     * "1".
     */
    private void reportStudyBeginToServer(int count, String question, String showGuide, String finishFirstRound) {
        ForeignersApiService.INSTANCE.reportStudyBegin(count, question, showGuide, finishFirstRound)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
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

    /**
     * Empty or null lists send nothing. The count is sent as a string, and the infos are stored
     * locally only when the server answers with code 1.
     */
    private void reportStudyInfoToServer(String courseId, int count, List<StudyInfoTable> studyInfos) {
        if (studyInfos != null && studyInfos.size() > 0) {
            ForeignersApiService.INSTANCE.reportStudyInfo(courseId, count + "", JsonUtils.toJson(studyInfos))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Observer<RespData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(RespData respData) {
                            if (respData != null && respData.code == 1) {
                                StudyInfoDao.insertStudyInfos(studyInfos);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Does nothing unless REPORT_LEARN_INFO was stored as true. totalCount serves as the record
     * key; example: an existing result of 2 is saved as 3, and with no record the result is 1.
     */
    private void recordStudyInfo(int totalCount, long spendTime) {
        if (reportLearnInfo) {
            StudyInfoTable studyInfo = StudyInfoDao.getStudyInfo(totalCount, currentWord.word_id);
            int result = (studyInfo == null) ? 1 : studyInfo.study_result + 1;
            StudyInfoDao.recordStudy(totalCount, currentWord.word_id, stepStartTime, spendTime, result);
        }
    }

    /**
     * Both timestamps start equal, so an answer with no later stepEndTime update measures 0 ms.
     */
    private void showNextWord() {
        previousWord = currentWord;
        stepStartTime = System.currentTimeMillis();
        stepEndTime = System.currentTimeMillis();

        // An index inside the queue plays that word, building its choice question first when the
        // global streak is 3 or more.
        if (wordIndex >= 0 && wordIndex < wordList.size()) {
            currentWord = wordList.get(wordIndex);
            if (ForeignersApp.serialRightNum >= 3) {
                WordRepository.getInstance().buildChoiceQuestion(currentWord, ForeignersApp.serialRightNum >= 5);
            }
            if (currentWord != null && getView() != null) {
                getView().switchToLearnType(currentWord);
            }
        } else if (studyRecords.size() == 0) {
            if (getView() != null) {
                getView().showTestStart();
            }
            // 300 is passed through to returnToStudyActivity.
            setLearnStep(300);
        } else {
            ToastUtils.showCenteredLong("网络不给力，请检查后重试");
            if (getView() != null) {
                getView().showError(true);
            }
        }
    }

    /**
     * Example: a count of 10 re-arms the first-learn and video report flags and stores 11; a count
     * of 11 only stores 12; from 12 on nothing changes.
     */
    private void updateFirstLearnFlags() {
        if (isInFirstStage(learnWordCount)) {
            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_FIRST_LEARN", true);
            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_VIDEO_PREPARED", true);
        }
        if (isInSecondStage(learnWordCount)) {
            learnWordCount++;
            PreferenceUtil.put(ForeignersApp.appContext, "FIRST_LEARN_WORD_NUM", learnWordCount);
        }
    }

    /**
     * A negative step restarts at 0. Otherwise later steps are tried in order: 1 when spelling is
     * enabled, then 2 when sentences are. Example: step 0 with spelling off and sentences on gives
     * 2; step 2, or step 1 with sentences off, gives null, meaning the word is done.
     */
    public Integer nextLearnStep(int currentStep, boolean spellEnabled, boolean sentenceEnabled) {
        if (currentStep < 0) {
            return 0;
        }

        for (int step = currentStep + 1; step < 3; step++) {
            if (step == 1) {
                if (spellEnabled) {
                    return 1;
                }
            } else if (step == 2) {
                if (sentenceEnabled) {
                    return 2;
                }
            }
        }
        return null;
    }

    @Override
    public void onViewAttached() {
        // Restores the stored flags and counters and creates both word lists; wordList is read by
        // setSectionNum and the load callbacks, so this must run first.
        experienceStep = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        learnWordCount = (int) PreferenceUtil.get(ForeignersApp.appContext, "FIRST_LEARN_WORD_NUM", 1);
        reportLearnInfo = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "REPORT_LEARN_INFO", false);
        showSpell = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_LEARN_SPELL_KEY", true);
        // Sentence steps are enabled only when the last course has had_2t set to 1; otherwise
        // showSentence keeps its false default.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null && ForeignersApp.currentUser.last_course.had_2t == 1) {
            showSentence = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_LEARN_SENTENCE_KEY", true);
        }

        wordList = new ArrayList<>();
        learnWordList = new ArrayList<>();
    }


    @Override
    void onSearchCancel() {
        // Stops the answer timer; setSoundEnabled measures timeSpent from stepStartTime to this
        // value.
        stepEndTime = System.currentTimeMillis();
    }

    @Override
    void setSoundEnabled(boolean enabled) {
        if (currentWord == null) {
            return;
        }
        long timeSpent = stepEndTime - stepStartTime;
        boolean isCorrect = enabled && !isTooSlow(timeSpent);
        // Difficulty is graded only on a word's first pass. Example: a correct answer in 2000 ms
        // gives 3, in 5000 ms gives 2, and a wrong or slower one gives 1.
        if (currentWord.learn_step == 0) {
            if (isCorrect && timeSpent < 3000L) {
                currentWord.learn_type_difficulty = 3;
            } else if (isCorrect && timeSpent < 7500L) {
                currentWord.learn_type_difficulty = 2;
            } else {
                currentWord.learn_type_difficulty = 1;
            }
        }
        // A wrong or too-slow answer resets both the session streak and the global streak to 0.
        if (isCorrect) {
            recordStudyInfo(0, timeSpent);
            rightStreak++;
            ForeignersApp.serialRightNum++;
            WordRepository.getInstance().recordRightAnswer20(currentWord);
        } else {
            rightStreak = 0;
            ForeignersApp.serialRightNum = 0;
        }
        boolean hasSentence = false;
        if (showSentence) {
            if (currentWord.newSentence2s == null || currentWord.newSentence2s.size() == 0) {
                // Sentences missing from the word are loaded from the stored second question of
                // the last course; a word with none skips the sentence step.
                currentWord.newSentence2s = getSecondQuestionSentences(ForeignersApp.currentUser.last_course.course_id, currentWord.word_id);

            }
            if (currentWord.newSentence2s != null && currentWord.newSentence2s.size() > 0) {
                hasSentence = true;
            }
        }
        // Names longer than 20 characters skip the spelling step even when spelling is enabled.
        boolean hasLongName = currentWord.name.length() > 20;
        Integer nextStep = nextLearnStep(currentWord.learn_step, showSpell && !hasLongName, hasSentence);
        // A word with a further step is queued again one slot ahead; otherwise it counts as
        // completed and joins learnWordList.
        if (nextStep != null) {
            currentWord.learn_step = nextStep;
            reinsertWord(wordIndex, 1);
        } else {
            completedCount++;
            learnWordList.add(currentWord);
        }
        if (getView() != null) {
            if (rightStreak > 0) {
                getView().showRewardProgress(rightStreak);
            }
            getView().continueAfterDelay(false, 0);
        }
    }

    @Override
    WordTable getLastLearnedWord() {
        return currentWord;
    }

    @Override
    WordTable getPreviousWord() {
        return previousWord;
    }

    @Override
    String getProgressText() {
        // Shows the word being worked on, capped at the total. Example: 3 completed of 10 gives
        // "4/10", and 10 of 10 gives "10/10".
        if (completedCount + 1 > totalWordCount) {
            return totalWordCount + "/" + totalWordCount;
        } else {
            return (completedCount + 1) + "/" + totalWordCount;
        }
    }

    @Override
    ArrayList<WordTable> getLearnWordList() {
        return learnWordList;
    }

    @Override
    int getStudyCount() {
        // Words not yet completed; it stays at the total while later learn steps are pending.
        return totalWordCount - completedCount;
    }

    @Override
    void setSectionNum(int sectionNum) {
        // Returns early without a user, and also once words are loaded, so a repeated call does
        // not reload the section.
        if (ForeignersApp.currentUser == null) {
            return;
        }
        if (wordList.size() > 0) {
            return;
        }
        loadStudyRecords(sectionNum);
        // Experience steps 1 and 2 report steps 4 and 9 respectively.
        if (experienceStep == 1) {
            StepReporter.reportStep(4);
        } else if (experienceStep == 2) {
            StepReporter.reportStep(9);
        }
    }

    @Override
    void stopPlayback() {
    }

    @Override
    void logAction(String result) {
        if (isInFirstStage(learnWordCount)) {
            reportButtonClickToServer(learnWordCount, result);
        }
    }

    @Override
    void onFirstStepDone() {
        // Reports once per word in the first stage: the flag is cleared here and set again by
        // updateFirstLearnFlags when the next word is reached.
        if (isInFirstStage(learnWordCount) && (boolean)PreferenceUtil.get(ForeignersApp.appContext, "REPORT_FIRST_LEARN", true)) {
            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_FIRST_LEARN", false);
            reportStudyBeginToServer(learnWordCount, "", "1", "");
        }
    }

    @Override
    void onSecondStepDone() {
        // REPORT_SHOW_GUIDE defaults to true and is only ever cleared in this class, so this
        // report goes out once.
        if (isInFirstStage(learnWordCount) && (boolean)PreferenceUtil.get(ForeignersApp.appContext, "REPORT_SHOW_GUIDE", true)) {
            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_SHOW_GUIDE", false);
            reportStudyBeginToServer(learnWordCount, "", "", "1");
        }
    }
    @Override
    public void selectLevel(String nickName) {
        ForeignersApiService.INSTANCE.reportTestComplete(nickName, "").observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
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

    @Override
    void onThirdStepDone() {
        // Sends question "1"; REPORT_VIDEO_PREPARED is re-armed by updateFirstLearnFlags like
        // REPORT_FIRST_LEARN.
        if (isInFirstStage(learnWordCount) && (boolean)PreferenceUtil.get(ForeignersApp.appContext, "REPORT_VIDEO_PREPARED", true)) {
            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_VIDEO_PREPARED", false);
            reportStudyBeginToServer(learnWordCount, "1", "", "");
        }
    }

    @Override
    void searchWord(String word) {
        searchKeyword = word;
        WordRepository.getInstance().searchWords(word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(WordTable foundWord) {
                        if (!searchKeyword.equalsIgnoreCase(foundWord.name)) {
                            if (getView() != null) {
                                getView().cancelSearch();
                            }
                        } else {
                            if (getView() != null) {
                                getView().showWordDialog(foundWord);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().cancelSearch();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    void onProgress(int progress, int step) {
        if (step == 2) {
            if (progress == 2) {
                showSentence = false;
            }else {
                showSpell = false;
            }
        }

        stepStartTime = System.currentTimeMillis();
        stepEndTime = System.currentTimeMillis();
        setSoundEnabled(true);
    }

    @Override
    void moveToNextWord(boolean rightReturn) {
        if (rightReturn) {
            getView().onProgressUpdate(completedCount, totalWordCount, stepStartTime);
        } else {
            wordIndex++;
            updateFirstLearnFlags();
        }
        showNextWord();
    }

    @Override
    void setLearnStep(int studyResult) {
        // The lesson's words are learned: the day's count rises by them.
        ForeignersApp.currentUser.last_course.learn_today += totalWordCount;
        CourseDao.updateTodayProgress(ForeignersApp.currentUser.last_course);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
                    List<StudyInfoTable> studyInfos = StudyInfoDao.getRecentStudyInfos(ForeignersApp.currentUser.last_course.course_id, 0);
                    reportStudyInfoToServer(ForeignersApp.currentUser.last_course.course_id, 0, studyInfos);
                }
            }
        }).start();
        if (getView() != null) {
            getView().returnToStudyActivity(studyResult);
        }
    }

    @Override
    boolean isFinished() {
        // Always returns true after refreshing the plan (today's stored tasks and progress stay),
        // updating task progress and logging event 81.
        StudyPlanManager.getInstance().refreshTodayTasks();
        StudyPlanManager.getInstance().advanceTodayTask(3, 1);
        logEvent(81);
        return true;
    }

    /**
     * Uses currentWord, so a word must be showing. A positive mark degree raises the study result
     * stored under the event id, or creates one with result 1, and updates the word level shown in
     * the view.
     */
    @Override
    void logEvent(int event) {
        int markDegree = WordRepository.getInstance().recordRightAnswer10(currentWord);
        if (markDegree > 0) {
            StudyInfoTable studyInfo = StudyInfoDao.getStudyInfo(event, currentWord.word_id);
            if (studyInfo != null) {
                studyInfo.study_result++;
                StudyInfoDao.saveStudyInfoAsync(studyInfo);
            } else {
                StudyInfoDao.recordStudy(event, currentWord.word_id, 0L, 0L, 1);
            }
            if (getView() != null) {
                getView().updateWordLevel(markDegree, currentWord.difficulty);
            }
        }
    }
}
