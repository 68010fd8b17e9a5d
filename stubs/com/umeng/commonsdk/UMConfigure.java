// Stand-in for the Umeng common SDK's UMConfigure (com.umeng.commonsdk), which no registry serves.
// It records the pre-initialisation and initialisation it is given to the Android log; no network
// and no device identifiers are involved.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit channel=" + channel);
    }

    public static synchronized void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (initialized) {
            Log.i(TAG, "init again, ignored");
            return;
        }
        initialized = true;
        Log.i(TAG, "init channel=" + channel + " deviceType=" + deviceType);
    }
}
