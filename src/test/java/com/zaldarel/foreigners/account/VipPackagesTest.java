/*
 * Opens the VIP package list from the Mine tab, starting through MembershipJobsTest.mine. It
 * checks that the container's last child is the "查看全部套餐" entry. After that entry is tapped, the
 * product container must hold only visible MemberProductView rows, eight of them.
 */
package com.zaldarel.foreigners.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.widget.MemberProductView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "查看全部套餐" on the VIP list shows every package, the first one included. */
@RunWith(RobolectricTestRunner.class)
public class VipPackagesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void allPackagesShowEveryProduct() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        AppStart.tap(main.findViewById(R.id.ll_buy_vip));
        Activity level = app.followTo("VipLevelActivity");
        AppStart.tap(level.findViewById(R.id.bottom_btn));
        Activity list = app.follow();
        AppStart.settle(1000);
        ViewGroup products = list.findViewById(R.id.product_container);
        // The entry is taken as the container's last child, read before the tap that expands the
        // list.
        View more = products.getChildAt(products.getChildCount() - 1);
        assertEquals("查看全部套餐", ((TextView) more).getText().toString());
        AppStart.tap(more);
        // Any failed check ends the test, so rows reaches the full child count only when every
        // child is a visible product row; the final assert then pins that count at 8.
        int rows = 0;
        for (int i = 0; i < products.getChildCount(); i++) {
            assertTrue("row " + i + " shows", products.getChildAt(i) instanceof MemberProductView
                    && products.getChildAt(i).getVisibility() == View.VISIBLE);
            rows++;
        }
        assertEquals(8, rows);
    }
}
