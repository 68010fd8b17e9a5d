/*
 * Process-wide static slots that hold six word lists, each paired with a long time value. Nothing
 * here fills, reads or expires them; the classes that use them set those rules.
 */
package com.zaldarel.foreigners.module.main;

import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.List;

public class WordListCache{
    public static List<WordTable> firstCacheWords;
    public static long firstCacheTime;
    public static List<WordTable> secondCacheWords;
    public static long secondCacheTime;
    public static List<WordTable> thirdCacheWords;
    public static long thirdCacheTime;
    public static List<WordTable> fourthCacheWords;
    public static long fourthCacheTime;
    public static List<WordTable> fifthCacheWords;
    public static long fifthCacheTime;
    public static List<WordTable> sixthCacheWords;
    public static long sixthCacheTime;

}
