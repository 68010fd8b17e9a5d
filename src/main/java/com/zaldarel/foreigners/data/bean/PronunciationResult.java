/*
 * Pairs a wid string with an int field s.
 */
package com.zaldarel.foreigners.data.bean;

public class PronunciationResult {
    public String wid;
    public int s;
}
