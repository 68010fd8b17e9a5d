/*
 * Keeps an ordered list of study words and a position index, and pushes them to the attached view.
 * The list can be filled in two ways. loadWord fetches one word's detail, resolves the words named
 * in its context lines to ids and loads them, then appends the main word and those related words
 * and shows the list from position 0. loadData copies the shared StudyConstants.studyWords and
 * shows the word at index. answerWord then steps index forward until the view is told the list is
 * finished. wordList is created in onViewAttached, so that hook must have run before either path
 * adds to it.
 */
package com.zaldarel.foreigners.module.learn;

import android.text.TextUtils;

import com.zaldarel.foreigners.data.bean.table.LocalSearchWordTable;
import com.zaldarel.foreigners.data.bean.table.WordRightTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.LocalSearchWordDao;
import com.zaldarel.foreigners.data.source.local.WordRightDao;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Function;

/**
 * 加载当前词汇及其延伸词汇
 */
public class LearnPresenterImpl extends LearnContract.LearnPresenter {

    /**
     * 当前单词
     */
    private WordTable currentWord;

    // 可学词汇列表
    private ArrayList<WordTable> wordList;

    //当前词汇的序号
    private int index;

    /**
     * The no-arg constructor attaches no view and leaves wordList null until onViewAttached runs.
     */
    public LearnPresenterImpl() {

    }

    /**
     * Each attach replaces wordList with a new empty list and sets index to 0, so words gathered
     * before are dropped.
     */
    @Override
    public void onViewAttached() {
        wordList = new ArrayList<>();
        index = 0;
    }

