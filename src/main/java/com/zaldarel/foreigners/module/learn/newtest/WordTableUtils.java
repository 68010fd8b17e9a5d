/*
 * Prepares the words for a test: it makes a shuffled list of clones of a given size and attaches
 * one question to each word by position. It clones every source word first. It then trims the list
 * or tops it up with further clones until it has the target size.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.newtest.data.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class WordTableUtils {
    /**
     * Tops up with whole passes while at least one full pass is missing, then with random picks.
     * With 3 source words and a target of 8: 3 clones, 5 missing gives a full pass (6), 2 missing
     * gives two random picks (8), then a shuffle. A target below the source size returns the first
     * clones unshuffled, and a negative target makes subList throw.
     */
    public static List<WordTable> cloneWordTablesToSize(List<WordTable> src, int targetSize) {
        if (src == null || src.isEmpty()) {
            throw new IllegalArgumentException("src must not be null or empty");
        }

        List<WordTable> dst = new ArrayList<>();
        for (int index = 0; index < src.size(); index++) {
            WordTable clone = src.get(index).clone();
            dst.add(clone);
        }
        int srcSize = src.size();

        if (dst.size() > targetSize) {
            return dst.subList(0, targetSize); // 截取到需要的数量
        }

        while (dst.size() < targetSize) {
            int remaining = targetSize - dst.size();

            // 不足一轮：补随机（只挑一部分）
            if (remaining < srcSize) {
                for (int i = 0; i < remaining; i++) {
                    int randomIndex = ThreadLocalRandom.current().nextInt(srcSize);
                    dst.add(src.get(randomIndex).clone());
                }
            } else {
                // 足够一轮：永远正序整轮补
                for (int j = 0; j < src.size(); j++) {
                    WordTable clone = src.get(j).clone();
                    dst.add(clone);
                }
            }
        }
        Collections.shuffle(dst);
        return dst;
    }

    public static void attachQuestions(List<WordTable> tableList, List<Question> questions) {
        // Lists of different sizes are rejected; otherwise the question at each index replaces
        // that word's testQuestion.
        if(tableList.size()!=questions.size()){throw new IllegalArgumentException("wordTables size and questions size is not equal");}
        for (int i = 0; i < tableList.size(); i++) {
            WordTable wordTable = tableList.get(i);
            Question question = questions.get(i);
            wordTable.testQuestion = question;
        }
    }
}
