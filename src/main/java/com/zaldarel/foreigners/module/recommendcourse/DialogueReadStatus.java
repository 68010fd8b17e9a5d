/*
 * Lists the states of a dialogue reading step, from INIT to COMPLETE.
 */
package com.zaldarel.foreigners.module.recommendcourse;

public enum DialogueReadStatus {
    INIT, PLAY_EXAMPLE, RECORDING, SCORING, FAILED, SUCCESS, COMPLETE
}
