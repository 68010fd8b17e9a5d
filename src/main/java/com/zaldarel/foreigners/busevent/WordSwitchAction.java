/*
 * Two-value signal asking for the previous or the next word.
 */
package com.zaldarel.foreigners.busevent;

public enum WordSwitchAction {
    PREVIOUS, NEXT
}
