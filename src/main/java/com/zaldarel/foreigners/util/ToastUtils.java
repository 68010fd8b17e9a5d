/*
 * Shows toasts through one shared static Toast that is created on first use and afterwards given
 * new text and duration rather than rebuilt. The show* methods call straight into showToast or
 * showCentered and so must run on the main thread. The post* methods wrap the same calls in a
 * Runnable posted to mainHandler, so they can be called from any thread. Resource variants resolve
 * the string from ForeignersApp.appContext, and formatted variants run String.format before
 * showing. setCancelOnShow changes how the shared Toast is reused for every later call.
 */
package com.zaldarel.foreigners.util;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.zaldarel.foreigners.ForeignersApp;

public class ToastUtils {

    /**
     * Shared by every call; it is null before the first toast and after cancelToast, which makes
     * the next show build a new Toast.
     */
    private static Toast toast;
    /**
     * When true, each show first cancels and drops the previous toast, so a fresh Toast replaces
     * it instead of the old one being updated in place.
     */
    private static boolean cancelOnShow;
    /**
     * Bound to the main looper, so the Runnables posted by the post* methods run on the thread
     * where the shared Toast is touched.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static void showToast(CharSequence text, int duration) {
        // The cancel happens before the null check, so with cancelOnShow set the branch below
        // always takes the makeText path.
        if (ToastUtils.cancelOnShow) {
            cancelToast();
        }
        try {
            if (toast == null) {
                toast = Toast.makeText(ForeignersApp.appContext, text, duration);
            } else {
                toast.setText(text);
                toast.setDuration(duration);
            }
            // Any exception from creating or showing the toast is printed and swallowed; the
            // caller gets no signal that nothing appeared.
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showFormattedToast(String format, int duration, Object... args) {
        // String.format uses the default locale, and a format that does not match args throws
        // before showToast runs.
        showToast(String.format(format, args), duration);
    }

    /**
     * These package-private forwarders hold no logic of their own; the text post* Runnables call
     * showTextToast and showFormattedTextToast.
     */
    static void showResToast(@StringRes int resId, int duration) {
        showResourceToast(resId, duration);
    }

    static void showFormattedResToast(@StringRes int resId, int duration, Object[] args) {
        showFormattedResourceToast(resId, duration, args);
    }

    static void showTextToast(CharSequence text, int duration) {
        showToast(text, duration);
    }

    static void showFormattedTextToast(String format, int duration, Object[] args) {
        showFormattedToast(format, duration, args);
    }

    /**
     * Dropping the reference after cancel means the next show creates a new Toast, which also
     * discards the centered gravity that showCentered leaves behind.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 默认为false
     * @param val 在下次弹toast的时候cancel上一个
     */
    public static void setCancelOnShow(boolean val) {
        cancelOnShow = val;
    }

    /**
     * Show the text for a long time, and show it in the center.
     *
     * @param text The text to be displayed.
     */
    public static void showCenteredLong(CharSequence text) {
        showCentered(text, Toast.LENGTH_LONG);
    }

    private static void showCentered(CharSequence text, int duration) {
        if (ToastUtils.cancelOnShow) {
            cancelToast();
        }
        try {
            if (toast == null) {
                toast = Toast.makeText(ForeignersApp.appContext, text, duration);
            } else {
                toast.setText(text);
                toast.setDuration(duration);
            }
            // Looks up the platform's own "message" id for the toast's text view; 0 means it was
            // not found, and the text alignment step is skipped.
            int messageId = Resources.getSystem().getIdentifier("message", "id", "android");
            if (messageId != 0) {
                TextView messageTextView = toast.getView().findViewById(messageId);
                messageTextView.setGravity(Gravity.CENTER);
            }
            // The gravity stays on the shared Toast, so later showToast calls that reuse it are
            // also centered until cancelToast drops it.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在主线程执行
     */

    public static void showLongRes(@StringRes int resId) {
        showResourceToast(resId, Toast.LENGTH_LONG);
    }

    public static void showLongResFormatted(@StringRes int resId, Object... args) {
        showFormattedResourceToast(resId, Toast.LENGTH_LONG, args);
    }

    public static void showLong(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showLongFormatted(String format, Object... args) {
        showFormattedToast(format, Toast.LENGTH_LONG, args);
    }

    /**
     * 在子线程执行
     */

    public static void postLongRes(@StringRes final int resId) {
        // resId, text, format and args are captured as final values and resolved or formatted only
        // when the Runnable runs on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showResourceToast(resId, Toast.LENGTH_LONG);
            }
        });
    }

    public static void postLongResFormatted(@StringRes final int resId, final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showFormattedResourceToast(resId, Toast.LENGTH_LONG, args);
            }
        });
    }

    public static void postLong(final CharSequence text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showTextToast(text, Toast.LENGTH_LONG);
            }
        });
    }

    public static void postLongFormatted(final String format, final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showFormattedTextToast(format, Toast.LENGTH_LONG, args);
            }
        });
    }

    public static void showShortRes(@StringRes int resId) {
        showResourceToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showShortResFormatted(@StringRes int resId, Object... args) {
        showFormattedResourceToast(resId, Toast.LENGTH_SHORT, args);
    }

    public static void showShort(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showShortFormatted(String format, Object... args) {
        showFormattedToast(format, Toast.LENGTH_SHORT, args);
    }

    public static void postShortRes(@StringRes final int resId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showResourceToast(resId, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void postShortResFormatted(@StringRes final int resId,
                                             final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showFormattedResourceToast(resId, Toast.LENGTH_SHORT, args);
            }
        });
    }

    public static void postShort(final CharSequence text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showTextToast(text, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void postShortFormatted(final String format,
                                          final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showFormattedTextToast(format, Toast.LENGTH_SHORT, args);
            }
        });
    }

    // 只能在主线程中使用
    private static void showResourceToast(@StringRes int resId, int duration) {
        // getText(...).toString() drops any styling the string resource carried; the resource is
        // resolved at show time, not at post time.
        showToast(ForeignersApp.appContext.getResources().getText(resId).toString(), duration);
    }

    // 只能在主线程中使用
    private static void showFormattedResourceToast(@StringRes int resId, int duration, Object... args) {
        // Example: a resource "%1$d items" with args {3} becomes "3 items"; an unknown resId
        // throws from getString before any toast is touched.
        String message = String.format(ForeignersApp.appContext.getResources().getString(resId), args);
        showToast(message, duration);
    }
}
