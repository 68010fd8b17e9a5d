package com.zaldarel.foreigners.video;

/**
 * Caches a word's audio the way VideoPreloader caches videos: the external cache "/cache/" under
 * the MD5 of the URL.
 */
public class AudioDownloader {

  private static AudioDownloader instance;

  public static AudioDownloader getInstance() {
    if (instance == null) {
      instance = new AudioDownloader();
    }
    return instance;
  }

  public void download(String url) {
    VideoPreloader.getInstance().preloadUrls(url);
  }
}
