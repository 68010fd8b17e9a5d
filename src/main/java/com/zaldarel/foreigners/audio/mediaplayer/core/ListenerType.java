/*
 * Two session kinds: listening (LISTENER) and dictation (SPELL).
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

public enum ListenerType {
    LISTENER,// 收听
    SPELL// 默写
}
