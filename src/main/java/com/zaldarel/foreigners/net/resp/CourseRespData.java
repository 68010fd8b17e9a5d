/*
 * Response with a list of CourseCategory entries and one RecommendCourse under course_data,
 * delivered together.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.CourseCategory;
import com.zaldarel.foreigners.data.bean.RecommendCourse;

import java.io.Serializable;
import java.util.List;

public class CourseRespData extends RespData implements Serializable {
    public List<CourseCategory> list;
    public RecommendCourse course_data;
}
