/*
 * Repeat-count choices; value holds the count, e.g. FIVE.value is 5.
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

public enum LoopTimes {
    ONE(1), TWO(2), THREE(3), FIVE(5);
    public int value;
    LoopTimes(int value) {
        this.value = value;
    }
}
