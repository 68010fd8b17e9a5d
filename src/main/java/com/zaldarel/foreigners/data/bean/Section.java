/*
 * Describes one unit section: word id, titles, unit indexes, counts and progress, plus UI flags
 * for its lock and animation state.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class Section implements Serializable, Cloneable {

    public String wid; // 单词id
    public String title;
    public String name;
    public int index; // 单元index
    public int unit_index; // 物理单元index
    public int position; // 单词第几个
    public int start;
    public int number;
    public int total; // 例句总数
    public int pro; // 进度
    public int pro_total;
    public int charge;
    public boolean isLock;
    // 播放过引导动画
    public boolean animated;
    // 通关过的就别播放解锁动画了
    public boolean studied;
    // 按钮宝箱出现动画
    public boolean showPrepareAnim;


    /**
     * super.clone copies every field, and all fields are primitives or Strings, so the copy shares
     * no mutable state. The class implements Cloneable, so super.clone does not throw here and
     * null is not returned.
     */
    @Override
    public Section clone() {
        Section section = null;
        try {
            section = (Section) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return section;
    }

}
