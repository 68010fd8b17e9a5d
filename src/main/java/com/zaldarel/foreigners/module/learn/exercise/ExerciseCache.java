/*
 * Holds exercise data in public static fields with no methods or locking, so any code in the
 * process reads whatever value was last assigned anywhere.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.graphics.Bitmap;

import com.zaldarel.foreigners.data.bean.ChapterGrammarExercise;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExerciseCache {
    public static Bitmap placeholderBitmap;

    public static String exerciseKey;
    //单词表
    public static ArrayList<WordTable> wordTableList;

    public static Map<String, ExerciseWordTable> exerciseWordMap;

    public static int currentIndex;

    public static List<ChapterGrammarExercise> grammarExerciseList;
}
