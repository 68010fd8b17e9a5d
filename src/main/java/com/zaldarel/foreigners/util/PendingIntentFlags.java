/*
 * Adds the mutability flag that Android 12 (API 31) and later require on every PendingIntent, and
 * leaves flags unchanged on older versions.
 */
package com.zaldarel.foreigners.util;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentFlags {
    /**
     * Used for intents sent as-is; e.g. FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT |
     * FLAG_IMMUTABLE on Android 12 and later.
     */
    public static int addImmutableFlag(int originalFlags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return originalFlags | PendingIntent.FLAG_IMMUTABLE;
        }
        return originalFlags;
    }

    /**
     * For intents whose extras the receiver fills in, such as notification actions.
     */
    public static int addMutableFlag(int originalFlags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return originalFlags | PendingIntent.FLAG_MUTABLE;
        }
        return originalFlags;
    }
}
