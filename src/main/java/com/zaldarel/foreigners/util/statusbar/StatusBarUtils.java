package com.zaldarel.foreigners.util.statusbar;

/**
 * Declared final and has no members.
 */
public final class StatusBarUtils {
}
