/*
 * One selectable option. content is the value stored and reported; encourage and encourageDes
 * replace the question text when tapped.
 */
package com.zaldarel.foreigners.module.plan;

import java.io.Serializable;

/**
 * 目标回答；
 */
public class PlanItemAnswer implements Serializable {
    public int icon; // 图标；
    public String content; // 回答内容；
    public String desc; // 描述

    public String encourage;

    public String encourageDes;
}
