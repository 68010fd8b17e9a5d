package com.selrarel.speech_eval_sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Step log of the evaluation flow, written to logcat only in debuggable apps.
 */
class SoeTestLog {

    private static boolean enabled;

    static void init(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    static void log(String tag, String msg) {
        if (enabled) {
            Log.d("SOE-" + tag, msg);
        }
    }
}
