/*
 * Wraps five non-null elements, in argument order, in an unmodifiable list through
 * ImmutableListFactory, so a null argument throws.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import java.util.List;

public final class ListOf5 {
   public static List listOf(Object object, Object object2, Object object3, Object object4, Object object5) {
      return ImmutableListFactory.toImmutableList(new Object[]{object, object2, object3, object4, object5});
   }
}
