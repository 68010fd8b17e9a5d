/*
 * Single-constant enum whose only value, CLOSE, is the signal itself.
 */
package com.zaldarel.foreigners.busevent;

// 关闭我的课程
public enum CloseMyCourseAction {
    CLOSE
}
