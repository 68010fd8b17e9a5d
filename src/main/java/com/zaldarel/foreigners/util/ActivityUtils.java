/*
 * Finishes the activity and same-affinity activities below it, then sends its task to the back.
 */
package com.zaldarel.foreigners.util;

import android.app.Activity;

import androidx.annotation.NonNull;

public class ActivityUtils {
    public static void minimizeApp(@NonNull Activity activity) {
        activity.finishAffinity();
        activity.moveTaskToBack(true);
    }
}
