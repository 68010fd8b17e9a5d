/*
 * Event announcing the start or finish of a load. count is filled only by the two-argument
 * constructor and is 0 otherwise. words stays null until setWords is called, so receivers must
 * handle a null list.
 */
package com.zaldarel.foreigners.busevent;

import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.List;

public class LoadMoreEvent {
    LoadMoreAction action;
    int count;
    List<WordTable> words;

    public LoadMoreEvent(LoadMoreAction action) {
        this.action = action;
    }

    public LoadMoreAction getAction() {
        return action;
    }

    public int getCount() {
        return count;
    }

    public List<WordTable> getWords() {
        return words;
    }

    public void setWords(List<WordTable> words) {
        this.words = words;
    }

    public enum LoadMoreAction {
        LOAD_START, LOAD_FINISH
    }

    public LoadMoreEvent(LoadMoreAction action, int count) {
        this.action = action;
        this.count = count;
    }
}
