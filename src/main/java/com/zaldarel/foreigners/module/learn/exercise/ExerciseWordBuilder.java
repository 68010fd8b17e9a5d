/*
 * Turns several kinds of stored records, or a comma-separated id string, into a new list of
 * ExerciseWord objects for an exercise. Every method returns a fresh ArrayList and never null; a
 * null or empty input gives an empty list. Each method copies word_id, and only fromWordTables
 * also copies a right count. Most methods keep the input order, but fromLearnResults splits the
 * words into two groups, shuffles each group and puts one group first.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.text.TextUtils;

import com.zaldarel.foreigners.data.bean.ExerciseWord;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.LearnResultTable;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExerciseWordBuilder {

    /**
     * The right field comes from rightNum, so earlier correct counts carry into the exercise. A
     * null element in the list throws NullPointerException when its fields are read.
     */
    public static List<ExerciseWord> fromWordTables(List<WordTable> wordTableList) {
        List<ExerciseWord> exerciseWordList = new ArrayList<>();
        if (wordTableList != null) {
            for (WordTable words : wordTableList) {
                ExerciseWord exerciseWord = new ExerciseWord();
                exerciseWord.word_id = words.word_id;
                exerciseWord.right = words.rightNum;
                exerciseWordList.add(exerciseWord);
            }
        }
        return exerciseWordList;
    }

    /**
     * Only word_id is set, so the other fields keep whatever defaults ExerciseWord gives them.
     */
    public static List<ExerciseWord> fromBookStudyRecords(List<BookStudyRecord> bookStudyRecords) {
        List<ExerciseWord> exerciseWordList = new ArrayList<>();
        if (bookStudyRecords != null) {
            for (BookStudyRecord record : bookStudyRecords) {
                ExerciseWord exerciseWord = new ExerciseWord();
                exerciseWord.word_id = record.word_id;
                exerciseWordList.add(exerciseWord);
            }
        }
        return exerciseWordList;
    }

    public static List<ExerciseWord> fromLearnResults(List<LearnResultTable> learnResultTables) {
        List<ExerciseWord> exerciseWordList = new ArrayList<>();
        List<ExerciseWord> needReviewList = new ArrayList<>();
        if (learnResultTables != null) {
            for (LearnResultTable table : learnResultTables) {
                ExerciseWord exerciseWord = new ExerciseWord();
                exerciseWord.word_id = table.word_id;
                // Words that failed either flag stay in exerciseWordList, and words that passed
                // both go to needReviewList. For example, A (learn true, test true) goes to
                // needReviewList, while B (learn true, test false) and C (learn false, test true)
                // go to exerciseWordList.
                if (!table.test_result || !table.learn_result) {
                    exerciseWordList.add(exerciseWord);
                } else {
                    needReviewList.add(exerciseWord);
                }
            }
            // Each group is shuffled; words passed in both learning and test are put first.
            if (exerciseWordList.size() > 0) {
                Collections.shuffle(exerciseWordList);
            }
            if (needReviewList.size() > 0) {
                Collections.shuffle(needReviewList);
                // Inserting at index 0 puts the whole shuffled group ahead of the others and keeps
                // its order. With needReviewList [A] and exerciseWordList shuffled to [C, B], the
                // result is [A, C, B].
                exerciseWordList.addAll(0, needReviewList);
            }
        }
        return exerciseWordList;
    }

    /**
     * Keeps the order of the input rows and copies only word_id.
     */
    public static List<ExerciseWord> fromStudyInfos(List<StudyInfoTable> studyInfoTables) {
        List<ExerciseWord> exerciseWordList = new ArrayList<>();
        if (studyInfoTables != null) {
            for (StudyInfoTable infoTable : studyInfoTables) {
                ExerciseWord exerciseWord = new ExerciseWord();
                exerciseWord.word_id = infoTable.word_id;
                exerciseWordList.add(exerciseWord);
            }
        }
        return exerciseWordList;
    }

    public static List<ExerciseWord> parseWordIds(String words) {
        List<ExerciseWord> exerciseWordList = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "", so neither one reaches split.
        if (!TextUtils.isEmpty(words)) {
            // split drops trailing empty pieces but keeps empty pieces at the start or middle, and
            // it does not trim spaces. So "a,b," gives two words, while "a,,b" gives three, one of
            // them with an empty id.
            String[] ids = words.split(",");
            for (int i = 0; i < ids.length; i++) {
                ExerciseWord exerciseWord = new ExerciseWord();
                exerciseWord.word_id = ids[i];
                exerciseWordList.add(exerciseWord);
            }
        }
        return exerciseWordList;
    }

}
