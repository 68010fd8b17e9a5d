/*
 * hasPermission answers at once. requestPermission either reports success immediately or opens the
 * system settings page. It then waits, through a one-shot activity lifecycle callback, for an
 * activity of the app to resume before checking again.
 */
package com.zaldarel.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Checks and requests the "draw over other apps" permission the floating window needs.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context) {
        // Before Android M the overlay permission is granted at install, so there is nothing to
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system page for the permission; the listener hears the result when the user comes
     * back to an activity of the app.
     */
    public static void requestPermission(Context context, final PermissionListener listener) {
        if (hasPermission(context)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        final Application app = (Application) context.getApplicationContext();
        // Registered before the settings page opens, so the pause of the current activity is seen.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean left;

            @Override
            public void onActivityPaused(Activity activity) {
                // Marks that an activity of the app lost the foreground, so a resume seen before
                // that is not taken as the return from settings.
                left = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!left) {
                    return;
                }
                // Unregistered at the first resume after leaving, so the listener hears exactly
                // one result.
                app.unregisterActivityLifecycleCallbacks(this);
                if (listener != null) {
                    if (hasPermission(activity)) {
                        listener.onSuccess();
                    } else {
                        listener.onFail();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            // A context that isn't an activity can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
