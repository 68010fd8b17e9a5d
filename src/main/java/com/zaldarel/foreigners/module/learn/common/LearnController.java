/*
 * Contract for the screen that runs a learning session, held by exercise pages in
 * BaseTypeFragment.listener. Through it, pages load and set words and options, show or hide
 * answers and tips, and register option bounds with a click listener. They also record each answer
 * with its right flag and duration, set counts and scores, and move on, restart or show results.
 * The screen in turn exposes session state (progress text, current index, finished and submitted
 * flags, whether a next item exists) plus sound, pause, resume and stop control.
 */
package com.zaldarel.foreigners.module.learn.common;

import android.graphics.RectF;
import android.view.View;

import com.zaldarel.foreigners.data.bean.table.WordTable;

/**
 * 学习控制器
 */
public interface LearnController {

    /**
     * 设置答案是否可见
     */
    void setAnswerVisible(boolean visible);

    void loadWord(WordTable word, boolean fromSelect, boolean onlyResult);

    /**
     * 设置选项
     */
    void setOption(int index, String word);

    /**
     * 设置当前词
     */
    void setWord(WordTable word);

    /**
     * 显示提示
     */
    void showTips();

    /**
     * 获取进度
     */
    String getProgress();

    /**
     * 当前是否完成
     */
    boolean isFinished();

    /**
     * 是否提交
     */
    boolean isSubmitted();

    /**
     * 是否有下一题
     */
    boolean hasNext();

    /**
     * 重新加载学习进度
     */
    void restart();

    /**
     * 进入下一题
     */
    void next();

    /**
     * 设置总量
     */
    void setCount(int count);

    /**
     * 设置框位置
     */
    void setOptionBounds(RectF rectF, View.OnClickListener listener);

    /**
     * 获取当前答案
     */
    String getCurrentAnswer();

    /**
     * 设置当前正确错误数量
     */
    void setScore(int rightCount, int errorCount);

    /**
     * 展示结果
     */
    void showResult();

    /**
     * 设置音效
     */
    void setSoundEnabled(boolean enabled);

    /**
     * 播放音效
     */
    void playAudio(String word);

    /**
     * 拦截back事件
     */
    void stop();

    /**
     * 设置当前下标
     */
    void setCurrentIndex(int index);

    /**
     * 获取当前下标
     */
    int getCurrentIndex();

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     */
    void resume();

    /**
     * 添加结果
     */
    void recordAnswer(boolean right, long duration);
}
