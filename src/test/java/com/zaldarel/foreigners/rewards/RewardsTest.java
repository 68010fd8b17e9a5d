package com.zaldarel.foreigners.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18 tasks and season pass, J19 gems and HP, J22 cash-back campaigns, from Home. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void tasksAndSeasonPass() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        main.findViewById(R.id.sign_in_count_down_view).performClick();
        AppStart.settle(500);
        Activity tasks = Device.followTo(app, "TaskActivity");
        assertNotNull(tasks);
        AppStart.settle(2000);
        tasks.finish();
        main.findViewById(R.id.pass_view).performClick();
        AppStart.settle(500);
        Activity pass = Device.followTo(app, "PassActivity");
        assertNotNull(pass);
        AppStart.settle(2000);
    }

    @Test
    public void gemsFromHeader() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        main.findViewById(R.id.header_gem).performClick();
        AppStart.settle(300);
        Activity gems = Device.followTo(app, "GemListActivity");
        assertNotNull(gems);
        AppStart.settle(2000);
    }
}
