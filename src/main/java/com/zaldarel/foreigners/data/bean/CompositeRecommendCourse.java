/*
 * Course id and name plus a mixed list of recommendation items.
 */
package com.zaldarel.foreigners.data.bean;

import java.util.List;

public class CompositeRecommendCourse {
    public int courseId;
    public String courseName;
    public List<CompositeRecommend> recommendList;
}
