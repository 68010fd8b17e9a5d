/*
 * Stores and reads app settings in the private SharedPreferences file "share_data". The typed
 * accessor is picked from the runtime class of the value on write, or of the default on read. put
 * and get hold all the logic, and every other public method forwards to one of them, so a change
 * to either reaches all callers. Writes go through apply, so later reads see the new value at once
 * while the disk write finishes in the background.
 */
package com.zaldarel.foreigners.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings in one SharedPreferences file. The type stored and read is the type of the
 * value (put) or of the default (get): String, Integer, Boolean, Float or Long. get returns the
 * default when the key is absent.
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "share_data";

    /**
     * Looked up on every call rather than cached, so each method works with whatever context it is
     * given.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is kept as its toString text, e.g. a Double 1.5 becomes the String
            // "1.5", and a null value reaches putString as null.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // This fallback reads a String, so the Double example above comes back as "1.5" rather
        // than a Double. A default whose type differs from the stored value makes
        // SharedPreferences throw ClassCastException.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void setParam(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void putPreference(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
