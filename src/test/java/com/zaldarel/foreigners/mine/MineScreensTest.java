/*
 * Robolectric tests that walk the Mine tab and its settings pages. They cover exchange codes and
 * order history, study minutes on the profile card, renaming and help pages, sharing today's
 * result, closing the account, and the badge, calendar, chapter and tag-flow screens. Most tests
 * reach Home through MembershipJobsTest.mine, then move with tap and AppStart.follow or followTo,
 * reading feedback through ShadowToast. Where a screen reads ForeignersApp.currentUser,
 * preferences or local tables, the test sets that state directly. StandIn is started once for the
 * class and stopped after it.
 */
package com.zaldarel.foreigners.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.account.MembershipJobsTest;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.module.course.DictionaryListActivity;
import com.zaldarel.foreigners.module.pay.MyVipActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.onboarding.Taps;
import com.zaldarel.foreigners.share.ShareStudyResultActivity;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Exchange codes, close account, the profile, share and the calendar, tag flow and grouped list, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * Runs once before all tests; the matching stop runs after the last one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** A click as a user makes it: screens ignore a second tap within 600 ms. */
    static void tap(View v) {
        // 650 ms is past the 600 ms window, so this tap is never taken for a repeat of the
        // previous one.
        AppStart.settle(650);
        AppStart.tap(v);
        // Gives the screen time to show its toast or open the next activity before the caller
        // looks.
        AppStart.settle(800);
    }

    /** A named user's empty and wrong exchange codes are refused; an order shows in the history. */
    @Test
    public void codesAreRefusedAndOrdersListed() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        // Gives the current user a name before the codes are tried.
        ForeignersApp.currentUser.name = "Ann";
        tap(main.findViewById(R.id.setting));
        tap(app.followTo("MoreActivity").findViewById(R.id.ll_invite_code));
        Activity code = app.followTo("InputInvitationCodeActivity");
        // The code field is still empty at this point, so this tap yields the first refusal toast.
        tap(code.findViewById(R.id.title_view_right_tv));
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.invitation_code)).setText("WRONG123");
        tap(code.findViewById(R.id.title_view_right_tv));
        assertEquals("兑换失败", ShadowToast.getTextOfLatestToast());

        // Creates one order straight through the API for product "vip1_30", passing the current
        // uid for both user arguments. The history below should then hold exactly this order.
        Taps.await(ForeignersApiService.INSTANCE.createAliOrder(ForeignersApp.currentUser.uid, ForeignersApp.currentUser.uid, "vip1_30", ""));
        Activity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get(); // no screen opens it
        // The title's right button opens the order history, which follow() returns.
        tap(vip.findViewById(R.id.title_view_right_tv));
        Activity history = app.follow();
        AppStart.settle(800);
        RecyclerView orders = history.findViewById(R.id.recycler_view_list);
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("未支付", ((TextView) orders.getChildAt(0).findViewById(R.id.pay_type)).getText().toString());
        assertEquals("VIP1月卡", ((TextView) orders.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
    }

    /** The profile card's study time is the minutes reported to the server plus those not yet reported. */
    @Test
    public void profileShowsStudyMinutes() throws Exception {
        // Written before launch so the launching app finds it set.
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(2500);
        // Reports 600 to the server, the amount the next line mirrors as 10 total study minutes.
        Taps.await(ForeignersApiService.INSTANCE.updateDuration(600));
        ForeignersApp.currentUser.stat_detail.total_study_minutes = 10; // as the server now holds it
        tap(main.findViewById(R.id.mineTag_layout));
        int reported = ForeignersApp.currentUser.stat_detail.total_study_minutes;
        assertEquals(10, reported);
        // getStudyMinutes gives the part not yet reported. The card text must be the sum, so with
        // nothing unreported it reads "10".
        int unreported = ((ForeignersApp) main.getApplication()).getStudyMinutes();
        assertEquals(String.valueOf(reported + unreported), ((TextView) main.findViewById(R.id.user_study_duration)).getText().toString());
    }

    /** A rename is saved on the server and shown on Mine; the settings open a policy page and the help list;
     * the contact page is for members only. */
    @Test
    public void renameShowsOnMineAndHelpOpens() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        tap(main.findViewById(R.id.homeTag));
        tap(main.findViewById(R.id.user_header));
        Activity modify = app.followTo("ModifyUserInfoActivity");
        // Opens the name input, which stays hidden until this tap.
        tap(modify.findViewById(R.id.modify_name));
        ((EditText) modify.findViewById(R.id.input_name)).setText("Ann");
        tap(modify.findViewById(R.id.sure));
        assertEquals("修改名字成功", ShadowToast.getTextOfLatestToast());
        // Reads the user back from the server, so the rename is checked where it was saved and not
        // only on screen.
        assertEquals("Ann", Taps.await(ForeignersApiService.INSTANCE.userInfo()).name);
        // Finishing the editor returns to Home, whose Mine tab must now show the new name.
        modify.finish();
        tap(main.findViewById(R.id.mineTag_layout));
        assertEquals("Ann", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());

        tap(main.findViewById(R.id.setting));
        Activity more = app.follow();
        tap(more.findViewById(R.id.rl_privacy_policy));
        assertEquals("WebViewActivity", app.follow().getClass().getSimpleName());
        tap(more.findViewById(R.id.ll_common_problem));
        Activity help = app.followTo("CommonProblemActivity");
        AppStart.settle(500);
        // The help list is expected to hold exactly one entry.
        assertEquals(1, ((RecyclerView) help.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount());
        tap(help.findViewById(R.id.ll_contact_us));
        assertEquals("当前为非VIP，请先开通VIP", ShadowToast.getTextOfLatestToast());
    }

    /** Sharing today's result draws the card and hands it to the share platform, which is not there. */
    @Test
    public void sharingTodaysResultIsDispatched() throws Exception {
        AppStart app = new AppStart();
        MembershipJobsTest.mine(app);
        LearnRecordTable record = new LearnRecordTable();
        // The record's date uses the same yyyy-MM-dd text that is passed as the screen's DATE_KEY,
        // so the screen finds today's record.
        record.test_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        record.is_complete_goal = true;
        record.save();
        Activity share = Robolectric.buildActivity(ShareStudyResultActivity.class, new android.content.Intent()
                .putExtra(ShareStudyResultActivity.DATE_KEY, record.test_date)).setup().get();
        tap(share.findViewById(R.id.share_wechat_layout));
        // Polls up to 100 times, 20 ms each, for the share flag to turn true.
        for (int i = 0; i < 100 && !(Boolean) PreferenceUtil.get(ForeignersApp.appContext, "TODAY_SHARE_KEY", false); i++) {
            AppStart.settle(20);
        }
        assertTrue((Boolean) PreferenceUtil.get(ForeignersApp.appContext, "TODAY_SHARE_KEY", false));
    }

    /** Closing the account deletes it on the server, clears the user and opens the login screen. */
    @Test
    public void closingTheAccountDeletesIt() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        tap(main.findViewById(R.id.setting));
        tap(app.follow().findViewById(R.id.rl_close_account));
        Dialog dialog = AppStart.dialog();
        assertEquals("CloseAccountDialog", dialog.getClass().getSimpleName());
        // AppStart.press acts on the dialog's confirm view by its id and expected label.
        AppStart.press(dialog, R.id.confirm, "Confirm");
        AppStart.settle(800);
        assertFalse("the dialog closes only when the server deleted the account", dialog.isShowing());
        // No user remains stored locally once the account is closed.
        assertNull(UserDao.getUser());
        assertEquals("LoginActivity", app.follow().getClass().getSimpleName());
    }

    /** The grouped lists of badges and chapters, the calendar's month and week bar, and the book list's tag
     * flow show. */
    @Test
    public void groupedListCalendarAndTagFlowShow() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        tap(main.findViewById(R.id.profile_badge));
        RecyclerView badges = app.followTo("BadgeActivity").findViewById(R.id.badge_list);
        // Child 0 of the badge list is the group header and child 1 is its first badge.
        assertEquals("连续学习", ((TextView) badges.getChildAt(0).findViewById(R.id.group_name)).getText().toString());
        assertEquals("连续学习3天", ((TextView) badges.getChildAt(1).findViewById(R.id.name)).getText().toString());

        tap(main.findViewById(R.id.homeTag));
        tap(main.findViewById(R.id.hang_fire));
        Activity calendar = app.followTo("CalendarActivity");
        // The calendar title must show the current year and month in this pattern, so the expected
        // text changes with the day the test runs.
        String month = new SimpleDateFormat("yyyy年M月").format(new Date());
        assertEquals(month, ((TextView) calendar.findViewById(R.id.calendar_year_month)).getText().toString());
        ViewGroup calendarView = calendar.findViewById(R.id.calendar_view);
        // The week bar is the first child of the calendar view's first child.
        ViewGroup weekBar = (ViewGroup) ((ViewGroup) calendarView.getChildAt(0)).getChildAt(0);
        assertEquals(7, weekBar.getChildCount());
        // Every month needs at least four week rows, so the second child must be at least four
        // week-bar heights tall. Both heights must also be laid out, not zero.
        assertTrue(weekBar.getHeight() > 0 && calendarView.getChildAt(1).getHeight() >= 4 * weekBar.getHeight());

        tap(main.findViewById(R.id.readTag_layout));
        tap(main.findViewById(R.id.course_letter_layout));
        Activity letters = app.followTo("RecommendCourseDetailActivity");
        AppStart.settle(1500);
        RecyclerView chapters = letters.findViewById(R.id.recycler_view);
        assertEquals(6, chapters.getAdapter().getItemCount()); // the course header, the chapter title and 4 chapters
        // Child 2 is the first chapter, after the course header and the chapter title row.
        assertEquals("A B C D", ((TextView) chapters.getChildAt(2).findViewById(R.id.chapter_name)).getText().toString());

        Activity books = Robolectric.buildActivity(DictionaryListActivity.class).setup().get();
        AppStart.settle(1500);
        // The tag layout has no id lookup here, so it is found by type anywhere under the window's
        // decor view.
        TagFlowLayout tags = find(books.getWindow().getDecorView(), TagFlowLayout.class);
        assertNotNull(tags);
        assertEquals("入门", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    /**
     * Depth-first, parent before children. Returns v itself when it is of the type, otherwise the
     * first match among its children in order. Returns null when nothing matches. A view that is
     * not a ViewGroup ends the loop at once.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
