/*
 * Serializable record of one test question: the constructor sets its type, difficulty and score,
 * and the other public fields (answers, title, description, audio URL, result) stay null or false
 * until assigned.
 */
package com.zaldarel.foreigners.module.learn.newtest.data;

import java.io.Serializable;

public class Question implements Serializable {
    public QuestionType type;
    public Difficulty difficulty;
    public int score;

    public String answer;
    public String MyAnswer;
    public String questionTitle;
    public String questionDesc;
    public String questionAudioUrl;
    public boolean result;

    public Question(QuestionType type, Difficulty difficulty, int score) {
        this.type = type;
        this.difficulty = difficulty;
        this.score = score;
    }

    @Override
    public String toString() {
        // Builds "type-difficulty(score分)" from each value's toString; QuestionType has no
        // override, so its constant name is used, e.g. E1 with score 10 gives "E1-…(10分)".
        return String.format("%s-%s(%d分)", type, difficulty, score);
    }
}
