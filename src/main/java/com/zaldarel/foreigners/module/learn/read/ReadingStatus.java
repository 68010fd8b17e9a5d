/*
 * Declares five named reading states that carry no data or behavior.
 */
package com.zaldarel.foreigners.module.learn.read;

public enum ReadingStatus {

    START, RECORD, SCORE, COMPLETE, CONTINUE

}
