package com.zaldarel.foreigners.busevent;

/**
 * Same three states as SearchDataInitAction, but kept as a separate type.
 */
public enum DataInitAction {
    START,  // 开始初始化
    FAILED,    // 初始化失败
    SUCCESS // 初始化成功
}
