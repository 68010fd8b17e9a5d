/*
 * A word with its pronunciations, each held as a list of strings.
 */
package com.zaldarel.foreigners.data.bean;

import java.util.List;

public class Phoneme {

    public String word;
    public List<List<String>> pron;
}
