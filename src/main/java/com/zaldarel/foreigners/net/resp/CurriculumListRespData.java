/*
 * Response whose list holds Curriculum entries, the type ChildrenCourseDetailActivity receives.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.Curriculum;

import java.io.Serializable;
import java.util.List;

public class CurriculumListRespData extends RespData implements Serializable {
    public List<Curriculum> list;
}
