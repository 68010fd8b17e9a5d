// Stand-in for the TAI SDK's internal logger set-up class, known only by its obfuscated name
// com.tencent.taisdkinner.k.a_2 (no registry serves the SDK). a(context, config) keeps the logger
// config and records it to the Android log; nothing is uploaded.
package com.tencent.taisdkinner.k;

import android.content.Context;
import android.util.Log;

import com.tencent.tiw.logger.TIWLoggerConfig;

public class a_2 {

    private static TIWLoggerConfig config;

    public static synchronized void a(Context context, TIWLoggerConfig loggerConfig) {
        config = loggerConfig;
        if (loggerConfig != null) {
            Log.i("TIWLogger", "logger " + loggerConfig.business + " " + loggerConfig.nativeSdkVersion
                    + " dir=" + loggerConfig.fileDir);
        }
    }
}
