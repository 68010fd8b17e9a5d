/*
 * Declares a final class with no members, so it holds no state and has no behavior.
 */
package com.zaldarel.foreigners.widget;

public final class EmptyHolderC {
}
