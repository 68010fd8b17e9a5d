/*
 * Callback a practice page uses to report that its unit was finished or skipped.
 */
package com.zaldarel.foreigners.module.learn.practice;

public interface PracticeCompletionListener {
    /**
     * 执行单元练习完成
     *
     * @param correct 当前练习是否连续正确回答
     */
    void onFinished(boolean correct);

    void onSkip();
}
