/*
 * Event pairing a ListCompleteAction with optional text. Unlike the other events here, its action
 * can be replaced after construction through setAction, and content stays null until it is set.
 */
package com.zaldarel.foreigners.busevent;

public class ListCompleteEvent {
    ListCompleteAction action;
    String content;

    public ListCompleteEvent(ListCompleteAction action) {
        this.action = action;
    }

    public ListCompleteAction getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public void setAction(ListCompleteAction action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public enum ListCompleteAction {
        COMPLETE,
        FILTER_ALL,
        UPDATE_LOCAL   // 更新本地缓存
    }
}
