/*
 * Single-constant enum whose only value, SUCCESS, is the signal itself.
 */
package com.zaldarel.foreigners.busevent;

public enum VideoTabAction {
    SUCCESS
}
