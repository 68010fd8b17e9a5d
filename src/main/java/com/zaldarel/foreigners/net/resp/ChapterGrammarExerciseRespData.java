/*
 * Response whose exercise_list holds ChapterGrammarExercise entries; otherwise it has the same
 * shape as ChapterExerciseRespData.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.ChapterGrammarExercise;

import java.io.Serializable;
import java.util.List;

public class ChapterGrammarExerciseRespData extends RespData implements Serializable {
    public List<ChapterGrammarExercise> exercise_list;
}
