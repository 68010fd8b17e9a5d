package com.zaldarel.foreigners.module.learn.newtest.data;

/**
 * Question level of a test question. Each constant carries the score a question of that level is
 * worth; the score is shared, so a new value is seen by every user for the rest of the process.
 */
public enum Difficulty {
    EASY(10),
    MEDIUM(10),
    HARD(10);

    private int score;

    Difficulty(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
