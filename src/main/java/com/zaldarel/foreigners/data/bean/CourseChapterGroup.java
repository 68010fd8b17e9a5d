/*
 * Serializable group of chapters; Gson fills courseChapters from the JSON key chapter_list.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseChapterGroup extends CompositeRecommend implements Serializable {
    public int id;
    public String name;
    public String introduce;
    @SerializedName("chapter_list")
    public ArrayList<CourseChapter> courseChapters;
    public int sequence;
}
