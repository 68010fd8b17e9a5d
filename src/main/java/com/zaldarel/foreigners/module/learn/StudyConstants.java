/*
 * Holds the preference key names for study state and two static word lists shared between screens.
 * LearnPresenterImpl.loadData reads studyWords; both lists stay null until set.
 */
package com.zaldarel.foreigners.module.learn;

import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;

public class StudyConstants {
    public static final String STUDY_DATE_KEY="study_date_key";   //学习日期的key
    public static final String STUDY_SECTION_NUM_KEY="STUDY_SECTION_NUM_KEY";   //学习节数
    public static final String STUDY_SECTION_RE_LEARN_KEY="STUDY_SECTION_RE_LEARN_KEY";   //是否重新学习
    public static final String STUDY_ERROR_TEST_KEY="STUDY_ERROR_TEST_KEY";   //是否是错词
    public static ArrayList<WordTable> studyWords = null;  //当前学习列表词语
    public static ArrayList<WordTable> errorTestWords = null;  //错词列表

}
