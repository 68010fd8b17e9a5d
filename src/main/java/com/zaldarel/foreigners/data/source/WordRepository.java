/*
 * Gathers word data access for study, review, search and vocabulary lists, combining local DAO
 * tables with ForeignersApiService endpoints. Most reads are returned as RxJava Observables: local
 * lookups are wrapped in Observable.create, and word details fetched from the server are saved
 * locally before being emitted. loadWordOrFetch chooses between the local table and the server for
 * each id, and loadWordsByIds and the vocabulary loaders fan out over it with flatMap. Words pass
 * through markVocab to flag vocabulary membership and through buildReviewInfo, which builds
 * shuffled multiple-choice options that buildChoiceQuestion can later rewrite. Right-answer counts
 * in WordRightDao decide when credits are added to the current user, and those credits are also
 * saved in preferences.
 */
package com.zaldarel.foreigners.data.source;

import android.text.TextUtils;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.ExerciseWord;
import com.zaldarel.foreigners.data.bean.ReviewInfo;
import com.zaldarel.foreigners.data.bean.SelectAnswer;
import com.zaldarel.foreigners.data.bean.Translation;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;
import com.zaldarel.foreigners.data.bean.table.LearnResultTable;
import com.zaldarel.foreigners.data.bean.table.LocalSearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SecondQuestion;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.WordRightTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.data.source.local.LocalSearchWordDao;
import com.zaldarel.foreigners.data.source.local.SearchWordTableDao;
import com.zaldarel.foreigners.data.source.local.SecondQuestionDao;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.VocabDao;
import com.zaldarel.foreigners.data.source.local.WordRightDao;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.WordDetailRespData;
import com.zaldarel.foreigners.net.resp.WordRespData;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Function;

public class WordRepository {

    /**
     * Created on the first getInstance call and reused afterwards; methods in this class also
     * reach it through getInstance.
     */
    private static WordRepository instance;

    public static WordRepository getInstance() {
        if (instance == null) {
            instance = new WordRepository();
        }

        return instance;
    }

    /**
     * Splits a comma-separated id string and drops empty pieces, so "a,,b," yields a and b. Each
     * id goes through loadWordOrFetch and the words are gathered into one list. flatMap merges the
     * inner streams as they finish, so the list order need not match the id order. A failed fetch
     * adds an empty WordTable, a response with no detail adds nothing, and no usable ids gives an
     * empty list at once.
     */
    public Observable<List<WordTable>> loadWordsByIds(String wordIds) {
        List<String> wids = new ArrayList<>();
        if (!TextUtils.isEmpty(wordIds)) {
            String[] mids = wordIds.split(",");
            for (int i = 0; i < mids.length; i++) {
                if (!TextUtils.isEmpty(mids[i])) {
                    wids.add(mids[i]);
                }
            }
        }
        if (wids.size() > 0) {
            return Observable.fromIterable(wids)
                             .flatMap(new Function<String, ObservableSource<WordTable>>() {
                                 @Override
                                 public ObservableSource<WordTable> apply(@NonNull String s) throws
                                         Exception {
                                     return loadWordOrFetch(s);
                                 }
                             })
                             .toList()
                             .toObservable();
        } else {
            return Observable.just(new ArrayList<WordTable>());
        }
    }

    /**
     * 根据复习的记录加载复习的单词
     */
    public Observable<List<WordTable>> loadExerciseWords(List<ExerciseWord> mwords) {
        // Ids go to getLocalWords in input order, and the map lets each loaded word find its
        // record; if a word_id repeats, the later record wins.
        final List<String> wordIds = new ArrayList<>();
        final Map<String, ExerciseWord> mWordMap = new HashMap<>();
        if (mwords != null && mwords.size() > 0) {
            for (ExerciseWord mword : mwords) {
                wordIds.add(mword.word_id);
                mWordMap.put(mword.word_id, mword);
            }
        }

        Observable<List<WordTable>> observable = getLocalWords(wordIds);
        return observable.flatMap(new Function<List<WordTable>, ObservableSource<List<WordTable>>>() {
            @Override
            public ObservableSource<List<WordTable>> apply(@NonNull List<WordTable> wordTables) throws
                    Exception {
                // Copies the stored right count onto each word, then builds its answer options. A
                // word with no matching record keeps its own rightNum but still gets options.
                for (WordTable wordTable : wordTables) {
                    ExerciseWord mword = mWordMap.get(wordTable.word_id);
                    if (mword != null) {
                        wordTable.rightNum = mword.right;
                    }
                    buildReviewInfo(wordTable);
                }
                return Observable.just(wordTables);
            }
        });
    }

    /**
     * 加载本地的单词
     */
    public Observable<WordTable> getLocalWord(final String wid) {
        // Runs the DAO read on subscription. If the DAO returns null, RxJava 2 turns onNext(null)
        // into an error. That error, like any error thrown by the read, is replaced by a new empty
        // WordTable, which loadWordOrFetch treats as missing when its word_id is empty.
        return Observable.create(new ObservableOnSubscribe<WordTable>() {

            @Override
            public void subscribe(ObservableEmitter<WordTable> emitter) {
                WordTable wordTable = WordTableDao.getWordById(wid);
                WordRepository.getInstance().markVocab(wordTable);
                emitter.onNext(wordTable);
                emitter.onComplete();
            }
        }).onErrorReturnItem(new WordTable());
    }

    /**
     * Batch read of stored words, flagged for vocabulary membership. Unlike getLocalWord it has no
     * error fallback, so a DAO failure reaches the subscriber.
     */
    public Observable<List<WordTable>> getLocalWords(final List<String> wids) {
        return Observable.create(new ObservableOnSubscribe<List<WordTable>>() {

            @Override
            public void subscribe(ObservableEmitter<List<WordTable>> emitter) {
                List<WordTable> wordTables = WordTableDao.getWordsByIds(wids);
                wordTables = markVocabList(wordTables);
                emitter.onNext(wordTables);
                emitter.onComplete();
            }
        });
    }

