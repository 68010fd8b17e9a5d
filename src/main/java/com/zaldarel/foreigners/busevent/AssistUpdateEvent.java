/*
 * Event pairing an AssistUpdateAction with three counts. The constructor sets only the action;
 * each count stays 0 until its setter is called, and the action can be replaced later through
 * setAction.
 */
package com.zaldarel.foreigners.busevent;

public class AssistUpdateEvent {
    AssistUpdateAction action;
    int num;
    int synonymNum;
    int explainNum;

    public AssistUpdateEvent(AssistUpdateAction action) {
        this.action = action;
    }

    public AssistUpdateAction getAction() {
        return action;
    }

    public int getNum() {
        return num;
    }

    public int getSynonymNum() {
        return synonymNum;
    }

    public int getExplainNum() {
        return explainNum;
    }

    public void setAction(AssistUpdateAction action) {
        this.action = action;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSynonymNum(int synonymNum) {
        this.synonymNum = synonymNum;
    }

    public void setExplainNum(int explainNum) {
        this.explainNum = explainNum;
    }

    /**
     * The enum only names which update is being announced; reading the matching count is left to
     * the receiver.
     */
    public enum AssistUpdateAction {
        UPDATE_NUM_ACTION,
        UPDATE_EXPLAIN_NUM_ACTION,
        UPDATE_SYNONYM_NUM_ACTION,
        UPDATE_VIDEO_LIST_ACTION,
        UPDATE_VIDEO_POSITION
    }
}
