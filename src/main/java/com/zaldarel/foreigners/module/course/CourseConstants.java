/*
 * Holds a shared zero constant used as an initial value.
 */
package com.zaldarel.foreigners.module.course;

public class CourseConstants {

    public static final int INITIAL_VALUE = 0;
}
