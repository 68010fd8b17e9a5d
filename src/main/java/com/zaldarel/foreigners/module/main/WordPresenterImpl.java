/*
 * Loads word details through WordRepository and forwards them to WordView, and sends test
 * completions and vocabulary marks to ForeignersApiService. loadWord records the requested name in
 * currentWordName so that only the newest request's result reaches the view. Search results are
 * observed on the main thread. markVocab saves locally first and then notifies the server; the
 * replies of both server calls are ignored.
 */
package com.zaldarel.foreigners.module.main;

import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WordPresenterImpl extends WordContract.WordPresenter {
    /**
     * Name from the most recent loadWord call; onNext compares against it to drop results from
     * superseded searches.
     */
    private String currentWordName;

    @Override
    public void onViewAttached() {

    }


    @Override
    public void reportTestComplete(String wordName) {
        // The second argument is sent as an empty string. The reply and any error are discarded.
        ForeignersApiService.INSTANCE.reportTestComplete(wordName, "")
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

    @Override
    void loadWord(final String wordName,final int type) {
        // Set before subscribing, so a result from an earlier call that arrives later fails the
        // name check in onNext.
        this.currentWordName = wordName;
        WordRepository.getInstance().searchWords(wordName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordTable>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    // Example: loadWord("apple") and then loadWord("pear"). If apple's result
                    // arrives last, its wordName "apple" differs from currentWordName "pear" and
                    // it is dropped.
                    @Override
                    public void onNext(WordTable word) {
                        // A result is shown only if its name matches the latest requested name,
                        // ignoring case. An older request's result is ignored; a null or
                        // different name leads to showNotFound.
                        if(!wordName.equals(currentWordName)){
                            return;
                        }
                        if(!currentWordName.equalsIgnoreCase(word.name)){
                            if(getView() != null){
                                getView().showNotFound();
                            }
                            return;
                        }
                        if (getView() != null) {
                            // type 2 selects the scrolling variant; any other value shows the word
                            // in place.
                            if(type == 2) {
                                getView().showWordAndScroll(word);
                            }else {
                                getView().showWord(word);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error ends in showNotFound, whichever request it came from; the
                        // trace is only printed.
                        e.printStackTrace();
                        if(getView() != null){
                            getView().showNotFound();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    void markVocab(final String wordName, WordTable word) {
        // The local save happens before the server call, so it is kept whatever the request's
        // outcome. word must be non-null, since its word_id is read next.
        WordRepository.getInstance().saveVocab(wordName,word);
        ForeignersApiService.INSTANCE.vocabAction(wordName,word.word_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RespData data) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
