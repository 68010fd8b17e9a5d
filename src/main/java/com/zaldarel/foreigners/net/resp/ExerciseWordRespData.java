/*
 * Response with a list of ExerciseWordTable rows and a PracticeInfo under practice_info;
 * PracticeInfo is not imported, so it comes from this package.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;

import java.io.Serializable;
import java.util.List;

public class ExerciseWordRespData extends RespData implements Serializable {
    public List<ExerciseWordTable> list;
    public PracticeInfo practice_info;
}
