/*
 * Serializable record for one three-choice grammar question, with its answer, analysis and order.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class ChapterGrammarExercise implements Serializable {
    public int id;
    public String title;
    public String choice_a;
    public String choice_b;
    public String choice_c;
    public String answer;
    public String result;
    public String analysis;
    public String trans;
    public int sequence;
}
