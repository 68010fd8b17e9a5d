package com.zaldarel.foreigners.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.push.HWPushService;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The update download and install, the push token, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndPushTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The version the server offers as latest. The update dialog must appear for it, and the
        // apk file is named after it.
        System.setProperty("standin.latest.version", "2.7.0200");
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
        // Cleared so that later test classes see the server's default again.
        System.clearProperty("standin.latest.version");
    }

    private static Activity home(AppStart app) throws Exception {
        Device.prepare();
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        app.launch();
        // A short wait lets the launch activity hand over before follow() picks up the main one.
        AppStart.settle(600);
        Activity main = app.follow();
        // The longer wait gives the main screen's startup calls, including the update check, time
        // to finish. updateDownloadsApkAndOpensInstaller reads the dialog right after this.
        AppStart.settle(2500);
        return main;
    }

    /** Start on the update offer downloads the apk; once the user allows installs from the app, the installer opens. */
    @Test
    public void updateDownloadsApkAndOpensInstaller() throws Exception {
        AppStart app = new AppStart();
        Activity main = home(app);
        Dialog update = AppStart.dialog();
        assertEquals("UpdateDialog", update.getClass().getSimpleName());
        AppStart.press(update, R.id.update_start, "Update");
        Dialog permission = null;
        // Polls up to 150 times at 20 ms, about 3 s, while the apk downloads. If no dialog comes,
        // permission stays null and the next line fails.
        for (int i = 0; i < 150 && (permission = AppStart.dialog()) == null; i++) {
            AppStart.settle(20);
        }
        assertEquals("CommonDialog", permission.getClass().getSimpleName());
        AppStart.press(permission, R.id.common_dialog_image_two, "Settings");
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        // Installs are allowed before the result comes back, so the result handling finds the
        // permission granted and goes on to open the installer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The downloaded file carries the offered version in its name.
        assertTrue(installer.getData().toString().endsWith("foreigners-2.7.0200.apk"));
    }

    /** The manifest hands HMS's messaging events to HWPushService; a new token reaches the account on the server. */
    @Test
    public void newPushTokenIsReported() throws Exception {
        home(new AppStart());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(ForeignersApp.appContext.getPackageName()), 0);
        // Only the first resolved service is checked.
        assertEquals(HWPushService.class.getName(), services.get(0).serviceInfo.name);
        // Calls the token callback directly, as HMS would deliver it.
        Robolectric.buildService(HWPushService.class).create().get().onNewToken("t0k3n");
        // Waits up to 100 × 20 ms and stops as soon as the server holds a non-empty token for the
        // current user.
        for (int i = 0; i < 100 && StandIn.server().pushToken(ForeignersApp.currentUser.uid).isEmpty(); i++) {
            AppStart.settle(20);
        }
        // The server holds the token with the prefix hw- in front of it.
        assertEquals("hw-t0k3n", StandIn.server().pushToken(ForeignersApp.currentUser.uid));
    }
}
