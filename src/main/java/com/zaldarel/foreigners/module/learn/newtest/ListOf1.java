/*
 * Wraps one non-null element in an unmodifiable list through ImmutableListFactory.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import java.util.List;

public final class ListOf1 {
   public static List listOf(Object object) {
      return ImmutableListFactory.toImmutableList(new Object[]{object});
   }
}
