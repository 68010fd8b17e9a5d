/*
 * Groups the preview screen's marker, view callback and abstract presenter, whose implementation
 * loads the word list and pushes it to the view together with the index to show.
 */
package com.zaldarel.foreigners.module.learn.preview;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;

public interface PreviewContract {
    interface PreviewMarker extends BaseMarker {

    }

    interface PreviewView extends UiStateCallback {

        /**
         * Receives the whole word list plus the index of the card to display first.
         */
        void renderWords(ArrayList<WordTable> list, int position);

        void showEmptyState();

    }

    abstract class PreviewPresenter extends WeakViewPresenter<PreviewView> {

        abstract int getPosition();

        abstract void setPosition(int position);

        abstract int getWordCount();

        /**
         * True when the stored position equals the last index of the held list.
         */
        abstract boolean isLastPosition();

        abstract void loadWords();

        abstract void showWords();

        abstract void recordVocabulary(String action, WordTable wordTable);
    }
}
