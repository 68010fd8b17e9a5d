/*
 * Holds the preview word list and the current index, fills the list either from the repository for
 * the current user's last course or from a static cache, and hands both to the attached view.
 * onViewAttached resets both fields, so it must run before loadWords or showWords. Vocabulary
 * actions are saved locally and also sent to the API. Every subscription is added to the shared
 * disposables set.
 */
package com.zaldarel.foreigners.module.learn.preview;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PreviewPresenterImpl extends PreviewContract.PreviewPresenter {

    private ArrayList<WordTable> words;
    private int position;

    @Override
    public void onViewAttached() {
        words = new ArrayList<>();
        position = 0;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    int getWordCount() {
        // Guards against the list being null, for example before onViewAttached has run.
        if (words == null) {
            return 0;
        }
        return words.size();
    }

    @Override
    boolean isLastPosition() {
        // For an empty list, size() - 1 is -1, so no non-negative position counts as last.
        return position == words.size() - 1;
    }

    @Override
    void loadWords() {
        // The course id is read through ForeignersApp.currentUser.last_course at call time.
        // Loading runs on the io scheduler and results arrive on the main thread.
        WordRepository.getInstance().loadUnitWords(ForeignersApp.currentUser.last_course.course_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                        // Added to disposables so this request can be disposed along with the
                        // others. The loading indicator then shows until onNext, onError or
                        // onComplete hides it.
                        disposables.add(disposable);

                        if (getView() != null) {
                            getView().showLoading(true);
                        }
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // The cast needs the repository to emit an ArrayList; any other List
                            // type throws ClassCastException here. The stored position is kept, so
                            // the view opens at that index again.
                            words = (ArrayList<WordTable>) wordTables;
                            getView().renderWords(words, position);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure only hides the loading indicator; the previous list and the
                        // view's content stay as they were.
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

    @Override
    void showWords() {
        // Takes the cached list by reference without copying it, so later changes to that list are
        // seen here too.
        words = PreviewWordCache.words;
        getView().renderWords(words, position);
    }

    @Override
    void setPosition(int position) {
        this.position = position;
    }

    @Override
    void recordVocabulary(String action, WordTable wordTable) {
        // The local save runs first and does not depend on the network call. The API response and
        // any error are both ignored.
        WordRepository.getInstance().saveVocab(action, wordTable);
        ForeignersApiService.INSTANCE.vocabAction(action, wordTable.word_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(RespData listRespData) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
