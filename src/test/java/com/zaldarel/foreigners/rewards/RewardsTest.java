/*
 * Exercises Home's entries from a returning user's second launch: the tasks page and season pass,
 * a cash-back campaign behind pendant 4, HP recovery worked out at launch, and the gem shop and HP
 * gift behind the header and pendant 17. Each test starts through HomeEntry.home, taps a view, and
 * takes the named screen with Device.followTo. Payments are not completed. Only the sign-in claim
 * and the recovered HP change values that are asserted.
 */
package com.zaldarel.foreigners.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tasks and season pass, gems and HP, cash-back campaigns, from Home. */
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
        AppStart.tap(main.findViewById(R.id.sign_in_count_down_view));
        AppStart.settle(500);
        Activity tasks = Device.followTo(app, "TaskActivity");
        assertNotNull(tasks);
        AppStart.settle(2000);
        // Read after the task page settles, so the comparison counts only what the sign-in claim
        // pays.
        int gems = PropertyManager.getInstance().getGemCount();
        // The free user's one tap first asks for an ad; with no fill the stand-in answers at once and the claim follows.
        AppStart.tap(tasks.findViewById(R.id.sign_get));
        AppStart.settle(1500);
        assertTrue("signing in for the day pays gems", PropertyManager.getInstance().getGemCount() > gems);
        // The disabled button after the claim is what limits signing in to once a day.
        assertFalse("once a day", tasks.findViewById(R.id.sign_get).isEnabled());
        // The tasks screen is finished so the next tap reaches Home's pass view.
        tasks.finish();
        AppStart.tap(main.findViewById(R.id.pass_view));
        AppStart.settle(500);
        Activity pass = Device.followTo(app, "PassActivity");
        assertNotNull(pass);
        AppStart.settle(2000);
    }

    @Test
    public void cashBackCampaignFromItsPendantOffersEnrolmentUnpaid() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        // Pendant 4 is found by its hang id through HomeEntry.pendant, and its first child is
        // tapped.
        HomeEntry.tapPendant(main, 4);
        AppStart.settle(300);
        Activity campaigns = Device.followTo(app, "MemberActivityListActivity");
        RecyclerView list = campaigns.findViewById(R.id.recycler_view);
        // Waits up to 50 rounds of 100 ms for the campaign list's first row, which getChildAt(0)
        // needs.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            AppStart.settle(100);
        }
        AppStart.tap(list.getChildAt(0).findViewById(R.id.root_view));
        Activity campaign = Device.followTo(app, "StudyReturnCashActivity");
        AppStart.settle(1500);
        // The campaign must show 立即报名即可获得7天会员 ("enrol now to get 7 days of membership"), and its
        // apply button must go to payment.
        assertEquals("立即报名即可获得7天会员", ((TextView) campaign.findViewById(R.id.give_vip_day)).getText().toString());
        AppStart.tap(campaign.findViewById(R.id.apply));
        assertNotNull("enrolling goes to payment", Device.followTo(app, "VipPayActivity"));
    }

    @Test
    public void spentHpRecoversOnePointPerIntervalAndTooLittleOffersReplenishing() throws Exception {
        AppStart app = new AppStart();
        // start[0] holds the recovery start and start[1] the interval, both in seconds.
        int[] start = new int[2];
        Activity main = HomeEntry.home(app, () -> {
            start[1] = MembershipManager.getInstance().getDailyTaskLimit() * 60;
            // Worked: with interval I, the start is set to now minus 1.5 I. At launch one full
            // interval is counted, so HP goes from 0 to 1 and the start moves forward by I, to now
            // minus 0.5 I. The assertion checks start[0] + start[1].
            start[0] = (int) (System.currentTimeMillis() / 1000) - start[1] - start[1] / 2;
            PropertyManager.getInstance().setHpCount(0);
            PropertyManager.getInstance().setHpRecoverStart(start[0]);
            PreferenceUtil.put(ForeignersApp.appContext, "MAKE_PLAN_SHOWED", true);
        });
        // The header's denominator is getDailyVideoLimit(), the cap as this test reads it.
        assertEquals("1/" + MembershipManager.getInstance().getDailyVideoLimit(),
                ((TextView) main.findViewById(R.id.header_hp_num)).getText().toString());
        assertEquals("the half interval carries over", start[0] + start[1], PropertyManager.getInstance().getHpRecoverStart());
        // The countdown stays visible because HP is still below the cap.
        assertEquals(View.VISIBLE, main.findViewById(R.id.header_hp_countdown).getVisibility());
        AppStart.tap(main.findViewById(R.id.tab_learn_layout));
        AppStart.settle(500);
        // With 1 HP the learn tab opens ReplenishHpDialog; the message gives a lesson's cost as 2
        // HP.
        assertEquals("a lesson costs 2 HP", "ReplenishHpDialog", AppStart.dialog().getClass().getSimpleName());
    }

    @Test
    public void gemsFromHeader() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        AppStart.tap(main.findViewById(R.id.header_gem));
        AppStart.settle(300);
        Activity gems = Device.followTo(app, "GemListActivity");
        assertNotNull(gems);
        AppStart.settle(2000);
        // The shop is finished before pendant 17 is tapped, so the tap lands on Home.
        gems.finish();
        HomeEntry.tapPendant(main, 17);
        AppStart.settle(300);
        assertNotNull("the day's HP gift opens from its pendant", Device.followTo(app, "HpGiftActivity"));
        AppStart.settle(1000);
    }
}
