/*
 * Response wrapping a single CourseChapter under the chapter key.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.CourseChapter;

import java.io.Serializable;

public class ChapterRespData extends RespData implements Serializable {
    public CourseChapter chapter;
}
