/*
 * Empty final class with no fields or methods, so it holds no state or behavior.
 */
package com.zaldarel.foreigners.module.main;

public final class MainMarker {
}
