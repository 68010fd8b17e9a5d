/*
 * Launches the app with privacy consent stored, follows to the main activity and taps five tabs in
 * turn. After each tap it checks which child fragment is visible. visibleTab reads the activity's
 * first fragment and returns the class name of its visible child. The home tab is tapped last, so
 * every tab is reached by switching away from another one.
 */
package com.zaldarel.foreigners.dictionary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen opens with its five tabs and switches between them. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Starts StandIn once before the tests of this class.
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        // Stops StandIn after all the tests of this class.
        StandIn.stop();
    }

    @Test
    public void eachTabShowsItsScreen() throws Exception {
        // Stored before launch, so it is in place when the app starts.
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(1500);
        // tabs and screens are parallel: tapping tabs[i] must show the fragment named screens[i].
        int[] tabs = {R.id.videoTag_layout, R.id.searchTag_layout, R.id.readTag_layout, R.id.mineTag_layout, R.id.homeTag};
        String[] screens = {"HomeVideoFragment", "SearchFragment", "SpokenFragment", "MineFragment", "HomeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            AppStart.tap(main.findViewById(tabs[i]));
            AppStart.settle(800);
            assertEquals(screens[i], visibleTab(main));
        }
    }

    private static String visibleTab(Activity main) {
        // The tabs are children of the activity's first fragment, not of the activity itself.
        Fragment host = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0);
        for (Fragment child : host.getChildFragmentManager().getFragments()) {
            if (child.isVisible()) {
                return child.getClass().getSimpleName();
            }
        }
        // Returns null when no child is visible, which then fails the assertEquals.
        return null;
    }
}
