/*
 * Static map from integer grade code to a Chinese display label. Codes run from 0 (no selection)
 * to 6, and any other code returns null.
 */
package com.zaldarel.foreigners;

import java.util.HashMap;
import java.util.Map;

public class GradeLevelMap {

    public static Map<Integer, String> gradeLabels = new HashMap<Integer, String>() {
        {
            put(0, "未选择");
            put(1, "小学及学前");
            put(2, "初中生");
            put(3, "高中生");
            put(4, "大学生");
            put(5, "上班族");
            put(6, "自由派");
        }
    };
}
