/*
 * Avatar option with index, image address, lock value and label, plus isSelected and isUsed flags.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

/**
 * 用户头像图片值对象
 */

public class UserHeader implements Serializable {
    /**
     * 序号
     */
    public int index;

    /**
     * 地址
     */
    public String url;

    /**
     * 锁
     */
    public int lock;

    /**
     * 标签
     */
    public String description;
    public boolean isSelected;
    public boolean isUsed;
}
