package com.zaldarel.foreigners.busevent;

/**
 * Asks the vocabulary list to reload.
 */
public enum VocabRefreshAction {
    REFRESH_ACTION
}
