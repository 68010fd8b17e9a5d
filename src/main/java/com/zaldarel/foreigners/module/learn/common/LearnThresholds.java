package com.zaldarel.foreigners.module.learn.common;

/**
 * 学习时的阈值
 */

public class LearnThresholds {

    /**
     * 课程
     * <p>
     * 选择翻译答案 阈值：0.8
     * 选择词性答案 阈值：0.6
     * 图文连线及连线词性 阈值：0.4
     */
    public static final double THRESHOLD_1 = 0.8;

    /**
     * Course value for part-of-speech choice. It sits between THRESHOLD_1 (0.8) and THRESHOLD_3
     * (0.4).
     */
    public static final double THRESHOLD_2 = 0.6;

    public static final double THRESHOLD_3 = 0.4;

    /**
     * 复习
     * <p>
     * 设置阈值：0.90/0.75/0.6 /0.40
     * <p>
     * 拼读单词阈值：0.9
     * 听音写词/选词填空/元音填充阈值：0.75
     * 其他阈值：0.6
     * 图文连线/连线词性:0.4
     */

    public static final double THRESHOLD_4 = 0.9;

    public static final double THRESHOLD_5 = 0.75;

    public static final double THRESHOLD_6 = 0.6;

    /**
     * 艾宾浩斯复习
     * <p>
     * 艾宾浩斯设置阈值：
     * <p>
     * 阈值1（星期三/天/周末）
     * 听音写词、会话听力、短文阅读、拼读单词、选词填空、元音填充阈值：0.71
     * 其他阈值：0.61
     * 阈值2（其他）
     * 图文连线、连线词性阈值：0.4
     */

    public static final double THRESHOLD_7 = 0.71;

    public static final double THRESHOLD_8 = 0.61;

    /**
     * Same 0.4 as THRESHOLD_3, but a separate constant that can be changed on its own.
     */
    public static final double THRESHOLD_9 = 0.4;


}
