package com.zaldarel.foreigners.video;

/**
 * VideoUtils under the name the learning pages use.
 */
public class VideoManager extends VideoUtils {

    /**
     * Stops every video of the page (the shared player and the keyed ones).
     */
    public static void stop() {
        releaseAll();
    }
}
