/*
 * Holds the current word lists and position as static fields shared by every caller. reset clears
 * the index, time and lists but leaves maxCount at its current value.
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.List;

public class PlaybackState {
    
    public static int currentIndex = 0;
    public static long lastTime = 0;
    public static int maxCount = 30;
    public static List<String> spellList;
    public static List<String> translateList;
    public static List<WordTable> wordTables;
    
    public static void reset() {
        currentIndex = 0;
        lastTime = 0;
        spellList = null;
        translateList = null;
        wordTables = null;
    }
}
