package com.zaldarel.foreigners.data.bean;

import com.zaldarel.foreigners.data.bean.table.CourseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A grade of a profession and the books recommended for it.
 */
public class GradeInfo implements Serializable {
    public int profession;
    public String name;
    public ArrayList<CourseTable> book_list;
}
