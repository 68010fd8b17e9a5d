/*
 * Response payload with a list of SynonymSection items and an int group_word_cnt, plus the
 * RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.SynonymSection;

import java.io.Serializable;
import java.util.List;

public class SynonymCourseRespData extends RespData implements Serializable {
    public List<SynonymSection> list;
    public int group_word_cnt;
}
