// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the global scaling mode of the video surface.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Any other value fills the player, cropping the video. */
    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }
}
