/*
 * A response that carries a list of RecommendCourse items, on top of RespData.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.RecommendCourse;

import java.io.Serializable;
import java.util.List;

public class PartListRespData extends RespData implements Serializable {
    public List<RecommendCourse> list;
}
