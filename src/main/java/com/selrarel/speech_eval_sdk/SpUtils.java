package com.selrarel.speech_eval_sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences: tokens, auth codes, the offline trial start and the last wav path.
 */
public class SpUtils {

    private static final String NAME = "speech_eval_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * An absent key reads as "".
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * An absent key reads as 0.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }
}
