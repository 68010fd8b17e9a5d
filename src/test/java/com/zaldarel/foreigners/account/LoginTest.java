/*
 * Exercises phone sign-in end to end. The helpers open settings from the Mine tab and reach the
 * login screen through the exchange-code entry. They then type a number, poll the StandIn server
 * for the SMS code it recorded, and type that code into six one-character boxes. The first test
 * signs in, checks the masked name, then logs out and signs in again with the same number,
 * expecting the same uid. The other tests cover the WeChat button, a malformed number, a wrong
 * code and a pasted code. Waits are bounded polls of at most 100 rounds of 20 ms.
 */
package com.zaldarel.foreigners.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.source.local.UserDao;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in: a phone number and the code the SMS service sent to it bind the device account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Order matters: type puts character i of the code into box i, so the boxes are listed left to
     * right and their count sets how many characters are typed.
     */
    private static final int[] CODE_BOXES = {R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5, R.id.code_6};

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Mine → settings: the screen whose exchange-code entry sends a user with no name to the login screen. */
    private static Activity settings(AppStart app) throws Exception {
        // mine stores consent and launches, so this helper starts the app as well as opening
        // settings.
        Activity main = MembershipJobsTest.mine(app);
        AppStart.tap(main.findViewById(R.id.setting));
        return app.followTo("MoreActivity");
    }

    private static Activity loginScreen(AppStart app, Activity settings) throws Exception {
        AppStart.tap(settings.findViewById(R.id.ll_invite_code));
        return app.followTo("LoginActivity");
    }

    /** Types the number, asks for a code and waits for the SMS; returns the code sent. */
    private static String askCode(Activity verify, String phone) {
        ((EditText) verify.findViewById(R.id.phone_num_input)).setText(phone);
        AppStart.tap(verify.findViewById(R.id.next));
        // Polls at most 100 times with 20 ms settles; smsSent stays null until the server has
        // recorded a code for the number, so askCode returns null if none arrived in time.
        for (int i = 0; i < 100 && StandIn.server().smsSent(phone) == null; i++) {
            AppStart.settle(20);
        }
        return StandIn.server().smsSent(phone);
    }

    private static void type(Activity verify, String code) {
        // substring(i, i + 1) throws if the code has fewer characters than there are boxes.
        for (int i = 0; i < CODE_BOXES.length; i++) {
            ((EditText) verify.findViewById(CODE_BOXES[i])).setText(code.substring(i, i + 1));
        }
        // Waits for the first toast, which the sign-in result shows; callers that already showed a
        // toast reset ShadowToast first, so this wait does not end at once.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            AppStart.settle(20);
        }
    }

    @Test
    public void phoneAndSentCodeSignIn() throws Exception {
        AppStart app = new AppStart();
        Activity settings = settings(app);
        Activity login = loginScreen(app, settings);
        AppStart.tap(login.findViewById(R.id.login_btn));
        Activity verify = app.followTo("VerificationCodeActivity");
        String code = askCode(verify, "13812345678");
        assertNotNull("the SMS service sent a code", code);
        type(verify, code);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isFinishing());
        assertTrue("the login screen closes too", login.isFinishing());
        // The name is the number with its middle four digits masked, 13812345678 giving
        // 138****5678, both in memory and in the database.
        assertEquals("138****5678", ForeignersApp.currentUser.name);
        assertEquals("138****5678", UserDao.getUser().name);
        // The same entry that led to login now opens the exchange-code screen, which shows that
        // the user counts as signed in.
        AppStart.tap(settings.findViewById(R.id.ll_invite_code));
        Activity exchange = app.followTo("InputInvitationCodeActivity");
        assertNotNull("signed in, the exchange-code screen opens", exchange);
        exchange.finish();
        settings.finish();

        // Logged out (the cookies cleared), the same number signs in again to its account.
        String uid = ForeignersApp.currentUser.uid;
        // Finds the main screen among app.screens by its class name, since the exchange and
        // settings screens were finished above.
        for (Activity screen : app.screens) {
            if (screen.getClass().getSimpleName().equals("MainActivity")) {
                AppStart.tap(screen.findViewById(R.id.setting)); // Mine → settings again
            }
        }
        AppStart.tap(app.followTo("MoreActivity").findViewById(R.id.log_out));
        // Confirms the logout dialog through its common_dialog_image_one button.
        AppStart.press(AppStart.dialog(), R.id.common_dialog_image_one, "Log out");
        Activity again = app.followTo("LoginActivity");
        AppStart.tap(again.findViewById(R.id.login_btn));
        Activity verifyAgain = app.followTo("VerificationCodeActivity");
        // Keeps the first code, so the loop below waits until the server has sent a different one
        // before typing.
        String first = StandIn.server().smsSent("13812345678");
        ((EditText) verifyAgain.findViewById(R.id.phone_num_input)).setText("13812345678");
        AppStart.tap(verifyAgain.findViewById(R.id.next));
        // Bounded like askCode: it stops after 100 rounds even if the code never changes.
        for (int i = 0; i < 100 && first.equals(StandIn.server().smsSent("13812345678")); i++) {
            AppStart.settle(20);
        }
        // Clears the first sign-in's toast, so type waits for the new result and the assert reads
        // that result.
        ShadowToast.reset();
        type(verifyAgain, StandIn.server().smsSent("13812345678"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The uid after signing in again equals the one from before logout, so the number maps
        // back to the same account.
        assertEquals("the number's account", uid, ForeignersApp.currentUser.uid);
        assertEquals("138****5678", ForeignersApp.currentUser.name);
    }

    /** A number of the wrong form never asks for a code; a wrong code is refused and nothing is bound. */
    @Test
    public void malformedNumberAndWrongCodeRefused() throws Exception {
        AppStart app = new AppStart();
        Activity login = loginScreen(app, settings(app));
        // WeChat not installed: its QR sign-in gets the server's signature, then WeChat's answer.
        AppStart.tap(login.findViewById(R.id.wechat_btn));
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            AppStart.settle(20);
        }
        // The WeChat button ends in the "授权失败" toast here, before the phone path is tried.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        AppStart.settle(700); // the screen takes no second tap within 600 ms
        AppStart.tap(login.findViewById(R.id.login));
        // The login button opens a choice dialog, and its more_login_phone entry leads to the code
        // screen.
        AppStart.press(AppStart.dialog(), R.id.more_login_phone, "Phone");
        Activity verify = app.followTo("VerificationCodeActivity");
        ((EditText) verify.findViewById(R.id.phone_num_input)).setText("12812345678");
        // The number is refused as soon as it is typed: the toast appears without any tap, and
        // next stays disabled, so no code can be requested.
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.findViewById(R.id.next).isEnabled());

        String code = askCode(verify, "13912345678");
        ShadowToast.reset();
        // Picks a code that must differ from the one sent: 222222 if the server sent 111111,
        // otherwise 111111.
        type(verify, code.equals("111111") ? "222222" : "111111");
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        assertFalse(login.isFinishing());
        // An empty name on the stored user shows that no phone was bound after the refusal.
        assertEquals("", UserDao.getUser().name);
    }

    /** A code pasted whole into the first box fills the six boxes and signs in once. */
    @Test
    public void pastedCodeSignsInOnce() throws Exception {
        AppStart app = new AppStart();
        Activity login = loginScreen(app, settings(app));
        AppStart.tap(login.findViewById(R.id.login_btn));
        Activity verify = app.followTo("VerificationCodeActivity");
        String code = askCode(verify, "13712345678");
        ShadowToast.reset();
        ((EditText) verify.findViewById(CODE_BOXES[0])).setText(code);
        AppStart.settle(2000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A count of exactly one, counted from the reset above, shows that filling the boxes
        // started one sign-in rather than one per box.
        assertEquals("one sign-in", 1, ShadowToast.shownToastCount());
    }
}
