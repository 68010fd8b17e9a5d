package com.zaldarel.foreigners.busevent;

// 任务卡跳转事件
public enum TaskJumpAction {
    /**
     * Declaration order sets ordinal(), so inserting a constant shifts the ordinals of those after
     * it.
     */
    STUDY,
    EXERCISE,
    CALENDAR,
    ERROR_TEST,
    TAB_VIDEO_ASSIST,   // 跳转到帮帮精灵
    TAB_VIDEO_EXPLAIN,  // 跳转到视频讲解
    TAB_VIDEO_SYNONYM,  // 同义词精讲
    TAB_SPOKEN,  //口语Tab
    TAB_MINE, //我的Tab
    TAB_HOME,  //首页Tab
    HANG_LISTEN, //大挂资源-听力Tab
    HANG_TALK, //大挂资源-口语Tab
    HANG_READ, //大挂资源-阅读Tab
    HANG_WRITE, //大挂资源-写作Tab
    HANG_GRAMMAR_1, //大挂资源-语法1
    HANG_GRAMMAR_2, //大挂资源-语法2
    HANG_SYNONYM, //同义词辨析
}
