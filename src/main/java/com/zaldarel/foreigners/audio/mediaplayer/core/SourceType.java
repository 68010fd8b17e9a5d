package com.zaldarel.foreigners.audio.mediaplayer.core;

/**
 * @description: 用于区分当前播放内容
 */
public enum SourceType {
    /**
     * Tells which kind of content is playing, so handlers can branch on it.
     */
    WORD,           // 单词
    TRANSLATE,      // 翻译
    SPELL,          // 听写
    SENTENCE        // 句子
}
