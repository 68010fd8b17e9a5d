package com.zaldarel.foreigners.video;

/**
 * Called before word audio plays: pauses the videos on screen so the two do not play over each other.
 */
public class VideoTracker {

    public static void track() {
        VideoUtils.pauseAll();
    }
}
