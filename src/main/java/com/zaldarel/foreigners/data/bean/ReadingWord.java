/*
 * Links a word, given by wid and name, to a sentence with its body and interpretation, plus two
 * pronounce ints.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadingWord implements Serializable {

    public int pronounce;
    public String sentence_id;
    public String sentence_body;
    public String sentence_interpret;
    public String wid;
    /**
     * Gson fills word_name from the JSON key word.
     */
    @SerializedName("word")
    public String word_name;
    public int sentence_pronounce;
}
