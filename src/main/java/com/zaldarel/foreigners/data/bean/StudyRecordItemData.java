/*
 * Serializable study-record cell holding a day count, a memory status and two completion flags.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class StudyRecordItemData implements Serializable {

    /**
     * 天数
     */
    public int num;

    /**
     * 记忆状态
     */
    public int status;

    public boolean leftFinish;
    public boolean rightFinish;
}
