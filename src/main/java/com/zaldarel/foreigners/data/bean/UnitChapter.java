/*
 * Chapter of a unit with word counts, a status of 0, 1 or 2, page and map position, and clone
 * support for making copies.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

//单元章节
public class UnitChapter implements Serializable, Cloneable {
    /**
     * 章节内单词数
     * */
    public int total;
    /**
     * 已学数量
     * */
    public int learn;
    /**
     * 完成进度
     * */
    public int complete;


    /*
    * 0 - 未开始
    * 1 - 进行中
    * 2 - 已通过
    * */
    public int status;


    public int num;

    /**
     * 所在页
     * */
    public int page;


    /**
     * 在单元章节地图中的位置
     * */
    public int position;
    public int index;
    public int unit_index;

    public int start;
    public boolean animated;
    public boolean notLearn;


    /**
     * Every field is a primitive, so the shallow Object.clone copy is fully independent of the
     * source; the AssertionError covers a case that cannot occur because Cloneable is implemented.
     */
    @Override
    public UnitChapter clone() {
        try {
            return (UnitChapter) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
