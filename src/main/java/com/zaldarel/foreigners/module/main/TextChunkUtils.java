/*
 * Splits a string at commas into pieces that each hold a fixed number of comma-separated clauses.
 * splitIntoChunks counts the clauses and works out how many pieces are needed. It then repeatedly
 * cuts the text just after the Nth comma, using indexOfNthMatch, and keeps the remainder as the
 * last piece.
 */
package com.zaldarel.foreigners.module.main;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本按逗号分段工具
 */

public class TextChunkUtils {

    /**
     * Returns the start index of the given 1-based occurrence of regex la. The loop stops as soon
     * as the counter reaches occurrence, leaving the matcher on that match; for "a,b,c" with
     * occurrence 2 the result is 3.
     */
    public static int indexOfNthMatch(String subjectString, int occurrence, String la) {
        Matcher m = Pattern.compile(la).matcher(subjectString);
        int i = 0;
        while (m.find() && ++i != occurrence) ;
        return m.start();
    }

    /**
     * 将文本依据逗号分割，每段包含指定数量的逗号分句
     *
     * @param text      原文本
     * @param minLength 每段包含的分句数
     */
    public static ArrayList splitIntoChunks(String text, int minLength) {
        // Null or empty text returns null, not an empty list.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ArrayList list = new ArrayList();
        int numberOfComma = text.split(",").length;
        // Ceiling division: 7 clauses with minLength 3 give 2 + 1 = 3 pieces.
        int pages = numberOfComma / minLength + (numberOfComma % minLength == 0 ? 0 : 1);
        for (int i = 0; i < pages; i++) {
            if (i < pages - 1) {
                // The +1 keeps the comma at the end of the piece. For "a,b,c,d" with minLength 2
                // the second comma is at 3, so the piece is "a,b," and the rest is "c,d".
                int length = TextChunkUtils.indexOfNthMatch(text, minLength, ",") + 1;
                String line = text.substring(0, length);
                text = text.substring(length);
                // Pieces of length 0 or 1, such as a lone comma, are dropped, so the list can hold
                // fewer entries than pages.
                if(!TextUtils.isEmpty(line) && line.length()>1) {
                    list.add(line);
                }
            } else {
                // last page
                if(!TextUtils.isEmpty(text) && text.length()>1) {
                    list.add(text);
                }
            }
        }
        return list;
    }
}
