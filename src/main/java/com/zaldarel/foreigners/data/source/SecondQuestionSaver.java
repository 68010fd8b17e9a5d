/*
 * Saves second-question sentences when subscribed, using the word and tag ids from the mapper that
 * created it.
 */
package com.zaldarel.foreigners.data.source;

import com.zaldarel.foreigners.data.bean.table.SecondQuestion;
import com.zaldarel.foreigners.data.source.local.SecondQuestionDao;
import com.zaldarel.foreigners.net.resp.SecondQuestionResp;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class SecondQuestionSaver implements ObservableOnSubscribe<Boolean> {
    final SecondQuestionResp resp;
    final SecondQuestionMapper mapper;

    SecondQuestionSaver(SecondQuestionMapper mapper, SecondQuestionResp resp) {
        this.mapper = mapper;
        this.resp = resp;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        // A null response or an empty sentence list saves nothing, and the stream completes with
        // no item. Otherwise one row is written and true is emitted before completion, so
        // subscribers must read an empty stream as nothing saved.
        if (resp != null && resp.newSentence2s != null && resp.newSentence2s.size() > 0) {
            SecondQuestion second = new SecondQuestion();
            second.word_id = mapper.wordId;
            second.tag_id = mapper.tagId;
            second.newSentence2s = resp.newSentence2s;
            SecondQuestionDao.saveSecondQuestion(second);
            emitter.onNext(true);
        }
        emitter.onComplete();
    }
}
