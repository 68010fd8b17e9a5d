/*
 * Serializable data for one plan question, so it can travel in a fragment Bundle; isVideoAnswer
 * selects the answer view type.
 */
package com.zaldarel.foreigners.module.plan;

import java.io.Serializable;
import java.util.List;

/**
 * 学习计划的一项；
 */
public class PlanItem implements Serializable {
    public String q; // 问题
    public String q_desc; // 问题描述
    public List<PlanItemAnswer> answerList; // 回答
    public List<String> aList, aDesList; // 回答与描述，PlanItem1/2/3Fragment 用
    public boolean isVideoAnswer; // 是否是视频回答
    public long duration;
}
