/*
 * Covers the replenish choices offered when HP is too low for a lesson, the dialog that announces
 * full HP, and HP recovering with time. Each test presets HP, gems and the recovery start in
 * HomeEntry.home's hook, which runs between the first and second launch, so Home reads the preset
 * values at the second start. learn() taps the learn tab and returns the dialog that then shows.
 * Buttons are pressed through AppStart.press by their labels, and results are read back from
 * PropertyManager, the dialogs' texts and the header.
 */
package com.zaldarel.foreigners.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** Too little HP for a lesson offers the replenish choices; HP back to full is announced; HP recovers with time. */
@RunWith(RobolectricTestRunner.class)
public class RecoverHpTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Home of a returning user with the given HP and gems, the plan page already seen. */
    private static Activity home(AppStart app, float hp, int gems, int recoverStart) throws Exception {
        // The recovery start is in seconds since the epoch, the unit every caller passes;
        // MAKE_PLAN_SHOWED is set with the rest before the second launch.
        return HomeEntry.home(app, () -> {
            PropertyManager.getInstance().setHpCount(hp);
            PropertyManager.getInstance().setHpRecoverStart(recoverStart);
            PropertyManager.getInstance().setGemCount(gems);
            PreferenceUtil.put(ForeignersApp.appContext, "MAKE_PLAN_SHOWED", true);
        });
    }

    private static Dialog learn(Activity main) {
        AppStart.tap(main.findViewById(R.id.tab_learn_layout));
        AppStart.settle(500);
        // Returns whatever dialog AppStart.dialog() finds after 500 ms of settling; the callers
        // check its class or its texts.
        return AppStart.dialog();
    }

    private static String text(android.view.Window window, int id) {
        // The id is looked up in the given window, so the same helper reads a dialog's texts and
        // the activity's header.
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void refillWithGemsAnnouncesFullHp() throws Exception {
        AppStart app = new AppStart();
        // 1 HP with 1000 gems, and the recovery clock started just now, so no point is recovered
        // before the learn tap.
        Activity main = home(app, 1, 1000, (int) (System.currentTimeMillis() / 1000));
        Dialog replenish = learn(main);
        assertEquals("ReplenishHpDialog", replenish.getClass().getSimpleName());
        // Choosing the gem refill, then confirming it, must replace the replenish dialog with
        // RecoverHpDialog.
        AppStart.press(replenish, R.id.replenish_hp, "Refill with gems");
        AppStart.press(replenish, R.id.sure, "Refill");
        Dialog recovered = AppStart.dialog();
        assertEquals("RecoverHpDialog", recovered.getClass().getSimpleName());
        assertEquals("x5", text(recovered.getWindow(), R.id.hp_num));
        // Worked: 1000 gems drop to 100, so this refill costs 900 gems.
        assertEquals(100, PropertyManager.getInstance().getGemCount());
        AppStart.press(recovered, R.id.sure, "OK");
        assertFalse(recovered.isShowing());
        // After OK the dialog closes and the header reads 5/5.
        assertEquals("5/5", text(main.getWindow(), R.id.header_hp_num));
    }

    /** A free user's ad (with no fill the reward still comes) adds one HP once a day; then the HP product goes
     * to payment, which stays unpaid; too few gems open the gem shop. */
    @Test
    public void adOncePerDayThenProductUnpaidAndFewGemsOpenShop() throws Exception {
        AppStart app = new AppStart();
        // No HP and no gems, so only the ad and the paid product remain.
        Activity main = home(app, 0, 0, (int) (System.currentTimeMillis() / 1000));
        Dialog replenish = learn(main);
        // The first offer is 看视频 ("watch video"), and pressing it must add one HP, from 0 to 1.
        assertEquals("看视频", text(replenish.getWindow(), R.id.buy_hp_title));
        AppStart.press(replenish, R.id.sure, "Watch video");
        assertFalse(replenish.isShowing());
        assertEquals(1f, PropertyManager.getInstance().getHpCount(5), 0f);

        replenish = learn(main);
        AppStart.settle(500);
        // On the second learn tap the title starts with ￥, the price sign, so the product has
        // replaced the ad for the day.
        assertEquals("the ad is offered once a day", '￥', text(replenish.getWindow(), R.id.buy_hp_title).charAt(0));
        AppStart.press(replenish, R.id.sure, "Buy HP");
        Activity pay = Device.followTo(app, "VipPayActivity");
        AppStart.press(AppStart.dialog(), R.id.ali, "Alipay");
        AppStart.press(AppStart.dialog(), R.id.pay, "Pay");
        AppStart.settle(1500);
        // The pay sheet ends on the 支付失败 ("payment failed") toast, and HP stays at 1.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, PropertyManager.getInstance().getHpCount(5), 0f);
        // The payment screen is finished so the next learn tap reaches Home.
        pay.finish();

        replenish = learn(main);
        AppStart.press(replenish, R.id.replenish_hp, "Refill with gems");
        AppStart.press(replenish, R.id.sure, "Refill");
        // With no gems, the refill opens GemListActivity instead of spending, and HP still stays
        // at 1.
        assertNotNull(Device.followTo(app, "GemListActivity"));
        assertEquals(1f, PropertyManager.getInstance().getHpCount(5), 0f);
    }

    /** Waiting longer than the points missing fills HP to the cap and stops the recovery clock. */
    @Test
    public void waitingPastTheCapFillsHpAndStopsTheClock() throws Exception {
        AppStart app = new AppStart();
        // A one-element array lets the hook's lambda hand the interval out.
        int[] interval = new int[1];
        Activity main = HomeEntry.home(app, () -> {
            // The interval is getDailyTaskLimit() minutes turned into seconds; the start goes
            // three intervals back.
            interval[0] = MembershipManager.getInstance().getDailyTaskLimit() * 60;
            PropertyManager.getInstance().setHpCount(3);
            PropertyManager.getInstance().setHpRecoverStart((int) (System.currentTimeMillis() / 1000) - 3 * interval[0]);
        });
        // Worked: 3 HP plus 3 recovered points would be 6, above the cap of 5, so HP stops at 5,
        // the recovery start is reset to 0 and the countdown is hidden.
        assertEquals("5/5", text(main.getWindow(), R.id.header_hp_num));
        assertEquals(5f, PropertyManager.getInstance().getHpCount(5), 0f);
        assertEquals(0, PropertyManager.getInstance().getHpRecoverStart());
        assertEquals(View.GONE, main.findViewById(R.id.header_hp_countdown).getVisibility());
    }
}
