package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Checks shared by the code that opens dialogs.
 */
public class DialogUtils {

    /**
     * A dialog needs a live activity window: true when the context does not lead to an activity,
     * or that activity is finishing or destroyed.
     */
    public static boolean cannotShow(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
