/*
 * Defines the intent extra keys for the reading screens, plus two static fields that pass a word
 * list and text between activities outside the intent.
 */
package com.zaldarel.foreigners.module.learn.read;

import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.List;

public class ReadingExtras {

    public static final String READING_TYPE_EXTRA = "READING_TYPE";
    public static final String UNLOCK_KEY_EXTRA = "READING_UNLOCK_KEY";
    public static final String FROM_PREVIEW_EXTRA = "READING_FROM_PREVIEW";
    public static final String REPORT_UNIT_STAR_EXTRA = "REPORT_UNIT_STAR_KEY";

    public static List<WordTable> sharedWordList;
    public static String sharedText;

}
