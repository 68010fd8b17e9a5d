/*
 * Two sort directions: ascending (ASC) and descending (DESC).
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

public enum  SortType {
    ASC, DESC
}
