/*
 * Copies an array into a new list, rejecting any null element with NullPointerException, and
 * returns an unmodifiable view that later changes to the array cannot reach.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableListFactory {
   public static List toImmutableList(Object[] arr) {
      ArrayList tempList = new ArrayList(arr.length);
      for(Object element : arr){
         tempList.add(Objects.requireNonNull(element));
      }
      return Collections.unmodifiableList(tempList);
   }
}
