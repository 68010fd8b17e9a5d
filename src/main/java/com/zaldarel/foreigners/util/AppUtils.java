package com.zaldarel.foreigners.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * App-level screen helpers.
 */
public class AppUtils {

    /**
     * View.GONE hides the status bar of the given screen (full screen), any other value shows it again.
     */
    public static void setStatusBarVisibility(Activity activity, int visibility) {
        if (activity == null) {
            return;
        }
        if (visibility == View.GONE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
