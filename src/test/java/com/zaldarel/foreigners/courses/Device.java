package com.zaldarel.foreigners.courses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.zaldarel.foreigners.AppStart;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What a device gives the app and Robolectric doesn't: the downloader's service and playable media. */
public final class Device {
    /** The downloader's service runs in its own process on a device; here it runs in the test's process. */
    public static void prepare() {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        Intent intent = new Intent().setComponent(name);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, name,
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent));
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2500, 0));
    }

    /** Follows the app to the named screen, passing over screens it opened meanwhile elsewhere. */
    public static Activity followTo(AppStart app, String screen) throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && !next.getComponent().getClassName().endsWith("." + screen)) {
            AppStart.report("passing over " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
        }
        return app.follow();
    }
}
