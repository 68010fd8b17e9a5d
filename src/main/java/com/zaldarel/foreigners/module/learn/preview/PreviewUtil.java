/*
 * Declares a final utility class that has no members.
 */
package com.zaldarel.foreigners.module.learn.preview;

public final class PreviewUtil {
}
