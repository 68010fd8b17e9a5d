package com.zaldarel.foreigners.data.bean;

import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.io.Serializable;
import java.util.List;

/**
 * One word exercise of a chapter: the word, its exercise type (flag), the wrong choices, the text
 * to highlight and an introduction.
 */
public class ChapterExercise implements Serializable {
    public WordTable word;
    public int flag;
    public List<String> error_word_list;
    public String high_light;
    public String introduce;
}
