package com.zaldarel.foreigners.module.learn;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;

public interface LearnContract {

    interface LearnBaseContract extends BaseMarker {

    }

    interface LearnView extends UiStateCallback {
        void showWords(ArrayList<WordTable> words, int currentIndex);

        void onLoadFinished();

        /** LearnActivity shows one word at a time: its position (zero-based) and the word. */
        default void updateProgress(int progress, int total) {
        }

        default void showWord(WordTable word) {
        }
    }

    /**
     * The abstract methods are package-private, so implementations must live in this package.
     */
    abstract class LearnPresenter extends WeakViewPresenter<LearnView> {

        /**
         * Called on the presenter by the view; results come back through LearnView.showWords.
         */
        abstract void updateWord(String wordId, WordTable wordTable);

        //加载当前词汇及其延伸词汇
        abstract void loadWord(String wordId, String synonymTitle);

        //判断是否是最后一个词
        abstract boolean isLastWord();

        //返回可学词汇个数
        abstract int getSize();

        //获取当前词汇的下标
        abstract int getIndex();

        //设置当前词汇的下标
        abstract void setIndex(int index);

        abstract void prepare();

        // LearnActivity: the study words one by one, answered with know / don't know
        abstract void start();

        abstract void loadData();

        abstract void answerWord(boolean known);

        abstract void setAutoPlay(boolean autoPlay);
    }

}
