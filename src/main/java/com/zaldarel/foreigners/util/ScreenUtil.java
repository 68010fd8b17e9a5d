package com.zaldarel.foreigners.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen sizes in px.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The usable height of the screen (status bar included, navigation bar excluded).
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The full height of the display, navigation bar included.
     */
    public static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(context);
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * The height of the activity's content area: the window's visible frame without the status
     * bar. Before layout it falls back to the screen height less the status bar.
     */
    public static int getContentHeight(Activity activity) {
        Window window = activity.getWindow();
        View content = window == null ? null : window.findViewById(Window.ID_ANDROID_CONTENT);
        if (content != null && content.getHeight() > 0) {
            return content.getHeight();
        }
        Rect frame = new Rect();
        if (window != null) {
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
        }
        if (frame.height() > 0) {
            return frame.height();
        }
        return getScreenHeight(activity) - getStatusBarHeight(activity);
    }

    public static int getUsableHeight(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }
}
