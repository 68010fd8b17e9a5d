package com.zaldarel.foreigners.busevent;

/**
 * Same states as DataInitAction, but a separate type from it.
 */
public enum SearchDataInitAction {
    START,  // 开始初始化
    FAILED,    // 初始化失败
    SUCCESS // 初始化成功
}
