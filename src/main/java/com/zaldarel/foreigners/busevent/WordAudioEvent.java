/*
 * Event that starts or stops audio for one word. wordId stays null until setWordId is called, and
 * the action is fixed when the event is built.
 */
package com.zaldarel.foreigners.busevent;

public class WordAudioEvent {
    WordAudioAction action;
    String wordId;

    public WordAudioEvent(WordAudioAction action) {
        this.action = action;
    }

    public String getWordId() {
        return wordId;
    }

    public WordAudioAction getAction() {
        return action;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public enum WordAudioAction {
        START,
        STOP
    }
}
