/*
 * Drives a user from the guide's last page through the plan questions to the generated plan and
 * its VIP offer, and checks each screen on the way. StandIn is started once before the test and
 * stopped after it. The test launches the app through AppStart, takes each new screen by its
 * activity name, and taps through Taps.tap, which waits 700 ms after every tap. It checks the
 * stored first plan answer, the offered product and price, the product handed to the payment
 * screen, and the cheaper offer shown on leaving. It ends with no third plan answer stored and no
 * membership.
 */
package com.zaldarel.foreigners.onboarding;

import static com.zaldarel.foreigners.onboarding.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The guide's last page leads to the plan questions, the plan and its VIP offer, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MakePlanTest {
    /**
     * Runs once for the class, so every test here shares one StandIn session until the AfterClass
     * stop.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void guideLeadsToThePlanAndItsOffer() throws Exception {
        // The device is prepared and the privacy preference is stored before launch, so the app
        // starts with both already in place.
        Device.prepare();
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        // The launch gets 600 ms of looper time before the screen named GuideActivity is taken
        // from the started activities.
        Activity guide = app.followTo("GuideActivity");
        // The user swipes to the guide's last page and taps its button.
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Frames let the pager finish moving to index 3, the fourth and last page, before that
        // page's fragment is looked up by the same index in the fragment manager.
        AppStart.frames(guide);
        tap(((FragmentActivity) guide).getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.unlock_btn));
        Activity plan = app.followTo("MakePlanActivity");
        AppStart.settle(500);
        tap(plan.findViewById(R.id.start));
        // Five questions, each answered with its first choice (child 0) and then continued; the
        // expected PLAN_PARAM_1 text is the first question's first answer.
        for (int step = 1; step <= 5; step++) {
            tap(((ViewGroup) plan.findViewById(R.id.answer_container)).getChildAt(0));
            tap(plan.findViewById(R.id.btn_continue));
        }
        assertEquals("5个新单词", PreferenceUtil.get(ForeignersApp.appContext, "PLAN_PARAM_1", ""));
        // The continue button stays disabled while the plan is built. The loop polls every 20 ms
        // for up to 300 rounds, about 6 s, and goes on either way, so a button that never enables
        // shows up as a failing text assertion.
        for (int i = 0; i < 300 && !plan.findViewById(R.id.btn_continue).isEnabled(); i++) {
            AppStart.settle(20);
        }
        TextView getPlan = plan.findViewById(R.id.btn_continue);
        assertEquals("获取计划", getPlan.getText().toString());
        tap(getPlan);
        AppStart.settle(1000);
        // The price is compared as the text of a float, so 468 appears as "468.0".
        assertEquals("VIP4", ((TextView) plan.findViewById(R.id.product_name)).getText().toString());
        assertEquals("468.0", ((TextView) plan.findViewById(R.id.product_price)).getText().toString());
        // The offer opens the payment for the 365-day VIP4; the user backs out unpaid.
        tap(plan.findViewById(R.id.ali_btn));
        // follow takes the next started activity, here the payment screen, which is finished at
        // once without paying.
        Activity pay = app.follow();
        assertEquals("vip4_365", ((VipProduct) pay.getIntent().getSerializableExtra("PAY_PRODUCT_KEY")).id);
        pay.finish();
        AppStart.settle(300);

        // Leaving the offer brings the 30-day special offer; giving it up closes the plan unsaved.
        plan.onBackPressed();
        Dialog offer = AppStart.dialog();
        assertEquals("48.0", ((TextView) offer.findViewById(R.id.product_price)).getText().toString());
        tap(offer.findViewById(R.id.cancel));
        assertTrue(plan.isFinishing());
        // The empty default means the key was never written: the third plan answer stays unsaved
        // and the user is still not a member.
        assertEquals("", PreferenceUtil.get(ForeignersApp.appContext, "PLAN_PARAM_3", ""));
        assertFalse(MembershipManager.getInstance().isMember());
    }
}
