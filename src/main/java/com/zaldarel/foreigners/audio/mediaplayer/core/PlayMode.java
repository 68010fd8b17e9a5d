package com.zaldarel.foreigners.audio.mediaplayer.core;

/**
 * @description: 播放方式
 */
public enum PlayMode {
    /**
     * Single pass, looping, or shuffled order through the list.
     */
    ONCE,   // 单次播放
    LOOP,   // 循环播放
    RANDOM  // 随机播放
}
