/*
 * start reads up to 50 due words from the review table, or falls back to the error words, and
 * loads them off the main thread into queue and modes, which stay index for index. loadFirstWord
 * and the load result meet through the loaded and firstRequested flags, so the first word appears
 * whichever of the two finishes last. submitAnswer updates the stores and moves on. index runs
 * from -1, when nothing is shown yet, to queue.size(), when the round is over.
 */
package com.zaldarel.foreigners.module.review;

import com.zaldarel.foreigners.data.bean.ExerciseWord;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Reviews the words of the local review list (ExerciseWordTable, filled from the Ebbinghaus plan)
 * or, when that list is empty, the error words. A right answer takes the word off its list; a
 * wrong one keeps it as an error word and asks it again at the end of the queue.
 */
public class ReviewPresenterImpl extends ReviewContract.ReviewPresenter {

    //每次复习的单词数
    private static final int PAGE_SIZE = 50;

    /**
     * Grows during review: a wrong answer appends the word again, so one word can occur several
     * times.
     */
    private final ArrayList<WordTable> queue = new ArrayList<>();
    //与queue一一对应的复习模式
    private final ArrayList<Integer> modes = new ArrayList<>();
    /**
     * -1 before the first word is shown and queue.size() once past the last.
     */
    private int index = -1;
    private boolean loaded;
    private boolean firstRequested;
    //单词来自错词本
    private boolean fromErrorWords;

    public ReviewPresenterImpl(ReviewContract.ReviewView view) {
        attach(view);
    }

    @Override
    public void onViewAttached() {
        // Resets all review state, so start has to run again before any word can be shown.
        queue.clear();
        modes.clear();
        index = -1;
        loaded = false;
        firstRequested = false;
    }

    @Override
    public void start() {
        // Only the first page is read, so at most PAGE_SIZE due words take part in one round.
        List<ExerciseWordTable> tables = ExerciseWordDao.queryExerciseWordsPage(0, PAGE_SIZE);
        ArrayList<ExerciseWord> dueWords = new ArrayList<>();
        if (tables != null) {
            for (ExerciseWordTable table : tables) {
                ExerciseWord word = new ExerciseWord();
                word.word_id = table.wid;
                word.right = table.right;
                dueWords.add(word);
            }
        }
        // Decided once per start, and it picks which table a right answer deletes the word from.
        fromErrorWords = dueWords.isEmpty();
        // Both sources build the answer choices of each word.
        Observable<List<WordTable>> source = fromErrorWords
                ? WordRepository.getInstance().loadErrorWords(0, PAGE_SIZE)
                : WordRepository.getInstance().loadExerciseWords(dueWords);
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the presenter's disposables.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        onWordsLoaded(wordTables);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed load still counts as loaded but with an empty queue, so no word
                        // is ever shown.
                        onWordsLoaded(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onWordsLoaded(List<WordTable> wordTables) {
        queue.clear();
        modes.clear();
        index = -1;
        if (wordTables != null) {
            for (WordTable word : wordTables) {
                // Null entries are skipped before modes is written, so modes keeps step with
                // queue; four words get modes 1, 2, 3, 1.
                if (word == null) {
                    continue;
                }
                // The modes take turns: English, Chinese, listen and spell.
                modes.add(queue.size() % 3 + 1);
                queue.add(word);
            }
        }
        loaded = true;
        // If the view has already asked for the first word it is shown now; otherwise
        // loadFirstWord shows it later.
        if (firstRequested) {
            showNextWord();
        }
    }

    @Override
    public void loadFirstWord() {
        firstRequested = true;
        // index < 0 keeps a repeated call from skipping a word once the review has begun.
        if (loaded && index < 0) {
            showNextWord();
        }
    }

    @Override
    public void submitAnswer(boolean right) {
        WordTable word = currentWord();
        // Nothing is graded before the first word is shown or after the round has ended.
        if (word == null || index >= queue.size()) {
            return;
        }
        if (right) {
            if (fromErrorWords) {
                ErrorWordDao.deleteErrorWordById(word.word_id);
            } else {
                ExerciseWordDao.deleteExerciseWordById(word.word_id);
            }
        } else {
            // The word is re-queued with its own mode: in a 3-word queue, a wrong answer at index
            // 0 in mode 1 makes 4 entries and the word returns at index 3 in mode 1.
            ErrorWordDao.saveErrorWord(new ErrorWordTable(word));
            // 答错的单词放到最后再复习一次
            modes.add(modes.get(index));
            queue.add(word);
        }
        showNextWord();
    }

    /**
     * Past the last word nothing more is shown and currentWord stays the last one.
     */
    private void showNextWord() {
        // With 2 words and index 1 this sets index to 2 and shows nothing; later calls leave it at
        // the queue size.
        if (index + 1 >= queue.size()) {
            index = queue.size();
            return;
        }
        index++;
        // The view may already be gone, but index still advances.
        if (getView() != null) {
            getView().showWordReview(queue.get(index), modes.get(index));
        }
    }

    @Override
    public WordTable currentWord() {
        if (queue.isEmpty() || index < 0) {
            return null;
        }
        // Clamps an index of queue.size() to the last word.
        return queue.get(Math.min(index, queue.size() - 1));
    }
}
