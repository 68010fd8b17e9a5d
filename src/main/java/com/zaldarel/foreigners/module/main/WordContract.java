/*
 * Declares the word detail contract. WordView shows a found word, with or without scrolling, or an
 * empty or not-found state. WordPresenter adds package-private actions to load, mark and report
 * words.
 */
package com.zaldarel.foreigners.module.main;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;

public interface WordContract {
    interface WordView extends UiStateCallback{
        void showWord(WordTable word);
        void showWordAndScroll(WordTable word);
        void showEmptyState();
        void showNotFound();

    }

    interface WordModelBase extends BaseMarker{

    }

    abstract class WordPresenter extends WeakViewPresenter<WordView>{
        abstract void loadWord(String word, int type);
        abstract void markVocab(String word,WordTable wordTable);
        abstract void reportTestComplete(String wordName);
    }
}
