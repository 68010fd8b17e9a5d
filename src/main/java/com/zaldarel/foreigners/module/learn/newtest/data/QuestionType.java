/*
 * Enumerates the twelve question kinds E1 to H3, each fixed with a display name and an integer
 * duration in its constant.
 */
package com.zaldarel.foreigners.module.learn.newtest.data;

public enum  QuestionType {
    E1("三选一单词", 25),
    E2("三选一词义", 25),
    E3("听发音选单词", 25),
    E4("三选一单词填空", 25),
    M1("选英文句子", 60),
    M2("选中文翻译", 60),
    M3("组合拼写", 35),
    M4("首字母拼写", 35),
    M5("首字母拼写填空", 35),
    H1("拼写填空", 35),
    H2("选择最小语料",25),
    H3("听句子选中文翻译",60);

    private String name;
    private int duration;

    QuestionType(String name, int duration) {
        this.name = name;
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so a value set here is seen by every holder of
     * that constant for the rest of the process.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }
}
