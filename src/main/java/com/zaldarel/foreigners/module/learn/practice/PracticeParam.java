/*
 * Holds practice settings, a start key, a word count, a pattern type and a study flag, as a
 * Serializable object. Each build method sets one field and returns the same instance, so calls
 * chain, e.g. new PracticeParam().buildWordStartNum(0).buildWordTotalNum(10).
 */
package com.zaldarel.foreigners.module.learn.practice;

import java.io.Serializable;

/**
 * 练习参数
 */

public class PracticeParam implements Serializable {

  public int wordStartNum;            //单词开始Key
  public int wordTotalNum;            //要学习的单词总数
  public PracticePatternType mPracticePatternType;
  public int studyFlag;

  /**
   * Nine patterns: three listen, two talk, two read and two write.
   */
  public enum PracticePatternType{
    LISTEN_1, LISTEN_2, LISTEN_3,
    TALK_1, TALK_2,
    READ_1, READ_2,
    WRITE_1, WRITE_2
  }
  public PracticeParam buildPracticePatternType(PracticePatternType mPracticePatternType) {
    this.mPracticePatternType = mPracticePatternType;
    return this;
  }

  public PracticeParam buildStudyFlag(int studyFlag) {
    this.studyFlag = studyFlag;
    return this;
  }

  public PracticeParam buildWordStartNum(int wordStartNum) {
    this.wordStartNum = wordStartNum;
    return this;
  }

  public PracticeParam buildWordTotalNum(int wordTotalNum) {
    this.wordTotalNum = wordTotalNum;
    return this;
  }
}
