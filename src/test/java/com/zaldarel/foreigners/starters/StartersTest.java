/*
 * Checks that screens across the app open from the view that starts them, tapping as a user would,
 * against the StandIn server that starts before the class and stops after it. opens does the core
 * work. It waits out the repeat-tap guard, drains older starts, taps and waits for a new start. It
 * then follows that start and asserts the screen is the named one, resumed, not finishing, and
 * either drawn or showing a dialog of its own. tap and back wrap a single step with settles;
 * unitWords and namingStyles are multi-step walks. Tests go down into a screen and back, so each
 * later opens starts from its parent screen.
 */
package com.zaldarel.foreigners.starters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.account.MembershipJobsTest;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.learn.exercise.NewExerciseStartActivity;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.module.pay.MyVipActivity;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.drill.DrillJobsTest;
import com.zaldarel.foreigners.review.ReviewJobsTest;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.rewards.HomeEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Each screen of the other packages opens from the screen that starts it, by the user's tap. */
@RunWith(RobolectricTestRunner.class)
public class StartersTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Taps the view as a user does and checks that the named screen opens, resumed, with its views shown. */
    static Activity opens(AppStart app, View button, String screen) throws Exception {
        AppStart.settle(650); // screens ignore a second tap within 600 ms
        // Drains starts from before the tap, so followTo picks up the start this tap causes and
        // not a leftover.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            AppStart.report("passing over a screen started before the tap");
        }
        AppStart.tap(button);
        // Waits up to 5 s (250 × 20 ms) for a start to be queued.
        for (int i = 0; i < 250 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            AppStart.settle(20);
        }
        Activity next = Device.followTo(app, screen);
        assertNotNull(screen + " opens", next);
        assertEquals(screen, next.getClass().getSimpleName());
        assertFalse(screen + " stays open", next.isFinishing());
        assertEquals(screen, Lifecycle.State.RESUMED, ((AppCompatActivity) next).getLifecycle().getCurrentState());
        ViewGroup content = next.findViewById(android.R.id.content);
        Dialog dialog = AppStart.dialog(); // a screen may be a dialog over its window
        // Either the content view's first child is shown, or the latest dialog was created for
        // this activity, which is checked by comparing the dialog context's base context with the
        // screen.
        assertTrue(screen + " shows its views", content.getChildCount() > 0 && content.getChildAt(0).isShown()
                || dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() == next);
        return next;
    }

    /**
     * Settles past the 600 ms repeat-tap guard first, then 300 ms for the tap to take effect.
     */
    static void tap(View v) {
        AppStart.settle(650);
        AppStart.tap(v);
        AppStart.settle(300);
    }

    /**
     * Calls onBackPressed directly, then leaves 300 ms for the screen to close.
     */
    static void back(Activity screen) {
        screen.onBackPressed();
        AppStart.settle(300);
    }

    @Test
    public void home() throws Exception {
        AppStart app = new AppStart();
        System.setProperty("standin.promotion.jump_type", "2"); // the server runs the invitation promotion
        Activity main = HomeEntry.home(app);
        // Cleared as soon as Home has loaded, so the other tests get the server's default
        // promotion.
        System.clearProperty("standin.promotion.jump_type");
        // The promotion appears as a dialog, and its buy button opens the invitation screen.
        back(opens(app, AppStart.dialog().findViewById(R.id.buy), "InviteFriendActivity"));
        Activity plan = opens(app, main.findViewById(R.id.bottom_task), "PlanTaskActivity");
        back(opens(app, plan.findViewById(R.id.modify_plan), "ModifyPlanActivity"));
        back(plan);
        Activity pass = opens(app, main.findViewById(R.id.pass_view), "PassActivity");
        back(opens(app, pass.findViewById(R.id.pass_task), "PassTaskActivity"));
        back(pass);
        // Switching to the video tab uses a plain tap rather than opens, since it changes a tab
        // inside the main screen instead of starting one.
        AppStart.tap(main.findViewById(R.id.videoTag_layout));
        AppStart.settle(500);
        back(opens(app, main.findViewById(R.id.video_search), "SearchVideoActivity"));
    }

    @Test
    public void mine() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        back(opens(app, main.findViewById(R.id.profile_widget), "WidgetActivity"));
        Activity more = opens(app, main.findViewById(R.id.setting), "MoreActivity");
        back(opens(app, more.findViewById(R.id.ll_wechat_class), "WechatClassActivity"));
        Activity help = opens(app, more.findViewById(R.id.ll_common_problem), "CommonProblemActivity");
        AppStart.settle(500);
        RecyclerView problems = help.findViewById(R.id.recycler_view_list);
        back(opens(app, problems.getChildAt(0), "CommonProblemDetailActivity"));
        MembershipManager.getInstance().updateLevel(true, 0); // the contact page is for members
        back(opens(app, help.findViewById(R.id.ll_contact_us), "ContactUsActivity"));
        back(help);
        back(more);

        ForeignersApp.currentUser.stat_detail.max_days = 3; // a three-day streak earns the first badge
        Activity badges = opens(app, main.findViewById(R.id.profile_badge), "BadgeActivity");
        // Robolectric gives no window focus by itself. This call comes before the dialog whose btn
        // is tapped next.
        badges.onWindowFocusChanged(true);
        back(opens(app, AppStart.dialog().findViewById(R.id.btn), "BadgeShareActivity"));
        back(badges);

        // namingStyles leaves the wizard at its last step, where next opens the name list.
        back(opens(app, namingStyles(app, main).findViewById(R.id.next), "GiveNameListActivity"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void unitDrills() throws Exception {
        Device.prepare();
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        // Three words of book b1 learned yesterday for this device.
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1", Arrays.asList("w101", "w102", "w103"));
        AppStart app = new AppStart();
        Activity main = DrillJobsTest.home(app);
        Activity drills = opens(app, main.findViewById(R.id.tab_exercise_layout), "SpecialExercisesActivity");
        Activity listener = opens(app, unitWords(app, drills, R.id.listening_layout).findViewById(R.id.start_exercise), "ListenerActivity");
        back(listener);
        Activity spell = opens(app, unitWords(app, drills, R.id.listener_spell_layout).findViewById(R.id.start_exercise), "ListenerSpellActivity");
        back(opens(app, spell.findViewById(R.id.title_view_right_tv), "ListenerSpellSettingActivity"));
        // Taps next until a start is pending, for at most 10 taps; the last word's next is
        // expected to start the complete screen.
        for (int i = 0; i < 10 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            tap(spell.findViewById(R.id.next));
        }
        assertNotNull("the last word's next ends the dictation", Device.followTo(app, "ListenerSpellCompleteActivity"));
    }

    /** Picks the drill, then the first unit, on the drill list; returns the unit's word list. */
    static Activity unitWords(AppStart app, Activity drills, int drill) throws Exception {
        Activity units = opens(app, drills.findViewById(drill), "SelectUnitActivity");
        RecyclerView list = units.findViewById(R.id.recycler_view_list);
        // Waits up to 2 s for the first unit row to be bound before tapping it.
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(0) == null; i++) {
            AppStart.settle(20);
        }
        Activity words = opens(app, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unit_item_layout), "SelectWordActivity");
        AppStart.settle(1500);
        return words;
    }

    @Test
    public void speakingTab() throws Exception {
        Device.prepare();
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        tap(main.findViewById(R.id.readTag_layout));
        Activity course = opens(app, main.findViewById(R.id.course_letter_layout), "RecommendCourseDetailActivity");
        RecyclerView chapters = course.findViewById(R.id.recycler_view);
        // Waits up to 2 s for at least three chapter rows, since the third one is opened.
        for (int i = 0; i < 100 && chapters.getChildCount() < 3; i++) {
            AppStart.settle(20);
        }
        Activity video = opens(app, chapters.getChildAt(2).findViewById(R.id.chapter_cover), "ChapterVideoActivity");
        opens(app, video.findViewById(R.id.chapter_video_exercise_start), "ChapterExerciseActivity");
    }

    /** Screens that no screen opens (left as the first commit has them) still open the screens they start. */
    @Test
    public void unreachedStarters() throws Exception {
        AppStart app = new AppStart();
        MembershipJobsTest.mine(app);
        ForeignersApp.currentUser.vip = true; // the auto-renewal shows to an auto-renewing (type 2) member
        ForeignersApp.currentUser.vip_type = 2;
        // Built directly with buildActivity and setup, which takes it to resumed without any tap.
        Activity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        back(opens(app, vip.findViewById(R.id.user_vip_auto_renewing), "AutoRenewingSettingActivity"));
        Activity drill = Robolectric.buildActivity(NewExerciseStartActivity.class).setup().get();
        back(opens(app, drill.findViewById(R.id.title_view_right_tv), "ExerciseTypeSettingActivity"));
    }

    /** The naming wizard up to its last step, with a name, a gender and one style picked. */
    static Activity namingStyles(AppStart app, Activity main) throws Exception {
        Activity naming = opens(app, main.findViewById(R.id.give_name), "GiveNameActivity");
        ((EditText) naming.findViewById(R.id.name_edit)).setText("小安"); // Chinese characters only
        tap(naming.findViewById(R.id.next_1));
        tap(naming.findViewById(R.id.male));
        tap(naming.findViewById(R.id.next));
        // The first style on the first style line.
        tap(((ViewGroup) naming.findViewById(R.id.style_line_1)).getChildAt(0));
        return naming;
    }

    /** The plan changes once a day; a free user names for free once, then is offered VIP. */
    @Test
    public void planChangesOnceADayAndNamingIsFreeOnce() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        Activity plan = opens(app, main.findViewById(R.id.bottom_task), "PlanTaskActivity");
        Activity modify = opens(app, plan.findViewById(R.id.modify_plan), "ModifyPlanActivity");
        // Picks the first answer option, then continue, which saves the plan and finishes the
        // screen.
        tap(((ViewGroup) modify.findViewById(R.id.answer_container)).getChildAt(0));
        tap(modify.findViewById(R.id.btn_continue));
        assertTrue(modify.isFinishing());
        // PLAN_PARAM_1 holds the text of the chosen option.
        assertEquals("5个新单词", PreferenceUtil.get(ForeignersApp.appContext, "PLAN_PARAM_1", ""));
        // A second change on the same day only raises a toast, and no screen starts.
        tap(plan.findViewById(R.id.modify_plan));
        assertEquals("每天只能修改一次", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        back(plan);

        tap(main.findViewById(R.id.mineTag_layout));
        // The first naming runs through to the name list. On the second run the same free user
        // sees next relabelled with the VIP offer, and it opens the VIP level screen.
        back(opens(app, namingStyles(app, main).findViewById(R.id.next), "GiveNameListActivity"));
        TextView next = namingStyles(app, main).findViewById(R.id.next);
        assertEquals("开通vip解锁更多名字", next.getText().toString());
        opens(app, next, "VipLevelActivity");
    }

    @Test
    public void vipPurchase() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        // From the level screen, one path goes to the points screen and back; bottom_btn then
        // leads on through the list to payment.
        Activity level = opens(app, main.findViewById(R.id.ll_buy_vip), "VipLevelActivity");
        back(opens(app, level.findViewById(R.id.get_points), "GetMemberPointActivity"));
        Activity list = opens(app, level.findViewById(R.id.bottom_btn), "VipListActivity");
        opens(app, list.findViewById(R.id.bottom_btn), "VipPayActivity");
        // The member's pay sheet offers WeChat and Alipay; the QR and the friend's payment are not offered
        // (VipPayActivity passes otherPay false), so a user reaches neither VipQRPayActivity nor OtherPayActivity.
        assertFalse(AppStart.dialog().findViewById(R.id.qrcode).isShown());
        assertFalse(AppStart.dialog().findViewById(R.id.other_pay).isShown());
    }

    @Test
    public void loginFromMembersPrompt() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        AppStart.tap(main.findViewById(R.id.homeTag));
        AppStart.settle(300);
        MembershipManager.getInstance().updateLevel(true, 0); // a member without an account name
        // With an empty name, returning to the mine tab brings up the prompt whose login button is
        // tapped next.
        ForeignersApp.currentUser.name = "";
        AppStart.tap(main.findViewById(R.id.mineTag_layout));
        AppStart.settle(300);
        Activity login = opens(app, AppStart.dialog().findViewById(R.id.login), "LoginActivity");
        // The login screen's button goes on to the verification-code screen.
        back(opens(app, login.findViewById(R.id.login_btn), "VerificationCodeActivity"));
    }
}
