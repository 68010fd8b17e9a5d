/*
 * Keeps a list of words in one public static field that any code may read or replace.
 */
package com.zaldarel.foreigners.module.learn.preview;

import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;

public class PreviewWordCache {
  public static ArrayList<WordTable> words;
}
