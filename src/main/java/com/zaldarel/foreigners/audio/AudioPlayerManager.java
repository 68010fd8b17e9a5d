package com.zaldarel.foreigners.audio;

/**
 * The shared AudioPlayer under the name the exercise pages use; null until AudioPlayer.obtain ran.
 */
public class AudioPlayerManager {

    public static AudioPlayer getInstance() {
        return AudioPlayer.getInstance();
    }
}
