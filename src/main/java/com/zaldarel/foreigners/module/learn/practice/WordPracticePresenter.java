/*
 * Runs one word practice session. It reads the study records for a numbered range, loads their
 * words, fetches sentences for words that lack a usable first sentence, and then presents the
 * words to the view one at a time. Each answer reported through recordAnswer advances to the next
 * word, and a wrong answer appends the word again to the end of the queue so it returns for
 * review. When the index passes the end of the queue, the presenter scores the session, saves and
 * uploads one study record per loaded word, and shows the result with the seconds elapsed since
 * the view attached.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.text.TextUtils;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.StudyInfoDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WordPracticePresenter extends PracticeContract.PracticePresenter {
    /**
     * Grows during practice because wrong answers are appended again, while totalWordCount keeps
     * its size from right after loading.
     */
    private List<WordTable> wordList = new ArrayList<>();//练习单词列表
    /**
     * Index of the word on screen; it is -1 before the first presentWord, which increments before
     * reading.
     */
    private int currentIndex = -1;
    private int totalWordCount;
    /**
     * Count of consecutive correct answers, reset to 0 by any wrong answer.
     */
    private int correctStreak = 0;

    private List<WordTable> allLoadedWords = new ArrayList<>();//全部加载记录单词列表（最后结算用）
    private List<WordTable> completedWords = new ArrayList<>();//听写完成单词列表（统计结算用）
    /**
     * Only its keys are used: a word id present here was answered wrong at least once, which keeps
     * a later correct answer out of completedWords.
     */
    private HashMap<String, Integer> answeredWordIds = new HashMap<>();//记录答错过的单词

    private PracticeParam practiceParam;
    private long startTimeMillis;

    @Override
    public void onViewAttached() {
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Picks a word with a different id to borrow a sentence from. After the first position it
     * scans backward from the previous word, and at position 0 it scans forward from the next one.
     * It returns null if no scanned word has a different id, e.g. in a queue of one word.
     */
    private WordTable findAdjacentWord(String wordId, int currentIndex) {
        if (currentIndex > 0) {
            for (int i = currentIndex - 1; i >= 0 && i < wordList.size(); i--) {
                WordTable tmpWord = wordList.get(i);
                if (!wordId.equals(tmpWord.word_id)) {
                    return tmpWord;
                }
            }
        } else {
            for (int i = currentIndex + 1; i < wordList.size(); i++) {
                WordTable tmpWord = wordList.get(i);
                if (!wordId.equals(tmpWord.word_id)) {
                    return tmpWord;
                }
            }
        }
        return null;
    }

    private WordTable currentWord() {
        if (wordList != null && currentIndex < wordList.size()) {
            return wordList.get(currentIndex);
        }
        return null;
    }

    /**
     * Advances currentIndex first, so the first call shows index 0, and reaching the queue size
     * ends the session instead. An empty queue reports that no words are available. A true flag
     * uses showWordNow; false uses showWordDelayed with zero delay.
     */
    private void presentWord(boolean postponed) {
        if (wordList != null && wordList.size() > 0) {
            currentIndex++;
            if (currentIndex >= wordList.size()) {
                finishPractice();
            } else {
                if (getView() != null) {
                    WordTable thisWord = wordList.get(currentIndex);
                    ArrayList<NewSentence> newSentences = thisWord.newMoreSentences;
                    // A word with exactly one sentence gets the first sentence of a neighbouring
                    // word as confuseSentences; words with none or several are left unchanged.
                    if (newSentences != null && newSentences.size() == 1) {//仅1例句，才需要混淆
                        WordTable nextSentenceWord = findAdjacentWord(thisWord.word_id, currentIndex);
                        if (nextSentenceWord != null) {
                            if (nextSentenceWord.newMoreSentences != null && nextSentenceWord.newMoreSentences.size() > 0) {
                                thisWord.confuseSentences = nextSentenceWord.newMoreSentences.get(0);
                            }
                        }
                    }
                    if (postponed) {
                        getView().showWordNow(thisWord);
                    } else {
                        getView().showWordDelayed(thisWord, 0);
                    }
                }
            }
        } else {
            if (getView() != null) {
                getView().onNoWordsAvailable();
            }
        }
    }

    /**
     * Passes, in order, the queue size after loading, the percentage of words answered right
     * before any wrong answer, the elapsed seconds and the repository score. For example, 7 of 10
     * words gives 70, and 95,400 ms since attach gives 95.
     */
    private void finishPractice() {
        if (getView() != null) {
            int completedCount = completedWords.size();
            // The score and the saved records both use allLoadedWords, which holds each loaded
            // word once, not the requeued copies in wordList.
            int studyScore = WordRepository.getInstance().recordRightAnswersBatch(allLoadedWords);
            saveStudyRecords(allLoadedWords);
            getView().showResult(totalWordCount, completedCount * 100 / totalWordCount, (int) ((System.currentTimeMillis() - startTimeMillis) / 1000), studyScore);
        }
    }

    /**
     * Second stage of loading for words whose first sentence was unusable. Fetched words are
     * appended without checking their sentences, and the queue is presented only now, so words
     * accepted in loadWords wait for this request.
     */
    private void fetchWordSentences(String wordIds) {
        WordRepository.getInstance().fetchWordsByIds(wordIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                        wordList.addAll(wordTables);
                        allLoadedWords.addAll(wordTables);
                        totalWordCount = wordList.size();
                        presentWord(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading state is switched off and the words already accepted are presented.
                        ToastUtils.showShort("加载数据失败");
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                        totalWordCount = wordList.size();
                        presentWord(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends nothing for a null or empty list. A response with code 1 hands the list to
     * StudyInfoDao.insertStudyInfos; any other response, or an error, hands it to saveStudyInfos
     * instead.
     */
    private void uploadStudyInfo(String courseId, int examType, final List<StudyInfoTable> studyInfos) {
        if (studyInfos != null && studyInfos.size() > 0) {
            ForeignersApiService.INSTANCE.reportStudyInfo(courseId, "" + examType, JsonUtils.toJson(studyInfos))
                    .subscribe(new Observer<RespData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(RespData respData) {
                            if (respData != null && respData.code == 1) {
                                StudyInfoDao.insertStudyInfos(studyInfos);
                            } else {
                                StudyInfoDao.saveStudyInfos(studyInfos);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            StudyInfoDao.saveStudyInfos(studyInfos);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Reads practiceParam, so setPracticeParam must have run first. For each word, study_result is
     * one more than the stored value for the same flag and word id, or 1 if nothing is stored,
     * e.g. a stored 2 becomes 3. The time fields are fixed: an empty study_time and durations of
     * 1.
     */
    private void saveStudyRecords(List<WordTable> allLoadedWords) {
        int studyFlag = practiceParam.studyFlag;
        List<StudyInfoTable> studyInfos = new ArrayList<>();
        for (int i = 0; i < allLoadedWords.size(); i++) {
            String wordId = allLoadedWords.get(i).word_id;
            StudyInfoTable studyInfo = new StudyInfoTable(ForeignersApp.currentUser);
            studyInfo.word_id = wordId;
            studyInfo.study_flag = studyFlag;
            studyInfo.study_time = "";
            studyInfo.study_duration = 1;
            studyInfo.study_duration_ms = 1;
            StudyInfoTable tmpStudyInfo = StudyInfoDao.getStudyInfo(studyFlag, wordId);
            if (tmpStudyInfo != null) {
                studyInfo.study_result = tmpStudyInfo.study_result + 1;
            } else {
                studyInfo.study_result = 1;
            }
            studyInfos.add(studyInfo);
        }
        uploadStudyInfo(ForeignersApp.currentUser.last_course.course_id, studyFlag, studyInfos);
    }

    @Override
    int getCurrentIndex() {
        return currentIndex + 1;
    }

    @Override
    int getCorrectStreak() {
        return correctStreak;
    }

    @Override
    int getTotalCount() {
        return totalWordCount;
    }

    /**
     * Needs practiceParam for the record range. Word ids are joined each with a trailing comma,
     * e.g. "12,15,"; with no records the view gets onNoWordsAvailable and nothing is requested.
     */
    @Override
    void loadWords() {
        List<BookStudyRecord> records =
                StudyRecordLocalSource.getRecordsInNumberRange(practiceParam.wordStartNum, practiceParam.wordTotalNum);
        String wordIds = "";
        if (records != null && records.size() > 0) {
            StringBuilder wordIdsBuilder = new StringBuilder();
            for (BookStudyRecord studyRecord : records) {
                wordIdsBuilder.append(studyRecord.word_id + ",");
            }
            wordIds = wordIdsBuilder.toString();
        }
        if (!TextUtils.isEmpty(wordIds)) {
            WordRepository.getInstance().loadWordsByIds(wordIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<WordTable>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (getView() != null) {
                                getView().showLoading(true);
                            }
                        }

                        @Override
                        public void onNext(List<WordTable> wordTables) {
                            StringBuilder sbShouldFetchWordIds = new StringBuilder();
                            if (wordTables != null && wordTables.size() > 0) {
                                for (WordTable word : wordTables) {
                                    ArrayList<NewSentence> sentence = word.newMoreSentences;
                                    // A word is accepted only when its first sentence has a
                                    // segment that is neither empty nor the literal text "null";
                                    // all other words are collected for fetchWordSentences.
                                    if (sentence != null && sentence.size() > 0
                                            && !TextUtils.isEmpty(word.newMoreSentences.get(0).segment)
                                            && !"null".equals(word.newMoreSentences.get(0).segment)) {
                                        wordList.add(word);
                                        allLoadedWords.add(word);
                                    } else {//需要加载更多例句
                                        sbShouldFetchWordIds.append(word.word_id + ",");
                                    }
                                }
                            }
                            // When any word needs fetching, the loading state stays on and
                            // presentation waits for fetchWordSentences; otherwise the queue is
                            // counted and shown right away.
                            if (!TextUtils.isEmpty(sbShouldFetchWordIds.toString())) {
                                fetchWordSentences(sbShouldFetchWordIds.toString());
                            } else {
                                if (getView() != null) {
                                    getView().showLoading(false);
                                }
                                totalWordCount = wordList.size();
                                presentWord(true);
                            }
                        }

                        // Unlike a failure in fetchWordSentences, a failure here leaves the queue
                        // unshown and only turns off the loading state.
                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort("加载数据失败");
                            if (getView() != null) {
                                getView().showLoading(false);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            if (getView() != null) {
                getView().onNoWordsAvailable();
            }
        }
    }

    @Override
    void recordAnswer(boolean correct) {
        WordTable thisWord = currentWord();
        if (thisWord != null) {
            if (correct) {
                if (!answeredWordIds.containsKey(thisWord.word_id)) {//第一次答对，记录初始数据
                    completedWords.add(thisWord);
                }
                correctStreak++;
            } else {//回答错误，从未答对状态转为未完成状态
                answeredWordIds.put(thisWord.word_id, 0);
                wordList.add(thisWord);//单词加入待完成列表
                correctStreak = 0;
            }
        }
        presentWord(false);
    }

    @Override
    void setPracticeParam(PracticeParam practiceParam) {
        this.practiceParam = practiceParam;
    }

    @Override
    void nextWord() {
        presentWord(false);
    }
}
