package com.zaldarel.foreigners.video;

/**
 * Static access to the shared word-audio player (com.zaldarel.foreigners.audio.AudioPlayer).
 */
public class AudioPlayer {

  /**
   * Stops the shared player if one was obtained.
   */
  public static void stop() {
    if (com.zaldarel.foreigners.audio.AudioPlayer.getInstance() != null) {
      com.zaldarel.foreigners.audio.AudioPlayer.getInstance().stop();
    }
  }
}
