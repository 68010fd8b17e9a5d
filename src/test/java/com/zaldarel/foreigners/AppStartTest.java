/*
 * Drives the app's launch under Robolectric against the StandIn server, which the class starts
 * once before its tests. The first test launches the manifest's launcher, checks that the consent
 * dialog shows, presses Agree, follows to the main screen and saves a screenshot of it. The second
 * test stores consent before launching and expects no dialog. Method order is fixed by name, so
 * the first-start test runs before the second. Each test builds its own AppStart and moves between
 * screens through its launch and follow calls.
 */
package com.zaldarel.foreigners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start chain, as the README's start command runs it: the stand-in server, then the
 * app from the manifest's launcher, through consent to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // StandIn.start returns the base URL it wrote into the system properties, and that URL is
        // what gets reported here.
        AppStart.report("stand-in server on " + StandIn.start());
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void firstStartAsksConsentAndAgreeOpensMain() throws Exception {
        AppStart app = new AppStart();
        Activity splash = app.launch();
        // The launcher resolves to the splash screen, the same activity that ResourcesTest checks
        // for in the manifest.
        assertEquals("SplashActivity", splash.getClass().getSimpleName());

        Dialog consent = AppStart.dialog();
        assertNotNull("the consent dialog shows on the first start", consent);
        assertEquals("PrivacyRightsDialog", consent.getClass().getSimpleName());
        // Presses the btn_two button, here labelled Agree, and the check after it shows that the
        // press stored the flag under PRIVACY_RIGHTS_GRANTED.
        AppStart.press(consent, R.id.btn_two, "Agree");
        // PreferenceUtil.get returns an Object, hence the Boolean cast; false is the default when
        // the key was never written.
        assertTrue((Boolean) PreferenceUtil.get(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", false));

        Activity main = app.follow();
        assertNotNull("Agree opens the main screen", main);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        AppStart.settle(3000);
        // The path can be set with -Dstart.screenshot; without it the image goes to
        // target/start-main.png under the working directory.
        String shot = System.getProperty("start.screenshot");
        AppStart.screenshot(main, new File(shot != null ? shot : "target/start-main.png"));
        // The screens the main screen opens on its own, such as the first start's guide.
        while (app.follow() != null) {
            AppStart.settle(300);
        }
    }

    @Test
    public void secondStartGoesStraightToMain() throws Exception {
        // Storing the flag before launch is what lets the splash skip the consent dialog, which
        // the assert below relies on.
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        assertNull("no consent dialog once consent is stored", AppStart.dialog());
        AppStart.settle(600);
        Activity main = app.follow();
        assertNotNull(main);
        assertEquals("MainActivity", main.getClass().getSimpleName());
    }
}
