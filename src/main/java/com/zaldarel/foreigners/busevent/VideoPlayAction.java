package com.zaldarel.foreigners.busevent;

/**
 * Posted when a word video starts playing, so other sound can stop.
 */
public enum VideoPlayAction {
    START
}
