/*
 * A response that carries a list of CourseTable rows, on top of RespData.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.table.CourseTable;

import java.io.Serializable;
import java.util.List;

public class NextCourseResp extends RespData implements Serializable {
    public List<CourseTable> list;
}
