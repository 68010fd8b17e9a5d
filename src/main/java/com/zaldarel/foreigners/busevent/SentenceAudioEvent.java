/*
 * Event that starts or stops audio for one sentence. sentenceId stays null until setSentenceId is
 * called, and the action is fixed when the event is built.
 */
package com.zaldarel.foreigners.busevent;

public class SentenceAudioEvent {
    SentenceAudioAction action;
    String sentenceId;

    public SentenceAudioEvent(SentenceAudioAction action) {
        this.action = action;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public SentenceAudioAction getAction() {
        return action;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    public enum SentenceAudioAction {
        START,
        STOP
    }
}
