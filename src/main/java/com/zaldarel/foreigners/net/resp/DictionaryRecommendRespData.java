/*
 * Response with a list of GradeInfo entries and an int target beside it.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.GradeInfo;

import java.io.Serializable;
import java.util.List;

public class DictionaryRecommendRespData extends RespData implements Serializable {
    public List<GradeInfo> list;
    public int target;
}
