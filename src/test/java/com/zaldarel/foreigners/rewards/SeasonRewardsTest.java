/*
 * Checks season rewards and tasks, the gem shop's bags and the HP gift against the StandIn server,
 * all reached from Home. tap() waits 650 ms before each tap so a screen's 600 ms repeat guard
 * cannot drop it. follow() then polls Robolectric's started-activity queue and hands the named
 * screen to Device.followTo. payWithAlipay drives the pay sheet to its failed-payment toast, and
 * find searches a view tree for a GemProductView by its buy label. Gem counts are compared between
 * PropertyManager, the header after a restart, and getGemStone on the server.
 */
package com.zaldarel.foreigners.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.onboarding.Taps;
import com.zaldarel.foreigners.widget.GemProductView;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Season rewards and tasks, the gem shop's bags and the HP gift, as the stand-in server answers them, from Home. */
@RunWith(RobolectricTestRunner.class)
public class SeasonRewardsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Taps as a user does (screens ignore a second tap within 600 ms) and follows the named screen if one opens. */
    public static Activity tap(AppStart app, View v, String screen) throws Exception {
        // 650 ms is 50 ms more than the 600 ms guard named above.
        AppStart.settle(650);
        AppStart.tap(v);
        return follow(app, screen);
    }

    static Activity follow(AppStart app, String screen) throws Exception {
        // With a screen name, polls up to 100 rounds of 20 ms until peekNextStartedActivity shows
        // a start. Peeking leaves the intent queued for Device.followTo. With a null name the loop
        // does not run, and only the 1500 ms settle happens.
        for (int i = 0; screen != null && i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            AppStart.settle(20);
        }
        AppStart.settle(1500);
        // Callers pass null when the tap opens no screen to follow, and then get null back.
        return screen == null ? null : Device.followTo(app, screen);
    }

    @Test
    public void claimedSeasonRewardGemsShowInTheHeaderAndStay() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        // The count is read on Home after the second launch, before the claim.
        int before = PropertyManager.getInstance().getGemCount();
        Activity pass = tap(app, main.findViewById(R.id.pass_view), "PassActivity");
        RecyclerView levels = pass.findViewById(R.id.recycler_view_list);
        // The list's first row is level 1, and its free reward's claim button must be visible.
        View claim = levels.getChildAt(0).findViewById(R.id.left_get);
        assertEquals("level 1's free reward is there to claim", View.VISIBLE, claim.getVisibility());
        tap(app, claim, null);
        assertEquals(View.VISIBLE, levels.getChildAt(0).findViewById(R.id.left_complete).getVisibility());
        // Worked: claiming level 1's free reward adds 10 gems, so the device must hold before +
        // 10.
        assertEquals("the reward's 10 gems reach the device", before + 10, PropertyManager.getInstance().getGemCount());
        pass.finish();
        // Both screens are finished before the relaunch, so the header is filled from a fresh
        // start.
        main.finish();
        AppStart.settle(1000);
        app.launch();
        AppStart.settle(600);
        main = app.follow();
        AppStart.settle(3000);
        assertEquals("the gems show in the header after a restart", String.valueOf(before + 10),
                ((TextView) main.findViewById(R.id.header_gem_num)).getText().toString());
        // Taps.await waits on the server call; the server must hold before + 10 gems with s at 0,
        // which the message reads as the app having taken the server's count.
        RespData server = Taps.await(ForeignersApiService.INSTANCE.getGemStone());
        assertEquals(before + 10, server.gemstone);
        assertEquals("the app has taken the server's count", 0, server.s);
    }

    @Test
    public void dailySignInAdvancesItsSeasonTask() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        Activity tasks = tap(app, main.findViewById(R.id.sign_in_count_down_view), "TaskActivity");
        // The free user's one tap first asks for an ad; with no fill the stand-in answers at once and the claim follows.
        tap(app, tasks.findViewById(R.id.sign_get), null);
        tasks.finish();
        Activity pass = tap(app, main.findViewById(R.id.pass_view), "PassActivity");
        // " 50/100 " includes the spaces getContent returns; the sign-in's 50 experience points
        // count toward the 100 needed for level 2.
        assertEquals("the sign-in's experience counts toward level 2", " 50/100 ",
                ((StrokeGradientTextView) pass.findViewById(R.id.pass_level_progress_content)).getContent());
        Activity day = tap(app, pass.findViewById(R.id.pass_task), "PassTaskActivity");
        ViewGroup dayTasks = day.findViewById(R.id.pass_task_day_container);
        // The day's first task is the sign-in, 登录 1 次 ("log in once"), now at 1/1; the second task
        // stays at 0/1.
        View signIn = dayTasks.getChildAt(0);
        assertEquals("登录 1 次", ((TextView) signIn.findViewById(R.id.task_name)).getText().toString());
        assertEquals(" 1/1 ", ((StrokeGradientTextView) signIn.findViewById(R.id.task_progress_num)).getContent());
        assertEquals(" 0/1 ", ((StrokeGradientTextView) dayTasks.getChildAt(1).findViewById(R.id.task_progress_num)).getContent());
    }

    @Test
    public void gemShopBagsAndTheHpGiftHavePricesAndStayUnpaid() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        int gems = PropertyManager.getInstance().getGemCount();
        Activity shop = tap(app, main.findViewById(R.id.header_gem), "GemListActivity");
        // find compares the whole buy label, so "6.0元" must match exactly.
        GemProductView bag = find(shop.getWindow().getDecorView(), "6.0元");
        assertNotNull("the shop offers the 600-gem bag for its price", bag);
        assertNotNull(find(shop.getWindow().getDecorView(), "18.0元"));
        assertNotNull(find(shop.getWindow().getDecorView(), "36.0元"));
        // Buying opens VipPayActivity; payment fails there, so the gem count must stay as read
        // before.
        tap(app, bag.findViewById(R.id.buy), "VipPayActivity");
        payWithAlipay();
        assertEquals("no gems without payment", gems, PropertyManager.getInstance().getGemCount());

        // tapPendant taps directly, without tap()'s wait, so the 650 ms guard wait is done here
        // first.
        AppStart.settle(650);
        HomeEntry.tapPendant(main, 17);
        Activity gift = follow(app, "HpGiftActivity");
        // The HP gift's price reads "4.0"; its pay button goes to payment, which fails like the
        // gem bag.
        assertEquals("4.0", ((StrokeGradientTextView) gift.findViewById(R.id.pay_content)).getContent());
        tap(app, gift.findViewById(R.id.pay_btn), "VipPayActivity");
        payWithAlipay();
    }

    static void payWithAlipay() {
        // The pay sheet is the dialog AppStart.dialog() finds once the payment screen has opened.
        Dialog sheet = AppStart.dialog();
        assertNotNull("the pay sheet shows", sheet);
        AppStart.press(sheet, R.id.ali, "Alipay");
        AppStart.press(sheet, R.id.pay, "Pay");
        AppStart.settle(1500);
        // The latest toast must be 支付失败 ("payment failed").
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** The shop's product whose buy button reads the text. */
    static GemProductView find(View v, String buyText) {
        // The match is checked before descending into children, so an outer GemProductView is
        // returned ahead of any inside it.
        if (v instanceof GemProductView && buyText.equals(((TextView) v.findViewById(R.id.buy_text)).getText().toString())) {
            return (GemProductView) v;
        }
        // Depth-first in child order; the first match found is returned, and null when the whole
        // tree has none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GemProductView found = find(((ViewGroup) v).getChildAt(i), buyText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
