/*
 * Response whose chapterGroupList holds CourseChapterGroup entries; the camel-case field name is
 * the key a Gson parse must match.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.CourseChapterGroup;

import java.io.Serializable;
import java.util.List;

public class CourseChapterGroupRespData extends RespData implements Serializable {
    public List<CourseChapterGroup> chapterGroupList;
}
