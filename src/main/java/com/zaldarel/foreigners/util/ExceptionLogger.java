package com.zaldarel.foreigners.util;

/**
 * Logs a caught exception with its stack trace at error level.
 */
public class ExceptionLogger {

    private static final String TAG = "ExceptionLogger";

    public static void e(Throwable throwable) {
        AppLogger.errorWithThrowable(TAG, String.valueOf(throwable), throwable);
    }
}
