/*
 * Single-method callback that receives a word string once text is ready.
 */
package com.zaldarel.foreigners.module.learn.common;

public interface OnTextReadyListener {
    void onTextReady(String word);
}