    /**
     * 本地生词本的一页（page 从 0 开始），按加入时间倒序
     */
    public Observable<List<WordTable>> getLocalWords(final int page, final int pageSize) {
        // Uses the same unfiltered page query as loadVocabWords, but returns the stored vocabulary
        // rows themselves without loading or fetching full word details.
        return Observable.create(new ObservableOnSubscribe<List<WordTable>>() {

            @Override
            public void subscribe(ObservableEmitter<List<WordTable>> emitter) {
                emitter.onNext(new ArrayList<WordTable>(VocabDao.getVocabPage(page, pageSize, false)));
                emitter.onComplete();
            }
        });
    }

    /**
     * 服务器生词本的一页（/user/glossary/list/{np}.json，每页条数由服务器定）
     */
    public Observable<List<WordTable>> getWords(int page, int pageSize) {
        // A response with a null list maps to an empty list. Items are copied into a new
        // ArrayList, so callers can change the list without changing the response object.
        return ForeignersApiService.INSTANCE.vocabList(page).map(new Function<WordRespData, List<WordTable>>() {
            @Override
            public List<WordTable> apply(WordRespData respData) {
                return respData.list == null ? new ArrayList<WordTable>() : new ArrayList<WordTable>(respData.list);
            }
        });
    }

    /**
     * 根据study record加载学习的单词
     */
    public Observable<List<WordTable>> loadStudyWords(List<BookStudyRecord> includedWords) {
        // Same shape as loadExerciseWords, but each matched word also takes its learn state and
        // review flag from the study record; if a word_id repeats, the later record is used.
        final List<String> wids = new ArrayList<>();
        final Map<String, BookStudyRecord> recordMap = new HashMap<>();
        if (includedWords != null && includedWords.size() > 0) {
            for (BookStudyRecord record : includedWords) {
                wids.add(record.word_id);
                recordMap.put(record.word_id, record);
            }
        }

        Observable<List<WordTable>> observable = getLocalWords(wids);
        return observable.flatMap(new Function<List<WordTable>, ObservableSource<List<WordTable>>>() {
            @Override
            public ObservableSource<List<WordTable>> apply(@NonNull List<WordTable> wordTables) throws
                    Exception {
                for (WordTable wordTable : wordTables) {
                    BookStudyRecord record = recordMap.get(wordTable.word_id);
                    if (record != null) {
                        wordTable.learn_type = record.word_state;
                        wordTable.review_flag = record.review_flag;
                        wordTable.rightNum = record.rightNum;
                    }
                    buildReviewInfo(wordTable);
                }
                return Observable.just(wordTables);
            }
        });
    }

