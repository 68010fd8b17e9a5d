// Stand-in for GSYVideoPlayer's own resources (com.shuyu.gsyvideoplayer.R, not served): the string the code reads
// under its short name G (no network), pointed at the app's string.
package com.shuyu.gsyvideoplayer;

public final class R {
    public static final class string {
        public static final int G = com.zaldarel.foreigners.R.string.no_net;
    }
}
