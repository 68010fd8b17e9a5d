package com.zaldarel.foreigners.module.learn.newreview;

import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.module.learn.StudyConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the review queue. The words are the lesson's words (StudyConstants.studyWords) or, without
 * them, the first group of studied book records. A right answer counts the word as reviewed; a
 * wrong one shows the detail and puts the word back at the end of the queue in the error color.
 */
public class ReviewPresenter extends WeakViewPresenter<ReviewContract.ReviewView> {
    /** Words per review group when the words come from the book records. */
    private static final int GROUP_SIZE = 20;
    /** State a deleted (already known) word gets, so the review queries skip it. */
    private static final int STATE_DELETED = 10;

    private final List<WordTable> words = new ArrayList<>();
    private final Map<String, Integer> rightCounts = new HashMap<>();
    private int index = -1;
    private int total;
    private int reviewed;
    private int rewardCount;

    @Override
    public void onViewAttached() {
        // Delivered on the main thread after the attach, so the view has its widgets by then.
        Observable<List<WordTable>> source;
        if (StudyConstants.studyWords != null && StudyConstants.studyWords.size() > 0) {
            source = Observable.just((List<WordTable>) new ArrayList<>(StudyConstants.studyWords));
        } else {
            List<BookStudyRecord> records = StudyRecordLocalSource.getReviewRecords(0, GROUP_SIZE);
            source = WordRepository.getInstance().loadStudyWords(records).subscribeOn(Schedulers.io());
        }
        if (getView() != null) {
            getView().onLoadingChanged(true);
        }
        source
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> list) {
                        onWordsLoaded(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onWordsLoaded(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onWordsLoaded(List<WordTable> list) {
        ReviewContract.ReviewView view = getView();
        if (view == null) {
            return;
        }
        view.onLoadingChanged(false);
        words.clear();
        if (list != null) {
            words.addAll(list);
        }
        total = words.size();
        reviewed = 0;
        index = -1;
        if (total == 0) {
            view.onDataEmpty();
            view.proceedAfterDelay(0);
            return;
        }
        view.setProgressValues(total, 0);
        loadNextWord(true);
    }

    /**
     * continueNext moves on to the next word; false shows the word now at the current place
     * (after a delete the following word has moved there). After the last word the stage ends.
     */
    public void loadNextWord(boolean continueNext) {
        ReviewContract.ReviewView view = getView();
        if (view == null) {
            return;
        }
        if (continueNext || index < 0) {
            index++;
        }
        if (index >= words.size()) {
            view.proceedAfterDelay(300);
            return;
        }
        view.showWord(words.get(index));
    }

    public WordTable getCurrentWord() {
        if (index >= 0 && index < words.size()) {
            return words.get(index);
        }
        return null;
    }

    public List<WordTable> getWordList() {
        return words;
    }

    /**
     * right: the word is reviewed, a reward flies to the progress bar and the next word follows.
     * Otherwise the word goes again at the end of the queue, marked as an error word.
     */
    public void finishCurrentWord(boolean right) {
        ReviewContract.ReviewView view = getView();
        WordTable word = getCurrentWord();
        if (view == null || word == null) {
            return;
        }
        if (right) {
            reviewed++;
            rewardCount++;
            Integer count = rightCounts.get(word.word_id);
            rightCounts.put(word.word_id, (count == null ? word.rightNum : count) + 1);
            view.playRewardAnimation(0, true);
            view.showReward(rewardCount);
            view.setProgressValues(total, reviewed);
            view.delayedNextWord(true, 800);
        } else {
            word.learn_type = 2;
            words.add(word);
            view.delayedNextWord(true, 300);
        }
    }

    /**
     * The word is known already: it leaves the queue and the book records.
     */
    public void deleteCurrentWord() {
        WordTable word = getCurrentWord();
        if (word == null) {
            return;
        }
        StudyRecordLocalSource.updateWordState(word.word_id, STATE_DELETED);
        int at;
        while ((at = words.indexOf(word)) >= 0) {
            // a word put back after a wrong answer is in the list more than once
            words.remove(at);
            if (at < index) {
                index--;
            }
        }
        total = Math.max(0, total - 1);
        if (getView() != null) {
            getView().setProgressValues(total, reviewed);
        }
    }

    /**
     * The user does not know the word: it is drawn as an error word and reviewed again later.
     */
    public void markUnfamiliar() {
        WordTable word = getCurrentWord();
        if (word == null) {
            return;
        }
        word.learn_type = 2;
        if (words.lastIndexOf(word) == index) {
            words.add(word);
        }
    }

    /**
     * Saves the right counts gathered so far.
     */
    public void onViewStop() {
        if (!rightCounts.isEmpty()) {
            WordRepository.getInstance().saveRightCounts(new HashMap<>(rightCounts));
        }
    }
}
