/*
 * Wraps a list of Phoneme entries in the wordlist field.
 */
package com.zaldarel.foreigners.data.bean;

import java.util.List;

public class ReadingPron {
    public List<Phoneme> wordlist ;
}
