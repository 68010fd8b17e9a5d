/*
 * Declares two player operations: resetting the player and pausing video.
 */
package com.zaldarel.foreigners.module.learn.preview;

public interface PreviewPlayerControl {
    void resetPlayer();

    void pauseVideo();
}
