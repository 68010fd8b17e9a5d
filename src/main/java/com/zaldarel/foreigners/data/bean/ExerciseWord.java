/*
 * Serializable pairing of a word id with a right count.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class ExerciseWord implements Serializable {
    public String word_id;
    public int right;
}
