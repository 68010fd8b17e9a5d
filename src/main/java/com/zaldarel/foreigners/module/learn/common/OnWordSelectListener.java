package com.zaldarel.foreigners.module.learn.common;

import com.zaldarel.foreigners.data.bean.table.WordTable;

/**
 * Callback raised when a word view reports that the user picked a word.
 */
public interface OnWordSelectListener {

    /**
     * view中选择了单词
     *
     * @param text view text
     * @param word 对应的word
     */
    void onWordSelected(String text, WordTable word);

}
