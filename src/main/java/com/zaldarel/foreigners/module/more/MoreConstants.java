/*
 * Declares an empty final class with no constants or other members.
 */
package com.zaldarel.foreigners.module.more;

public final class MoreConstants {
}
