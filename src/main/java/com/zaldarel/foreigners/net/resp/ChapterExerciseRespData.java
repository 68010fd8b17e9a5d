/*
 * Response whose exercise_list holds ChapterExercise entries, on top of the RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.ChapterExercise;

import java.io.Serializable;
import java.util.List;

public class ChapterExerciseRespData extends RespData implements Serializable {
    public List<ChapterExercise> exercise_list;
}
