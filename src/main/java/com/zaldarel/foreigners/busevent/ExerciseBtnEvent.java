/*
 * Event pairing a fixed ExerciseBtnAction with optional text. content stays null unless setContent
 * is called, and the action cannot change after construction.
 */
package com.zaldarel.foreigners.busevent;

public class ExerciseBtnEvent {
    ExerciseBtnAction action;
    String content;

    public ExerciseBtnEvent(ExerciseBtnAction action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public ExerciseBtnAction getAction() {
        return action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public enum ExerciseBtnAction {
        UPDATE_CONTENT,
        CLICK
    }
}
