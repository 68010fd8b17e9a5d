package com.zaldarel.foreigners.module.learn;

import com.zaldarel.foreigners.data.bean.table.LearnResultTable;

import java.util.List;

/**
 * The test results of the round just finished, handed to StudyCompleteActivity, which copies and
 * clears them. Null until a round sets it.
 */
public class StudyDataHolder {
    public static List<LearnResultTable> learnResults;
}