    /**
     * Always asks the server, then flags vocabulary membership and saves the detail through
     * WordTableDao.save before emitting it; this save is the effect preloadWord relies on. A
     * response without wordDetail completes with no item, and any network or save error becomes a
     * single empty WordTable.
     */
    public Observable<WordTable> fetchWordDetail(final String wid) {
        return ForeignersApiService.INSTANCE.getWordDetail(wid)
                .flatMap(new Function<WordDetailRespData, ObservableSource<WordTable>>() {
                    @Override
                    public ObservableSource<WordTable> apply(
                            @NonNull final WordDetailRespData respData) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<WordTable>() {
                            @Override
                            public void subscribe(ObservableEmitter<WordTable> emitter) {
                                if (respData != null && respData.wordDetail != null) {
                                    WordTable wordTable = respData.wordDetail;
                                    WordRepository.getInstance().markVocab(wordTable);
                                    WordTableDao.save(wordTable);
                                    emitter.onNext(wordTable);
                                }
                                emitter.onComplete();
                            }
                        });
                    }
                }).onErrorReturnItem(new WordTable());
    }

    /**
     * Same flow as fetchWordDetail, except the detail is stored with WordTableDao.persistWord;
     * fetchWordsByIds uses this variant.
     */
    public Observable<WordTable> fetchWordDetailAlt(final String wid) {
        return ForeignersApiService.INSTANCE.getWordDetail(wid)
                .flatMap(new Function<WordDetailRespData, ObservableSource<WordTable>>() {
                    @Override
                    public ObservableSource<WordTable> apply(
                            final @NonNull WordDetailRespData respData) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<WordTable>() {
                            @Override
                            public void subscribe(ObservableEmitter<WordTable> emitter) {
                                if (respData != null && respData.wordDetail != null) {
                                    WordTable wordTable = respData.wordDetail;
                                    WordRepository.getInstance().markVocab(wordTable);
                                    WordTableDao.persistWord(wordTable);
                                    emitter.onNext(wordTable);
                                }
                                emitter.onComplete();
                            }
                        });
                    }
                }).onErrorReturnItem(new WordTable());
    }

    /**
     * Parses ids like loadWordsByIds but skips the local table and fetches every id from the
     * server. Results arrive in completion order, failed ids add an empty WordTable, and ids with
     * no detail add nothing.
     */
    public Observable<List<WordTable>> fetchWordsByIds(String wids) {
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(wids)) {
            String[] mids = wids.split(",");
            for (int i = 0; i < mids.length; i++) {
                if (!TextUtils.isEmpty(mids[i])) {
                    ids.add(mids[i]);
                }
            }
        }
        if (ids.size() > 0) {
            return Observable.fromIterable(ids)
                             .flatMap(new Function<String, ObservableSource<WordTable>>() {
                                 @Override
                                 public ObservableSource<WordTable> apply(@NonNull String s) throws
                                         Exception {
                                     return fetchWordDetailAlt(s);
                                 }
                             })
                             .toList()
                             .toObservable();
        } else {
            return Observable.just(new ArrayList<WordTable>());
        }
    }


    /**
     * Checks whether second-question sentences are stored locally, fetching and saving them if not.
     */

    public Observable<Boolean> checkSecondQuestion(String tag_id, String word_id) {
        // This lookup runs on the calling thread when the method is called, not on subscription.
        // Stored non-empty sentences short-circuit to true without any network call.
        SecondQuestion questionTable = SecondQuestionDao.getSecondQuestion(tag_id, word_id);
        if (questionTable != null && questionTable.newSentence2s != null && questionTable
                .newSentence2s.size() > 0) {
            return Observable.just(true);
        }
        // Otherwise the response goes through SecondQuestionMapper, which saves and emits true
        // only when sentences came back. An empty response completes with no item, and any error
        // emits false.
        return ForeignersApiService.INSTANCE.getWordSecondSentence(tag_id, word_id)
                                            .flatMap(new SecondQuestionMapper(this, word_id, tag_id))
                                            .onErrorReturnItem(false);
    }

    /**
     * 保存单词的答对次数
     */
    public void saveRightCounts(Map<String, Integer> mapData) {
        // Writes one WordRightTable per map entry in a single saveAll call. Each value is stored
        // as the count itself, so callers pass totals, not increments.
        List<WordRightTable> ws = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : mapData.entrySet()) {
            WordRightTable r = new WordRightTable();
            r.word_id = entry.getKey();
            r.right = entry.getValue();
            ws.add(r);
        }
        WordRightDao.saveAll(ws);
    }

    public Observable<List<WordTable>> searchLocalWords(final String key, final String tag) {
        // Tag "2" searches by translation. Any other tag, including null, searches by word name,
        // with the exact match first and prefix matches after it.
        return Observable.create(new ObservableOnSubscribe<List<WordTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordTable>> emitter) {
                List<LocalSearchWordTable> localResults;
                if ("2".equals(tag)) {
                    localResults = LocalSearchWordDao.searchByTranslation(key);
                } else {
                    localResults = new ArrayList<>();
                    LocalSearchWordTable exactResult = LocalSearchWordDao.getByName(key);
                    if (exactResult != null) {
                        localResults.add(exactResult);
                    }
                    List<LocalSearchWordTable> prefixResults = LocalSearchWordDao.searchByPrefix(key);
                    localResults.addAll(prefixResults);
                }
                List<WordTable> wordTables = new ArrayList<>();
                if (localResults != null) {
                    // Only repeats of the first result's wid are skipped, because lastWid is set
                    // at index 0 and never changed. For an exact result W1 and prefix results W1,
                    // W2, the second W1 is dropped; repeats of other wids are kept.
                    String lastWid = "";
                    for (int i = 0; i < localResults.size(); i++) {
                        LocalSearchWordTable localSearchWordTable = localResults.get(i);
                        if (i == 0) {
                            lastWid = localSearchWordTable.wid;
                        } else {
                            if (localSearchWordTable.wid.equals(lastWid)) {
                                continue;
                            }
                        }
                        // Each hit becomes a light WordTable holding only the id, the name and one
                        // Translation whose means list contains the stored translation string.
                        WordTable wordTable = new WordTable();
                        wordTable.word_id = localSearchWordTable.wid;
                        wordTable.name = localSearchWordTable.name;
                        ArrayList<Translation> translations = new ArrayList<>();
                        Translation translation = new Translation();
                        ArrayList<String> means = new ArrayList<>();
                        means.add(localSearchWordTable.translation);
                        translation.means = means;
                        translations.add(translation);
                        wordTable.translations = translations;
                        wordTables.add(wordTable);
                    }
                }
                emitter.onNext(wordTables);
            }
        });
    }

    /**
     * Resolves the key case-insensitively to one local search entry, then loads that word from the
     * local table or the server through loadWordOrFetch.
     */
    public Observable<WordTable> searchWords(String word) {
        return loadLocalSearch(word).flatMap(new Function<LocalSearchWordTable,
                ObservableSource<WordTable>>() {
            @Override
            public ObservableSource<WordTable> apply(LocalSearchWordTable localSearchWordTable) {
                return loadWordOrFetch(localSearchWordTable.wid);
            }
        });
    }

    /**
     * 复习中生成随机的答案
     */
    public WordTable buildReviewInfo(WordTable wordTable) {

        // Builds two parallel option lists: choiceAnswers_cn holds word names and choiceAnswers_en
        // holds translations. Every option is put at the same index in both, so position i
        // describes one word in each list. The right answer starts alone at index 0, B is inserted
        // at a random index in 0..1 and C at 0..2. For example, bindex 0 gives [B, A] and cindex 2
        // gives [B, A, C]; each of the six orders is equally likely.
        ReviewInfo reviewInfo = new ReviewInfo();

        ArrayList<SelectAnswer> choiceAnswers_en/*en*/ = new ArrayList<SelectAnswer>();
        ArrayList<SelectAnswer> choiceAnswers_cn/*cn*/ = new ArrayList<SelectAnswer>();

        SelectAnswer answer_A_en = new SelectAnswer();
        SelectAnswer answer_A_cn = new SelectAnswer();
        // The right answer's video is the first sentence's video, or empty when the word has no
        // sentences.
        String video = "";
        if (wordTable.sentences != null && wordTable.sentences.size() > 0) {
            video = wordTable.sentences.get(0).getSentenceVideo();
        }

        answer_A_en.answer = wordTable.name;
        answer_A_en.video = video;
        answer_A_en.isRight = true;
        answer_A_cn.answer = wordTable.getGradeTranslationStr();
        answer_A_cn.video = video;
        answer_A_cn.isRight = true;

        choiceAnswers_cn.add(answer_A_en);
        choiceAnswers_en.add(answer_A_cn);

        SelectAnswer answer_B_en = new SelectAnswer();
        SelectAnswer answer_B_cn = new SelectAnswer();
        answer_B_en.answer = wordTable.word_b;
        answer_B_en.video = wordTable.word_b_s_video;
        answer_B_en.isRight = false;
        // Distractor translations are trimmed by mergeTranslations to a character count near that
        // of the right translation.
        answer_B_cn.answer = mergeTranslations(wordTable.b_trans, answer_A_cn.answer);
        answer_B_cn.video = wordTable.word_b_s_video;
        answer_B_cn.isRight = false;

        int bindex = new Random().nextInt(choiceAnswers_cn.size() + 1);
        choiceAnswers_cn.add(bindex, answer_B_en);
        choiceAnswers_en.add(bindex, answer_B_cn);

        SelectAnswer answer_C_en = new SelectAnswer();
        SelectAnswer answer_C_cn = new SelectAnswer();
        answer_C_en.answer = wordTable.word_c;
        answer_C_en.video = wordTable.word_c_s_video;
        answer_C_en.isRight = false;
        answer_C_cn.answer = mergeTranslations(wordTable.c_trans, answer_A_cn.answer);
        answer_C_cn.video = wordTable.word_c_s_video;
        answer_C_cn.isRight = false;

        // Drawn after B is in, so the bound is 3 and C can land before, between or after the first
        // two options.
        int cindex = new Random().nextInt(choiceAnswers_cn.size() + 1);
        choiceAnswers_cn.add(cindex, answer_C_en);
        choiceAnswers_en.add(cindex, answer_C_cn);

        // The names cross here: mChineseAnswers gets choiceAnswers_cn, which holds word names, and
        // mEnglishAnswers gets the translations. buildChoiceQuestion reads the two lists in this
        // same sense.
        reviewInfo.mChineseAnswers = choiceAnswers_cn;
        reviewInfo.mEnglishAnswers = choiceAnswers_en;
        // Replaces any earlier reviewInfo on the word, so each call reshuffles the options.
        wordTable.reviewInfo = reviewInfo;
        return wordTable;
    }

    /**
     * Two-option version of buildReviewInfo: the right answer plus one distractor placed at index
     * 0 or 1. The distractor comes from similarWord when it has a name, otherwise from word_b.
     */
    public WordTable buildSimilarReviewInfo(WordTable wordTable) {

        ReviewInfo reviewInfo = new ReviewInfo();

        ArrayList<SelectAnswer> choiceAnswers_en/*en*/ = new ArrayList<SelectAnswer>();
        ArrayList<SelectAnswer> choiceAnswers_cn/*cn*/ = new ArrayList<SelectAnswer>();

        SelectAnswer answer_A_en = new SelectAnswer();
        SelectAnswer answer_A_cn = new SelectAnswer();
        String video = "";
        if (wordTable.sentences != null && wordTable.sentences.size() > 0) {
            video = wordTable.sentences.get(0).getSentenceVideo();
        }

        answer_A_en.answer = wordTable.name;
        answer_A_en.video = video;
        answer_A_en.isRight = true;
        answer_A_cn.answer = wordTable.getGradeTranslationStr();
        answer_A_cn.video = video;
        answer_A_cn.isRight = true;

        choiceAnswers_cn.add(answer_A_en);
        choiceAnswers_en.add(answer_A_cn);

        SelectAnswer answer_B_en = new SelectAnswer();
        SelectAnswer answer_B_cn = new SelectAnswer();
        if (wordTable.similarWord != null && !TextUtils.isEmpty(wordTable.similarWord.name)) {
            // 拿相似单词
            answer_B_en.answer = wordTable.similarWord.name;
            answer_B_en.video = wordTable.similarWord.sentenceVideoUrl;
            answer_B_cn.answer = mergeTranslations(wordTable.similarWord.getTranslations(),
                    answer_A_cn.answer);
            answer_B_cn.video = wordTable.similarWord.sentenceVideoUrl;
        } else {
            answer_B_en.answer = wordTable.word_b;
            answer_B_en.video = wordTable.word_b_s_video;
            answer_B_cn.answer = mergeTranslations(wordTable.b_trans, answer_A_cn.answer);
            answer_B_cn.video = wordTable.word_b_s_video;
        }
        // Both distractor branches share these flags, so isRight stays true only for the entries
        // built from the word itself.
        answer_B_en.isRight = false;
        answer_B_cn.isRight = false;

        int bindex = new Random().nextInt(choiceAnswers_cn.size() + 1);
        choiceAnswers_cn.add(bindex, answer_B_en);
        choiceAnswers_en.add(bindex, answer_B_cn);

        reviewInfo.mChineseAnswers = choiceAnswers_cn;
        reviewInfo.mEnglishAnswers = choiceAnswers_en;
        wordTable.reviewInfo = reviewInfo;
        return wordTable;
    }

    /**
     * Builds a distractor translation from allTrans, split on the full-width semicolon. It keeps
     * the first meaning and appends later ones only while each brings the total character count,
     * separators excluded, closer to that of rightAnswer with its semicolons removed. It stops at
     * the first meaning that does not help, a tie included, and returns an empty string for null
     * or empty allTrans.
     */
    private String mergeTranslations(String allTrans, String rightAnswer) {
        String rightTrans = rightAnswer.replaceAll("；", "");
        int module = rightTrans.length();
        if (!TextUtils.isEmpty(allTrans)) {
            String[] transList = allTrans.split("；");
            StringBuilder builder = new StringBuilder();
            builder.append(transList[0]);
            for (int i = 1; i < transList.length; i++) {
                // 计算离module最近的那个
                String next = transList[i];
                // builder.length() - (i - 1) leaves out the i - 1 separators already added.
                // Example: rightAnswer "ab；cde" gives module 5, and allTrans "x；yz；uvwx" starts at
                // "x" (length 1). At i=1, |1-5|=4 is compared with |1+2-5|=2, so "yz" is appended.
                // At i=2, |4-1-5|=2 is compared with |4+4-1-5|=2, a tie, so the result stops at
                // "x；yz".
                int comp1 = Math.abs(builder.length() - (i - 1) - module);
                int comp2 = Math.abs(next.length() + builder.length() - (i - 1) - module);
                if (comp1 > comp2) {
                    builder.append("；" + next);
                } else {
                    break;
                }
            }
            return builder.toString();
        }
        return "";
    }

    private void setLearnType(List<WordTable> wordTables, int learnType) {
        if (wordTables != null && wordTables.size() > 0) {
            for (WordTable t : wordTables) {
                t.learn_type = learnType;
            }
        }
    }

    /**
     * Each call starts one plain thread, which subscribes to preloadWord for each record in turn.
     * The fetches themselves run on the io scheduler, so the loop may finish before they do.
     * reviewWords must not be null and must not change while the thread iterates it.
     */
    public void preloadWords(ArrayList<BookStudyRecord> reviewWords) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (BookStudyRecord record : reviewWords) {
                    preloadWord(record.word_id);
                }
            }
        }).start();
    }

    /**
     * Calls fetchWordDetail for its side effect of saving the word locally. The observer ignores
     * items and errors, and the Disposable is not kept, so the fetch cannot be cancelled from
     * here.
     */
    private void preloadWord(String wordId) {
        WordRepository.getInstance().fetchWordDetail(wordId)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Observer<WordTable>() {
                          @Override
                          public void onSubscribe(Disposable d) {

                          }

                          @Override
                          public void onNext(WordTable wordTable) {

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
     * 答对次数少于20次时加一并增加学分
     *
     * @return 加分时返回答对次数，已满20次返回21，否则返回0
     */
    public int recordRightAnswer20(WordTable wordTable) {
        // A word with no stored row starts from a count of 0, and that new row is saved only if
        // the count is actually raised.
        WordRightTable r = WordRightDao.getByWordId(wordTable.word_id);
        if (r == null) {
            r = new WordRightTable();
            r.word_id = wordTable.word_id;
            r.right = 0;
        }

        // difficulty is the credit value. A count of 5 with difficulty 3 becomes 6, adds 3 to the
        // user's credits and returns 6. A count of 20 returns 21. Difficulty 0 or less returns 0
        // and changes nothing.
        int oldScore = wordTable.difficulty;
        int newScore = 0;
        if (r.right < 20 && r.right != 20 && oldScore > 0) {
            r.right++;
            newScore = oldScore;
            WordRightDao.saveAsync(r);
        }
        if (newScore > 0) {
            // Credits live on the in-memory current user and are mirrored to preferences under a
            // key that includes the uid, so both are updated together; currentUser must be set.
            ForeignersApp.currentUser.Credits += newScore;
            PreferenceUtil.putInt(ForeignersApp.appContext, "USER_CREDITS_KEY_" + ForeignersApp.currentUser.uid,
                    ForeignersApp.currentUser.Credits);
            return r.right;
        } else {
            // 如果已经到20次了
            if (r.right >= 20) {
                return 21;
            }
            return 0;
        }
    }
    /**
     * Batch form of the 20-cap rule: it reads all counts in one query and adds each qualifying
     * word's difficulty to one total.
     */
    public int recordRightAnswersBatch(List<WordTable> list) {
        List<String> ids = new ArrayList<>();
        for (WordTable t : list) {
            ids.add(t.word_id);
        }
        Map<String, Integer> countMap = WordRightDao.getRightCounts(ids);
        int totalScore = 0;
        for (WordTable t : list) {
            Integer cnt = countMap.get(t.word_id);
            if (cnt == null) {
                cnt = 0;
            }
            // A word listed twice is checked twice against its already raised count: a count of 18
            // listed twice earns credit twice and ends at 20, while 19 earns credit once.
            if (cnt < 20 && t.difficulty > 0) {
                int oldScore = t.difficulty;
                totalScore += oldScore;
                countMap.put(t.word_id, cnt + 1);
            }
        }
        // Writes back every entry in countMap, raised or not, so words already at the cap are
        // saved again with their current count. Words with no stored count that did not qualify
        // are never added.
        saveRightCounts(countMap);
        // Returns the sum of credits added, or 0 when nothing qualified, unlike
        // recordRightAnswer20, which returns a count.
        if (totalScore > 0) {
            ForeignersApp.currentUser.Credits += totalScore;
            PreferenceUtil.putInt(ForeignersApp.appContext, "USER_CREDITS_KEY_" + ForeignersApp.currentUser.uid,
                    ForeignersApp.currentUser.Credits);
        }
        return totalScore;
    }

    /**
     * Same as recordRightAnswer20 with a cap of 10. A word at the cap returns 0, just like a word
     * with no positive difficulty, so callers cannot tell the two apart.
     */
    public int recordRightAnswer10(WordTable wordTable) {
        WordRightTable r = WordRightDao.getByWordId(wordTable.word_id);
        if (r == null) {
            r = new WordRightTable();
            r.word_id = wordTable.word_id;
            r.right = 0;
        }

        int oldScore = wordTable.difficulty;
        int newScore = 0;
        if (r.right < 10 && oldScore > 0) {
            r.right++;
            newScore = oldScore;
            WordRightDao.saveAsync(r);
        }
        if (newScore > 0) {
            ForeignersApp.currentUser.Credits += newScore;
            PreferenceUtil.putInt(ForeignersApp.appContext, "USER_CREDITS_KEY_" + ForeignersApp.currentUser.uid,
                    ForeignersApp.currentUser.Credits);
            return r.right;
        }
        return 0;
    }

    /**
     * Rebuilds the options in place and returns the same list object.
     */
    public List<WordTable> buildReviewInfos(List<WordTable> wordTable) {
        for (WordTable word : wordTable) {
            buildReviewInfo(word);
        }
        return wordTable;
    }

    /**
     * Words without an id are ignored. The caller's WordTable is stamped with the current local
     * time as add_time before a SearchWordTable copy of it is saved.
     */
    public void saveSearchWord(WordTable wordTable) {
        if (TextUtils.isEmpty(wordTable.word_id)) {
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        wordTable.add_time = formatter.format(new Date());
        SearchWordTableDao.saveSearchWord(new SearchWordTable(wordTable));
    }

    /**
     * Emits the case-insensitive name match on subscription. If the DAO returns null, RxJava 2
     * delivers a NullPointerException instead of an item, and searchWords passes that on as an
     * error.
     */
    public Observable<LocalSearchWordTable> loadLocalSearch(final String searchKey) {
        return Observable.create(new ObservableOnSubscribe<LocalSearchWordTable>() {

            @Override
            public void subscribe(ObservableEmitter<LocalSearchWordTable> emitter) {
                emitter.onNext(LocalSearchWordDao.findByNameIgnoreCase(searchKey));
            }
        });
    }

    /**
     * Rewrites, in place, the distractors built by buildReviewInfo or buildSimilarReviewInfo,
     * swapping in word_a and, when useSimilar is set, similarWord. Words without options and words
     * with a non-empty supperzzleList are returned untouched.
     */
    public WordTable buildChoiceQuestion(WordTable wordTable, boolean useSimilar) {
        if (wordTable == null) {
            return wordTable;
        }
        if (wordTable.reviewInfo == null || wordTable.reviewInfo.mChineseAnswers == null) {
            return wordTable;
        }
        if (wordTable.supperzzleList != null && wordTable.supperzzleList.size() != 0) {
            return wordTable;
        }
        StringBuilder trans = new StringBuilder();
        // Joins the current option names, each followed by a comma, so contains(name + ",") below
        // tests whether that name is already offered. With options apple and pear the string is
        // "apple,pear,".
        for (int i = 0; i < wordTable.reviewInfo.mChineseAnswers.size(); i++) {
            SelectAnswer answer = wordTable.reviewInfo.mChineseAnswers.get(i);
            if (!TextUtils.isEmpty(answer.answer)) {
                trans.append(answer.answer + ",");
            }
        }
        String word_translation = trans.toString();
        String right_word = "";
        // right_word is the right translation, and it sets the length target for the replacement
        // translations.
        for (int i = 0; i < wordTable.reviewInfo.mEnglishAnswers.size(); i++) {
            SelectAnswer answer = wordTable.reviewInfo.mEnglishAnswers.get(i);
            if (answer.isRight) {
                right_word = answer.answer;
                break;
            }
        }
        String WORD_A = wordTable.word_a;
        int a_Index = -1;
        // word_a is used only when it is set and is not already an option.
        if (!TextUtils.isEmpty(WORD_A) && !word_translation.contains(WORD_A + ",")) {
            boolean isWord_A_has_trans = true;
            // When word_a's stored translation equals this word's simple translation string, the
            // swap is skipped and an analytics event is logged with the word id, because the two
            // options would read the same.
            if (wordTable.getSimpleTranslationsStr(false, false, "；").equals(wordTable.a_trans)) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A01", wordTable.word_id);
                isWord_A_has_trans = false;
            }
            boolean replace_a = isWord_A_has_trans;
            if (replace_a) {
                while (replace_a) {
                    // Tries random slots 0..2 until one in range holds a distractor, so the loop
                    // needs at least one non-right option among the first three entries. With
                    // buildReviewInfo's three options it lands on one of the two distractors; with
                    // buildSimilarReviewInfo's two, on the only one.
                    int replaceIndex = new Random().nextInt(3); // answers 内配置替换单词
                    if (replaceIndex < wordTable.reviewInfo.mChineseAnswers.size()) {
                        SelectAnswer cn = wordTable.reviewInfo.mChineseAnswers.get(replaceIndex);
                        if (!cn.isRight) {
                            a_Index = replaceIndex;
                            SelectAnswer en = wordTable.reviewInfo.mEnglishAnswers.get(replaceIndex);
                            cn.answer = WORD_A;
                            en.answer = mergeTranslations(wordTable.a_trans, right_word);
                            en.video = wordTable.word_a_s_video;
                            replace_a = false;
                        }
                    }
                }
            }
        }
        // The similarWord swap applies the same two checks as word_a: the name must not already be
        // an option, and its translation must differ from the word's own.
        if (useSimilar) {
            if (wordTable.similarWord != null && !TextUtils.isEmpty(wordTable.similarWord.name) && !word_translation
                    .contains(wordTable.similarWord.name + ",")) {
                boolean isSimilar_has_trans = true;
                if (wordTable.getSimpleTranslationsStr(false, false, "；").equals(
                        wordTable.similarWord.getTranslations())) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A01", wordTable.word_id);
                    isSimilar_has_trans = false;
                }
                boolean replace_similar = isSimilar_has_trans;
                if (replace_similar) {
                    // Takes the first distractor from the start, skipping the slot word_a just
                    // took. If word_a took the only distractor, nothing is replaced.
                    for (int i = 0; i < wordTable.reviewInfo.mChineseAnswers.size(); i++) {
                        if (replace_similar) {
                            if (a_Index == i) {
                                continue;
                            }
                            SelectAnswer cn = wordTable.reviewInfo.mChineseAnswers.get(i);
                            if (!cn.isRight) {
                                SelectAnswer en = wordTable.reviewInfo.mEnglishAnswers.get(i);
                                cn.answer = wordTable.similarWord.name;
                                en.answer = mergeTranslations(wordTable.similarWord.getTranslations(),
                                        right_word);
                                en.video = wordTable.similarWord.sentenceVideoUrl;
                                replace_similar = false;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return wordTable;
    }

    /**
     * "1" adds the word with the current time as add_time, but only when its sentences list is not
     * null. Any other value, including null, removes it; either way the vocabulary row is built
     * from the WordTable.
     */
    public void saveVocab(String data, WordTable wordTable) {

        if ("1".equals(data)) { // 收藏单词
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            wordTable.add_time = formatter.format(new Date());
            if (wordTable.sentences != null) {
                VocabDao.saveVocab(new VocabTable(wordTable));
            }
        } else {
            VocabDao.deleteVocab(new VocabTable(wordTable));
        }
    }

    /**
     * Only ever sets isVocab to true, so a word already flagged stays flagged even after it leaves
     * the vocabulary table. A null word is returned as null.
     */
    public WordTable markVocab(WordTable t) {
        if (t != null && VocabDao.hasVocab(t.word_id)) {
            t.isVocab = true;
        }
        return t;
    }

    /**
     * Makes one hasVocab query per word. Null entries are skipped, but the list itself must not be
     * null.
     */
    public List<WordTable> markVocabList(List<WordTable> wordTables) {
        for (WordTable t: wordTables) {
            if (t != null && VocabDao.hasVocab(t.word_id)) {
                t.isVocab = true;
            }
        }
        return wordTables;
    }

    /**
     * Reads the counts for all ids in one query and overwrites rightNum on each word, using 0 for
     * words with no stored count.
     */
    public List<WordTable> fillRightNum(List<WordTable> wordTables) {
        List<String> wordIds = new ArrayList<>();
        for (WordTable t : wordTables) {
            wordIds.add(t.word_id);
        }
        Map<String, Integer> countMap = WordRightDao.getRightCounts(wordIds);
        for (WordTable t: wordTables) {
            if (t != null) {
                Integer cnt = countMap.get(t.word_id);
                if (cnt == null) {
                    cnt = 0;
                }
                t.rightNum = cnt;
            }
        }
        return wordTables;
    }

    /**
     * Subscribes on the io scheduler, so the batch write runs off the caller's thread. A null list
     * emits false; otherwise every word is saved in one saveVocabs call and true is emitted.
     */
    public Observable<Boolean> saveVocabList(final List<WordTable> tables) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                if (tables == null) {
                    emitter.onNext(false);
                    return;
                }
                ArrayList<VocabTable> vts = new ArrayList<>();
                for (WordTable t: tables) {
                    vts.add(new VocabTable(t));
                }
                VocabDao.saveVocabs(vts);
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A null or empty map emits false without touching the database. Otherwise the counts are
     * written through saveRightCounts on the io scheduler and true is emitted.
     */
    public Observable<Boolean> saveRightMap(final HashMap<String, Integer> rights) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                if (rights != null && rights.size() > 0) {
                    saveRightCounts(rights);
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public void clearSearchHistory() {
        SearchWordTableDao.deleteAll();
    }

    /**
     * Returns the stored words for the results, each tagged with testResult, its right count and
     * its vocabulary flag.
     */
    public Observable<List<WordTable>> loadTestResults(final List<LearnResultTable> results) {
        return Observable.create(new ObservableOnSubscribe<List<WordTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordTable>> emitter) {
                List<String> wordIds = new ArrayList<>();
                for (LearnResultTable learnResultTable : results) {
                    wordIds.add(learnResultTable.word_id);
                }
                List<WordTable> orderedList = new ArrayList<>();
                List<WordTable> actualDataList = WordTableDao.getWordsByIds(wordIds);
                if (actualDataList != null) {
                    for (LearnResultTable learnResultTable : results) {
                        for (WordTable wordTable : actualDataList) {
                            if (learnResultTable.word_id.equals(wordTable.word_id)) {
                                // testResult codes: 0 for a wrong answer, 1 for a right answer
                                // with test_duration above 10, and 2 for a right answer within 10.
                                // For example, right in 12 gives 1 and right in 8 gives 2.
                                if (learnResultTable.test_result) {
                                    if (learnResultTable.test_duration > 10) {
                                        wordTable.testResult = 1;
                                    } else {
                                        wordTable.testResult = 2;
                                    }
                                } else {
                                    wordTable.testResult = 0;
                                }
                                // The inner loop stops at the first matching word. Results for
                                // words not stored locally add nothing, and two results for one
                                // word add the same object twice, both showing the later result's
                                // code.
                                orderedList.add(wordTable);
                                break;
                            }
                        }
                    }
                    // Sorting by code in ascending order puts wrong answers first, then slow right
                    // ones, then fast ones. Collections.sort is stable, so result order is kept
                    // within each group.
                    Collections.sort(orderedList, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            WordTable a = (WordTable) lhs;
                            WordTable b = (WordTable) rhs;
                            return a.testResult - b.testResult;
                        }
                    });
                    orderedList = fillRightNum(orderedList);
                    emitter.onNext(markVocabList(orderedList));
                } else {
                    // A null DAO result completes without emitting a list.
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * 加载关卡的单词
     */
    public Observable<List<WordTable>> loadUnitWords(String sectionId) {
        // Finds the unit the learner is in. The anchor word is the first new study record, or else
        // the first in-progress one, and its word number picks the section that contains it. All
        // DAO reads here run on the calling thread when the method is called; only the final word
        // loading waits for subscription.
        String md5_1st_word = "";
        List<BookStudyRecord> newWordList = StudyRecordLocalSource.getNewRecordsWithLimit(1);
        if (newWordList != null && newWordList.size() > 0) {
            md5_1st_word = newWordList.get(0).word_id;
        } else {
            List<BookStudyRecord> in_progress = StudyRecordLocalSource.getInProgressRecords(1);
            if (in_progress != null && in_progress.size() > 0) {
                md5_1st_word = in_progress.get(0).word_id;
            }
        }
        int wordNumber = 0;
        // With no anchor word the number stays 0, and the section lookup is made with 0.
        if (!TextUtils.isEmpty(md5_1st_word)) {
            wordNumber = StudyRecordLocalSource.getWordNumber(md5_1st_word);
        }
        SectionTable sectionTable = SectionDao.getSectionContaining(sectionId, wordNumber);
        String wids = "";
        if (sectionTable != null) {
            // The unit's range runs from the first split's start to the last split's start plus
            // its total. For example, splits (start 0, total 20) and (start 20, total 15) give
            // start 0 and total 35.
            List<SectionTable> unitSplits = SectionDao.getSectionsByUnit(sectionId, sectionTable.unit_id);
            int start = unitSplits.get(0).start;
            int total = unitSplits.get(unitSplits.size() - 1).start + unitSplits.get(unitSplits.size() - 1).total - start;
            List<BookStudyRecord> unitRecords = StudyRecordLocalSource.getRecordsInNumberRange(start, total);
            if (unitRecords != null && unitRecords.size() > 0) {
                // Ids are joined with a trailing comma, which loadWordsByIds drops. No section or
                // no records leaves wids empty, which yields an empty list.
                StringBuilder sb = new StringBuilder();
                for (BookStudyRecord t : unitRecords) {
                    sb.append(t.word_id + ",");
                }
                wids = sb.toString();
            }
        }
        return loadWordsByIds(wids);
    }

    public Observable<List<WordTable>> loadErrorWords(int page, int count) {
        return loadErrorWordsFiltered(page, count, false);
    }

    /**
     * Reads one page of error words and builds fresh answer options for each. ErrorWordTable rows
     * are used directly as WordTable objects, and a null page gives an empty list.
     */
    public Observable<List<WordTable>> loadErrorWordsFiltered(final int page, final int count, final boolean onlyLatest) {
        return Observable.create(new ObservableOnSubscribe<List<WordTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordTable>> emitter) throws Exception {
                List<ErrorWordTable> errorWords = ErrorWordDao.queryErrorWordsPage(page, count,
                        onlyLatest);
                List<WordTable> wordTables = new ArrayList<>();
                if (errorWords != null) {
                    List<WordTable> words = new ArrayList<>();
                    for (ErrorWordTable e : errorWords) {
                        words.add(e);
                    }
                    wordTables = buildReviewInfos(words);
                }
                emitter.onNext(wordTables);
            }
        });
    }

    /**
     * Returns a raw page of exercise word rows with no word details; getExerciseWords turns the
     * first page into full words.
     */
    public Observable<List<ExerciseWordTable>> loadExerciseWordTables(final int page,
            final int count) {
        return Observable.create(new ObservableOnSubscribe<List<ExerciseWordTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ExerciseWordTable>> emitter) throws
                    Exception {
                List<ExerciseWordTable> errorWords = ExerciseWordDao.queryExerciseWordsPage(page,
                        count);
                emitter.onNext(errorWords);
            }
        });
    }

    /**
     * 复习列表中单词的完整信息（本地没有或不完整时从服务器取）
     */
    public Observable<List<WordTable>> getWordTables(List<ExerciseWordTable> exerciseWords) {
        // Joins each row's wid with commas. loadWordsByIds then takes local words that have a
        // modification time and fetches the rest, so the result order can differ from the row
        // order.
        StringBuilder wordIds = new StringBuilder();
        for (ExerciseWordTable exerciseWord : exerciseWords) {
            wordIds.append(exerciseWord.wid).append(",");
        }
        return loadWordsByIds(wordIds.toString());
    }

    /**
     * 本地复习练习单词表的前 count 个单词
     */
    public Observable<List<WordTable>> getExerciseWords(final int count) {
        // The DAO page is read on subscription, and word loading starts only after that page is
        // emitted.
        return loadExerciseWordTables(0, count).flatMap(new Function<List<ExerciseWordTable>, ObservableSource<List<WordTable>>>() {
            @Override
            public ObservableSource<List<WordTable>> apply(@NonNull List<ExerciseWordTable> exerciseWords) throws
                    Exception {
                return getWordTables(exerciseWords);
            }
        });
    }

    /**
     * Synchronous read; a word with no stored row has 0 right answers.
     */
    public int getRightCount(String wid) {
        WordRightTable wt = WordRightDao.getByWordId(wid);
        if (wt != null) {
            return wt.right;
        }
        return 0;
    }

    public Observable<List<WordTable>> loadSearchHistory() {
        return Observable.create(new ObservableOnSubscribe<List<WordTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordTable>> emitter) throws Exception {
                // SearchWordTable rows are used directly as WordTable objects, and a null result
                // gives an empty history.
                List<SearchWordTable> searchWordTables = SearchWordTableDao.listRecentWords();
                List<WordTable> historyWords = new ArrayList<>();
                if (searchWordTables != null) {
                    for (SearchWordTable s: searchWordTables) {
                        historyWords.add(s);
                    }
                }
                emitter.onNext(historyWords);
            }
        });
    }

    public Observable<List<WordTable>> loadVocabWords(final int page, final int count) {
        return loadVocabWordsFiltered(page, count, false);
    }

    /**
     * The vocabulary page is read on the calling thread when this method is called, not on
     * subscription. Each row's word_id goes through loadWordOrFetch, so incomplete local words are
     * fetched from the server, and the resulting list follows completion order.
     */
    public Observable<List<WordTable>> loadVocabWordsFiltered(final int page, final int count, final boolean filtered) {
        final List<VocabTable> vocabs = VocabDao.getVocabPage(page, count, filtered);
        if (vocabs.size() > 0) {
            return Observable.fromIterable(vocabs)
                             .flatMap(new Function<VocabTable, ObservableSource<WordTable>>() {
                                 @Override
                                 public ObservableSource<WordTable> apply(
                                         @NonNull VocabTable vocabTable) throws Exception {
                                     return loadWordOrFetch(vocabTable.word_id);
                                 }
                             })
                             .toList()
                             .toObservable();
        } else {
            return Observable.just(new ArrayList<WordTable>());
        }
    }

    /**
     * A local word counts as complete only when it has a word_id and an mtime that is neither
     * empty nor the string "null". Otherwise, including the empty WordTable that getLocalWord
     * gives on failure, the detail is fetched and saved by fetchWordDetail.
     */
    public Observable<WordTable> loadWordOrFetch(final String wid) {
        return getLocalWord(wid).flatMap(new Function<WordTable,
                ObservableSource<WordTable>>() {
            @Override
            public ObservableSource<WordTable> apply(@NonNull WordTable wordTable) throws
                    Exception {
                if (!TextUtils.isEmpty(wordTable.word_id) && !TextUtils.isEmpty(wordTable.mtime)
                        && !"null".equals(wordTable.mtime)) {
                    return Observable.just(wordTable);
                } else {
                    return fetchWordDetail(wid);
                }
            }
        });
    }

    /**
     * Always fetches from the server, then copies the exercise right count and builds answer
     * options. The id check turns fetchWordDetail's empty fallback WordTable into an error, while
     * a response with no detail completes with no item.
     */
    public Observable<WordTable> loadExerciseWord(final ExerciseWord exerciseWord) {
        return fetchWordDetail(exerciseWord.word_id)
                             .flatMap(new Function<WordTable, ObservableSource<WordTable>>() {
                                 @Override
                                 public ObservableSource<WordTable> apply(
                                         @NonNull WordTable wordTable) throws Exception {
                                     if (wordTable != null && exerciseWord.word_id.equals(
                                             wordTable.word_id)) {
                                         wordTable.rightNum = exerciseWord.right;
                                         WordRepository.getInstance().buildReviewInfo(wordTable);
                                         return Observable.just(wordTable);
                                     }
                                     return Observable.error(new RuntimeException("wordTable is null"));
                                 }
                             });
    }

    /**
     * Same as loadExerciseWord, but the learn state, review flag and right count come from the
     * study record.
     */
    public Observable<WordTable> loadStudyWord(final BookStudyRecord studyRecord) {
        return fetchWordDetail(studyRecord.word_id)
                             .flatMap(new Function<WordTable, ObservableSource<WordTable>>() {
                                 @Override
                                 public ObservableSource<WordTable> apply(
                                         @NonNull WordTable wordTable) throws Exception {
                                     if (wordTable != null && studyRecord.word_id.equals(
                                             wordTable.word_id)) {
                                         wordTable.learn_type = studyRecord.word_state;
                                         wordTable.review_flag = studyRecord.review_flag;
                                         wordTable.rightNum = studyRecord.rightNum;
                                         WordRepository.getInstance().buildReviewInfo(wordTable);
                                         return Observable.just(wordTable);
                                     }
                                     return Observable.error(new RuntimeException("wordTable is null"));
                                 }
                             });
    }

}
