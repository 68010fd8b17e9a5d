/*
 * A response that carries a list of CourseCategory items, on top of RespData.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.CourseCategory;

import java.io.Serializable;
import java.util.List;

public class RecommendCourseRespData extends RespData implements Serializable {
    public List<CourseCategory> list;
}