    @Override
    void updateWord(String wordId, WordTable wordTable) {
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    void setIndex(int index) {
        this.index = index;
    }

    @Override
    void prepare() {

    }

    /**
     * True only when index is on the final entry. With an empty list, size() - 1 is -1, so index 0
     * gives false.
     */
    @Override
    boolean isLastWord() {
        return index == wordList.size() - 1;
    }

    @Override
    int getSize() {
        // Null-guarded, so this returns 0 before the first attach.
        return wordList == null ? 0 : wordList.size();
    }

    @Override
    void loadWord(String wordId, final String synonymTitle) {
        // A one-element array lets the anonymous function store the fetched word where onNext can
        // read it, because captured locals must be effectively final.
        final WordTable[] loadedWord = new WordTable[1];
        // timeout(2, SECONDS) turns a slow fetch into onError. The local fallback below runs only
        // for a result that did arrive but has no word_id.
        WordRepository.getInstance().fetchWordDetail(wordId).subscribeOn(Schedulers.io())
                .timeout(2, TimeUnit.SECONDS).flatMap(new Function<WordTable, ObservableSource<WordTable>>() {
                    @Override
                    public ObservableSource<WordTable> apply(@NonNull WordTable wordTable) throws Exception {
                        // A null result or one with an empty word_id switches to the copy from
                        // getLocalWord.
                        if (wordTable != null && !TextUtils.isEmpty(wordTable.word_id)) {
                            return Observable.just(wordTable);
                        }
                        return WordRepository.getInstance().getLocalWord(wordId);
                    }
                }).flatMap(new Function<WordTable, ObservableSource<List<WordTable>>>() {
            @Override
            public ObservableSource<List<WordTable>> apply(@NonNull WordTable wordTable) throws Exception {
                // Stored per call and read in onNext, so the related words are paired with the
                // word of the same load.
                loadedWord[0] = wordTable;
                ArrayList<WordTable> wordTables = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                // Builds a comma-terminated id string: each non-empty context line is cut before
                // its first full-width colon, trimmed, and looked up case-insensitively. For
                // example, two matched lines with wids 12 and 40 give "12,40,".
                if (wordTable.c_context != null) {
                    for (int i = 0; i < wordTable.c_context.size(); i++) {
                        String c_context = wordTable.c_context.get(i);
                        if (!TextUtils.isEmpty(c_context)) {
                            String tmp = c_context.substring(0, c_context.indexOf("："));
                            tmp = tmp.trim();
                            if (tmp.contains("/")) {//单词包含"/"，截断。比如：cat/kitten/kitty，只取第一个cat
                                tmp = tmp.split("/")[0];
                            }
                            // Names with no local match are skipped, so a word can end up with
                            // fewer related words than context lines.
                            LocalSearchWordTable localSearchWordTable = LocalSearchWordDao.findByNameIgnoreCase(tmp);
                            if (localSearchWordTable != null) {
                                String wid = localSearchWordTable.wid + ",";
                                stringBuilder.append(wid);
                            }
                        }
                    }
                }
                String wids = stringBuilder.toString();
                // With no matches an empty list is emitted, so onNext still runs and the main word
                // is still appended.
                if (!TextUtils.isEmpty(wids)) {
                    return WordRepository.getInstance().loadWordsByIds(wids);
                } else {
                    return Observable.just(wordTables);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is turned on at subscribe and turned off again in onNext,
                        // onError and onComplete.
                        if (getView() != null) {
                            getView().showLoading(true);
                        }
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                        // The main word is appended on every load and showWords runs after it.
                        // wordList keeps growing across calls
                        // until the view re-attaches.
                        currentWord = loadedWord[0];
                        if (currentWord != null) {
                            currentWord.synonymTitle = synonymTitle;
                            wordList.add(currentWord);
                            if (wordTables != null && wordTables.size() > 0) {
                                //为延伸单词设置已答对次数
                                for (int i = 0; i < wordTables.size(); i++) {
                                    // Right counts come from the local table by word_id. A related
                                    // word with no row keeps the rightNum it was loaded with.
                                    WordRightTable wordRightTable = WordRightDao.getByWordId(wordTables.get(i).word_id);
                                    if (wordRightTable != null) {
                                        wordTables.get(i).rightNum = wordRightTable.right;
                                    }
                                }
                                wordList.addAll(wordTables);
                            }
                            if (getView() != null) {
                                // The position passed is always 0, whatever the presenter's index
                                // field holds.
                                getView().showWords(wordList, 0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, including the timeout, wordList is left unchanged and only
                        // the loading state is cleared.
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                    }
                });
    }

    /** Whether LearnActivity plays the sentence video after the word audio (default on). */
    public static final String AUTO_PLAY_KEY = "learn_auto_play_key";

    /**
     * The view is attached at once, but wordList still depends on onViewAttached having run.
     */
    public LearnPresenterImpl(LearnContract.LearnView view) {
        attach(view);
    }

    @Override
    void start() {
        // Only index is rewound; wordList keeps its contents.
        index = 0;
    }

    /**
     * The words of the current study (StudyConstants.studyWords), shown from the first one.
     */
    @Override
    void loadData() {
        // The study words are appended to whatever wordList already holds, so a second call
        // without re-attaching shows each one twice.
        if (StudyConstants.studyWords != null) {
            wordList.addAll(StudyConstants.studyWords);
        }
        showCurrentWord();
    }

    /**
     * Either answer moves on to the next word; after the last one the view is told the list is
     * done.
     */
    @Override
    void answerWord(boolean known) {
        // index is raised before showing, so answering the last word makes index equal to size and
        // reaches onLoadFinished.
        index++;
        showCurrentWord();
    }

    /**
     * With no view, nothing is shown and index stays as it is. Progress is reported as (index,
     * size): for example, index 2 of 5 words gives updateProgress(2, 5) and then shows the third
     * word.
     */
    private void showCurrentWord() {
        if (getView() == null) {
            return;
        }
        if (index < wordList.size()) {
            getView().updateProgress(index, wordList.size());
            getView().showWord(wordList.get(index));
        } else {
            getView().onLoadFinished();
        }
    }

    @Override
    void setAutoPlay(boolean autoPlay) {
        // The flag is stored in app preferences under AUTO_PLAY_KEY; the presenter keeps no copy
        // of its own.
        com.zaldarel.foreigners.util.PreferenceUtil.put(com.zaldarel.foreigners.ForeignersApp.appContext, AUTO_PLAY_KEY, autoPlay);
    }
}
