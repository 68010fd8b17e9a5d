// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): playback progress callback.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
