/*
 * Declares an empty final class with no members.
 */
package com.zaldarel.foreigners.module.learn.preview;

public final class PreviewUtils {
}
