/*
 * Response payload that adds a list of StudyWord items to the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.StudyWord;

import java.io.Serializable;
import java.util.List;

public class StudyWordRespData extends RespData implements Serializable {
    public List<StudyWord> list;
}
