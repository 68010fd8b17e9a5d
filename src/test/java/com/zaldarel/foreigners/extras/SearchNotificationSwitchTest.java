/*
 * Drives the real screens: from the main activity through the settings button to the more screen,
 * then taps the notification search switch three times. After each tap it checks the
 * NOTIFICATION_SEARCH_SWITCH preference and the ShortcutService start or stop intent that
 * Robolectric recorded. Robolectric records service intents but does not run the services, so the
 * test builds ShortcutService from the recorded start intent to see notification 0x112 appear, and
 * destroys it to see the notification go. Last, it opens the settings screen again to check that
 * the switch is restored from storage.
 */
package com.zaldarel.foreigners.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.account.MembershipJobsTest;
import com.zaldarel.foreigners.shortcut.ShortcutService;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The settings' notification-bar search switch stores its value and starts or stops the search notification. */
@RunWith(RobolectricTestRunner.class)
public class SearchNotificationSwitchTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any test.
        StandIn.start();
    }

    @Test
    public void theSwitchStoresItsValueAndTheNotificationComesAndGoes() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        AppStart.tap(main.findViewById(R.id.setting));
        Activity more = app.follow();
        Switch search = more.findViewById(R.id.notification_search_switch);
        // With nothing stored yet, the switch shows on.
        assertTrue("on until first changed", search.isChecked());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Restoring the stored value (on) as the screen opens starts the service; the taps follow.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        AppStart.tap(search);
        assertFalse((Boolean) PreferenceUtil.get(ForeignersApp.appContext, "NOTIFICATION_SEARCH_SWITCH", true));
        // Turning the switch off sends a stop intent for ShortcutService.
        assertEquals(ShortcutService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        AppStart.tap(search);
        assertTrue((Boolean) PreferenceUtil.get(ForeignersApp.appContext, "NOTIFICATION_SEARCH_SWITCH", false));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ShortcutService.class.getName(), start.getComponent().getClassName());
        // The system runs the service the app started: its notification shows.
        ServiceController<ShortcutService> service = Robolectric.buildService(ShortcutService.class, start).create().startCommand(0, 1);
        // The service posts its notification under id 0x112 when it receives the start command.
        assertNotNull("the search notification shows", shadowOf(nm).getNotification(0x112));

        AppStart.tap(search);
        // The third tap turns the switch off again and stops the service. Destroying the built
        // service stands for the system ending it.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        service.destroy();
        assertNull("and goes with the service", shadowOf(nm).getNotification(0x112));

        // The old screen is closed so that the next settings tap opens a fresh one. Its switch
        // state can then only come from the stored value.
        more.finish();
        AppStart.tap(main.findViewById(R.id.setting));
        Activity again = app.follow();
        assertFalse("the screen reads the value back", ((Switch) again.findViewById(R.id.notification_search_switch)).isChecked());
    }
}
