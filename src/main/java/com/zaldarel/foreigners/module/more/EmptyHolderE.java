/*
 * An empty final class that declares no fields or methods.
 */
package com.zaldarel.foreigners.module.more;

public final class EmptyHolderE {
}
