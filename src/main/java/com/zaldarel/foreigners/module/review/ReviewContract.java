package com.zaldarel.foreigners.module.review;

import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.WordTable;

/**
 * Contract between the review screen and its presenter. The presenter owns the queue of words to
 * review and the mode each one is asked in (1: English, 2: Chinese, 3: listen and spell).
 */
public interface ReviewContract {

    interface ReviewView {

        /**
         * Shows word in the given mode.
         */
        void showWordReview(WordTable word, int display);
    }

    abstract class ReviewPresenter extends WeakViewPresenter<ReviewView> {

        //加载复习单词
        public abstract void start();

        //显示第一个单词, 单词未加载完时在加载完后显示
        public abstract void loadFirstWord();

        //提交当前单词的结果并显示下一个
        public abstract void submitAnswer(boolean right);

        //当前单词
        public abstract WordTable currentWord();
    }
}
