/*
 * Event with a single UPDATE action that carries a progress value. The constants name fixed levels
 * rising to PROGRESS_COMPLETE at 100. progress is 0 until setProgress is called, so an event sent
 * without it reads as no progress.
 */
package com.zaldarel.foreigners.busevent;

public class ProgressUpdateEvent {
    public static final float PROGRESS_LOW = 30f;
    public static final float PROGRESS_MEDIUM = 40f;
    public static final float PROGRESS_HIGH = 90f;
    public static final float PROGRESS_COMPLETE = 100f;
    ProgressUpdateAction action;
    float progress;

    public ProgressUpdateEvent(ProgressUpdateAction action) {
        this.action = action;
    }

    public float getProgress() {
        return progress;
    }

    public ProgressUpdateAction getAction() {
        return action;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public enum ProgressUpdateAction {
        UPDATE
    }
}
