/*
 * Response whose chapter_list holds CourseChapter entries, the list form of ChapterRespData's
 * chapter.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.CourseChapter;

import java.io.Serializable;
import java.util.List;

public class CourseChapterRespData extends RespData implements Serializable {
    public List<CourseChapter> chapter_list;
}
