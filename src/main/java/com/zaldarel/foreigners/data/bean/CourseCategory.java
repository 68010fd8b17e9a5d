/*
 * Serializable course category, filled by Gson. Gson maps the JSON keys sort_name and course_list
 * onto name and list; every other field is matched by its own name.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

import com.zaldarel.foreigners.data.bean.table.CourseTable;

import java.io.Serializable;
import java.util.List;

public class CourseCategory implements Serializable {
    // 课程类目id
    public int id;

    // 课程类目名称
    @SerializedName("sort_name")
    public String name;

    // 课程列表
    @SerializedName("course_list")
    public List<RecommendCourse> list;

    // 词书列表
    public List<CourseTable> courses;

    public int style;

    public int complete;
}
