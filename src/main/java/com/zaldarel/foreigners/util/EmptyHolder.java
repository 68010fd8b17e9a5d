/*
 * Declares a final class with no fields, constructors or methods of its own.
 */
package com.zaldarel.foreigners.util;

public final class EmptyHolder {
}
