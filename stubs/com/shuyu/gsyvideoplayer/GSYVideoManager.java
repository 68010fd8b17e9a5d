// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the shared default manager. B() gives the
// instance and G() releases every video, under the names the code calls.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager extends GSYVideoBaseManager {
    private static GSYVideoManager videoManager;

    private GSYVideoManager() {
        n();
    }

    public static synchronized GSYVideoManager B() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public static void G() {
        if (B().listener() != null) {
            B().listener().onCompletion();
        }
        B().releaseMediaPlayer();
    }
}
