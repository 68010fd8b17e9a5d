// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): switchable debug log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";
    /**
     * On by default here; the library's debug log starts off.
     */
    private static boolean debug = true;

    public static void disable() {
        debug = false;
    }

    public static void printfLog(String log) {
        if (debug && log != null) Log.i(TAG, log);
    }

    public static void printfError(String log) {
        if (debug && log != null) Log.e(TAG, log);
    }
}
