/*
 * Runs two starts of the app against the StandIn server, with consent already stored. The first
 * start is left to run, and the screen it ends on is finished. The second start's main screen is
 * then checked. The stored user's uid must equal the one the server returns for this device, and
 * the header must show 0 credits, 0 gems and 5/5 hp.
 */
package com.zaldarel.foreigners.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.onboarding.Taps;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first start registers the device and stores its user; Home's header shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DeviceAccountTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void firstStartRegistersAndHomeHeaderShowsTheUser() throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        app.follow();
        // The 2000 ms settle gives the first start time to register the device before its screen
        // is finished.
        AppStart.settle(2000);
        // Finishing this screen ends the first chain, so the next launch starts over from the
        // splash.
        app.follow().finish();
        // The next start shows the stored user in the header.
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(1000);

        // Taps.await blocks on the API call; the server's answer for this device gives the uid to
        // compare with the one stored locally.
        String uid = Taps.await(ForeignersApiService.INSTANCE.userInfo()).uid;
        assertEquals(uid, UserDao.getUser().uid);
        assertEquals("0", ((TextView) main.findViewById(R.id.header_credits_num)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.header_gem_num)).getText().toString());
        assertEquals("5/5", ((TextView) main.findViewById(R.id.header_hp_num)).getText().toString());
    }
}
