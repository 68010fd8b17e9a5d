/*
 * Turns a second-question network response into an Observable<Boolean> that a flatMap can use, and
 * carries the word and tag ids the response belongs to. Each apply call builds a new
 * SecondQuestionSaver over this mapper and the response, so no saving happens until something
 * subscribes.
 */
package com.zaldarel.foreigners.data.source;

import com.zaldarel.foreigners.net.resp.SecondQuestionResp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Function;

class SecondQuestionMapper implements Function<SecondQuestionResp, ObservableSource<Boolean>> {
    final String wordId;
    final String tagId;
    final WordRepository repository;

    SecondQuestionMapper(WordRepository repository, String wordId, String tagId) {
        this.repository = repository;
        this.wordId = wordId;
        this.tagId = tagId;
    }

    @Override
    public ObservableSource<Boolean> apply(@NonNull SecondQuestionResp respData) throws Exception {
        return Observable.create(new SecondQuestionSaver(this, respData));
    }
}
