package com.zaldarel.foreigners;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app the way its user starts it: the manifest's launcher first, then every activity that
 * the running one starts, each through its real lifecycle. It reports each screen it reaches.
 */
public final class AppStart {
    public final List<Activity> screens = new ArrayList<>();

    /** Starts the launcher activity that the manifest names. */
    public Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return start(Class.forName(info.activityInfo.name), main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Starts the next activity that the app asked for, or returns null when it asked for none. */
    public Activity follow() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : start(Class.forName(next.getComponent().getClassName()), next);
    }

    /**
     * Follows the activities the app asked for, in order, up to the one with the given name: a user passes
     * through the ones on the way (such as the guide of a first start). Returns null if it never came.
     */
    public Activity followTo(String simpleName) throws ClassNotFoundException {
        for (Activity next = follow(); next != null; next = follow()) {
            if (next.getClass().getSimpleName().equals(simpleName)) {
                return next;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Class<?> type, Intent intent) {
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
        screens.add(activity);
        settle(300);
        report("screen " + type.getSimpleName() + describe(activity));
        return activity;
    }

    /**
     * Runs the main looper for the given time, letting background work post its results: at least that long on the
     * app's clock too (on a loaded machine fewer rounds fit in the time, and the screens' 600 ms double-tap guard
     * runs on that clock).
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long appEnd = android.os.SystemClock.uptimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end || android.os.SystemClock.uptimeMillis() < appEnd);
    }

    /** The dialog on screen now, if any. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Presses a button of a dialog as a user would. */
    public static void press(Dialog dialog, int id, String label) {
        report("press " + label + " on " + dialog.getClass().getSimpleName());
        tap(dialog.findViewById(id));
        settle(100);
    }

    /**
     * Taps a view as a user does: lays its window out, scrolls it into the window where a scrolling parent holds
     * it, and fails unless a user could see it there (shown, with a width and height, inside its window and not
     * under a dialog of its screen); then it clicks.
     */
    public static void tap(View view) {
        assertNotNull("a view to tap", view);
        View root = view.getRootView();
        root.requestLayout();
        settle(60);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle(60);
        String what = name(view);
        assertTrue(what + " is shown", view.isShown());
        assertTrue(what + " has a size (" + view.getWidth() + "x" + view.getHeight() + ")", view.getWidth() > 0 && view.getHeight() > 0);
        Rect seen = new Rect();
        assertTrue(what + " lies inside its window", view.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0);
        Activity screen = activity(view.getContext());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null) {
                if (d.getWindow().getDecorView() == root) {
                    break;
                }
                assertFalse(what + " lies under the dialog " + d.getClass().getSimpleName(), screen != null && activity(d.getContext()) == screen);
            }
        }
        if (view.isClickable() || view.hasOnClickListeners()) {
            view.performClick();
            return;
        }
        // A view that takes the touch itself (a keyboard key): the finger goes down and up on it.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            long now = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
    }

    /**
     * Draws the frames a device draws meanwhile: drawing runs a sliding pager's scroll (Robolectric draws none). It draws
     * the whole window, as a view outside the canvas is not drawn and its pager doesn't slide.
     */
    public static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int frame = 0; frame < 3; frame++) {
            settle(300);
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Where the app pointed the player. */
    public static String where(DataSource source) {
        try {
            java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Plays media as a device does (Robolectric plays none by itself): each clip, fetched from where the app points
     * the player, lasts as long as its MPEG audio frames run; one it can't read lasts no time.
     */
    public static void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            double millis = 0;
            try {
                String where = where(source);
                byte[] clip;
                try (java.io.InputStream in = where.startsWith("http") ? new java.net.URL(where).openStream()
                        : new java.io.FileInputStream(where.replaceFirst("^file://", ""))) {
                    clip = in.readAllBytes();
                }
                int[] kbits = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
                int[] rates = {44100, 48000, 32000, 0};
                for (int i = 0; i + 3 < clip.length; ) { // MPEG-1 layer III frames of 1152 samples each
                    int kbit = kbits[(clip[i + 2] >> 4) & 15], rate = rates[(clip[i + 2] >> 2) & 3];
                    if ((clip[i] & 0xFF) != 0xFF || (clip[i + 1] & 0xFE) != 0xFA || kbit == 0 || rate == 0) {
                        i++;
                        continue;
                    }
                    millis += 1152 * 1000.0 / rate;
                    i += 144000 * kbit / rate + ((clip[i + 2] >> 1) & 1);
                }
            } catch (Exception e) {
                report("media not read: " + e);
            }
            return new ShadowMediaPlayer.MediaInfo((int) millis, 0);
        });
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static String name(View view) {
        String name = view.getClass().getSimpleName();
        try {
            name = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // no id: the class names it
        }
        return name + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }

    private static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                sb.append(sb.length() == 0 ? " with " : ", ").append(fragment.getClass().getSimpleName());
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (child.isVisible()) {
                        sb.append(" > ").append(child.getClass().getSimpleName());
                    }
                }
            }
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            sb.append(" [dialog ").append(dialog.getClass().getSimpleName()).append(']');
        }
        return sb.toString();
    }

    /** Draws the activity's window with Robolectric's native graphics into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        report("screenshot of " + activity.getClass().getSimpleName() + " written to " + file.getPath());
    }

    public static void report(String line) {
        System.out.println("[start] " + line);
    }
}
