/*
 * Single-constant enum whose only value, SUCCESS, is the signal itself.
 */
package com.zaldarel.foreigners.busevent;

// 刷新推荐课程
public enum RefreshRecommendAction {
    SUCCESS
}
