/*
 * Drives the VIP purchase flow from the Mine tab against the StandIn server. The test checks that
 * an Alipay payment ends with the "支付失败" toast and no membership. The mine helper is public and
 * shared: LoginTest and VipPackagesTest call it to get a main screen with the Mine tab open.
 */
package com.zaldarel.foreigners.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Membership from the Mine tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Starts the app to its main screen and opens the Mine tab. */
    public static Activity mine(AppStart app) throws Exception {
        // Without the stored flag the splash would show the consent dialog, as AppStartTest shows,
        // and follow would not land on the main screen.
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(2500);
        AppStart.tap(main.findViewById(R.id.mineTag_layout));
        AppStart.settle(500);
        return main;
    }

    /** An Alipay payment through VipPayPresenter comes back unpaid; no VIP is granted. */
    @Test
    public void buyingVipWithAlipayStaysUnpaid() throws Exception {
        AppStart app = new AppStart();
        Activity main = mine(app);
        AppStart.tap(main.findViewById(R.id.ll_buy_vip));
        Activity level = app.followTo("VipLevelActivity");
        assertNotNull(level);
        AppStart.tap(level.findViewById(R.id.bottom_btn));
        // follow returns the screen the level page opened, the package list, whose own bottom
        // button then opens the pay screen.
        Activity list = app.follow();
        AppStart.settle(1000);
        AppStart.tap(list.findViewById(R.id.bottom_btn));
        Activity pay = app.follow();
        assertEquals("VipPayActivity", pay.getClass().getSimpleName());
        // The pay sheet is a dialog the pay screen shows on its own; press picks Alipay and then
        // Pay on the same sheet.
        Dialog sheet = AppStart.dialog();
        assertNotNull("the pay sheet shows", sheet);
        AppStart.press(sheet, R.id.ali, "Alipay");
        AppStart.press(sheet, R.id.pay, "Pay");
        AppStart.settle(1500);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // isMember is read from MembershipManager's shared instance, so false here shows the
        // failed payment granted nothing.
        assertFalse(MembershipManager.getInstance().isMember());
    }
}
