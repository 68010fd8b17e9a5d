// Stand-in for GSYVideoPlayer's own resources (com.shuyu.gsyvideoplayer.lib.R, not served): the string the code
// reads under its short name q0 (not on Wi-Fi), pointed at the app's string.
package com.shuyu.gsyvideoplayer.lib;

public final class R {
    public static final class string {
        public static final int q0 = com.zaldarel.foreigners.R.string.not_wifi_tip;
    }
}
