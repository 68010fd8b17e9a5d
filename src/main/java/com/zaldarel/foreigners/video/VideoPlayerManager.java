package com.zaldarel.foreigners.video;

/**
 * VideoUtils under the name the preview pages use (releaseAllPlayers and the rest).
 */
public class VideoPlayerManager extends VideoUtils {
}
