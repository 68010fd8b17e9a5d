/*
 * Common supertype of CourseChapter and CourseChapterGroup, so both can share one list.
 */
package com.zaldarel.foreigners.data.bean;

// 我的课程中复合推荐的ItemViewType
public class CompositeRecommend {
    private int recommendType;
}
