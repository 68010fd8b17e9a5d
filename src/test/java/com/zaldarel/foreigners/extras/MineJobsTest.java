/*
 * Four Robolectric tests share StandIn, which is started once for the class and stopped after it.
 * Three of them reach the Mine tab through MembershipJobsTest.mine and drive its reminder, widget
 * and settings screens. The update test launches the app directly with the system property
 * standin.latest.version set, and clears it in a finally block. Robolectric's shadows of the
 * alarm, notification, widget and toast services record what the app hands them, and the tests
 * read that back.
 */
package com.zaldarel.foreigners.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.account.MembershipJobsTest;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.search.SearchWidgetProvider3;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Logout, reminders, widgets and app update, from the Mine tab and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** A reminder time saved on the reminder screen sets an alarm; it fires a notification that opens the app. */
    @Test
    public void reminderAlarmNotifiesAndOpensMain() throws Exception {
        // Exact alarms are reported as allowed, so app code that checks canScheduleExactAlarms may
        // set one.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        AppStart.tap(main.findViewById(R.id.profile_remind));
        Activity remind = app.follow();
        AppStart.settle(800);
        AppStart.tap(remind.findViewById(R.id.remind_time_layout));
        Dialog picker = AppStart.dialog();
        assertNotNull("the time picker shows", picker);
        AppStart.press(picker, R.id.save_remind, "Save");

        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("saving the reminder sets an alarm", alarm);
        // A minute of slack behind now lets a trigger time within the current minute pass.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() - 60_000);
        // Robolectric does not fire the alarm's PendingIntent, so its saved intent is broadcast by
        // hand to act as the alarm going off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        context.sendBroadcast(fired);
        AppStart.settle(200);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification returns null for an id with no posted notification; id 1 is the one
        // expected from the reminder.
        Notification note = shadowOf(nm).getNotification(1);
        assertNotNull("the alarm shows the study notification", note);
        // The short class name may keep a package prefix. The regex drops everything up to the
        // last dot, so only the simple name is compared.
        assertEquals("MainActivity", shadowOf(note.contentIntent).getSavedIntent().getComponent().getShortClassName()
                .replaceAll(".*\\.", ""));
    }

    /** The widget shows the words and review groups left, and its review button opens the app with its action. */
    @Test
    public void widgetShowsCountsAndOpensMain() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        // A launcher that can't pin a widget (Robolectric's) gets no request: the user is sent to add it there.
        AppStart.tap(main.findViewById(R.id.profile_widget));
        Activity choose = app.followTo("WidgetActivity");
        AppStart.tap(choose.findViewById(R.id.add_search_widget));
        assertEquals("请到桌面添加小组件", ShadowToast.getTextOfLatestToast());
        assertEquals("添加组件+", ((TextView) choose.findViewById(R.id.add_search_widget)).getText().toString());
        choose.finish();
        // These user values and the record below feed the widget's counts.
        ForeignersApp.currentUser.target = 10;
        ForeignersApp.currentUser.last_course = new CourseTable();
        ForeignersApp.currentUser.last_course.test_today = 13;
        // Today's record is looked up by its date string and created when absent.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        EbbinghausRecordTable record = EbbinghausRecordDao.queryRecordByStudyTime(today);
        if (record == null) {
            record = new EbbinghausRecordTable();
            record.study_time = today;
        }
        // Three review groups, of which group 2 is complete.
        record.review_group_num = "1,2,3";
        record.complete_group_num = "2";
        record.save();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        View widget = widgets.getViewFor(widgets.createWidget(SearchWidgetProvider3.class, R.layout.appwidget_search_3));
        // Groups 1 and 3 of "1,2,3" are not in the complete list "2", which gives the expected 2.
        // The 7 is derived by the app from the values set above.
        assertEquals("7", ((TextView) widget.findViewById(R.id.learn_num)).getText().toString());
        assertEquals("2", ((TextView) widget.findViewById(R.id.exercise_num)).getText().toString());
        // The home screen shows the widget in its window: a plain activity stands in for the launcher.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(widget);
        AppStart.tap(widget.findViewById(R.id.exercise));
        // The tap on the widget button starts an activity, and getNextStartedActivity returns its
        // intent; the extra names Main's start action.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("MAIN_START_TYPE_EXERCISE", opened.getStringExtra("main_start_action"));
    }

    /** The daily update check finds a newer version and offers the download over Home; closing it leaves Home. */
    @Test
    public void newerVersionOffersUpdate() throws Exception {
        // Set before launch, so the check made when the app starts sees the newer version.
        System.setProperty("standin.latest.version", "2.7.0200");
        try {
            AppStart app = new AppStart();
            PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
            app.launch();
            AppStart.settle(600);
            Activity main = app.follow();
            AppStart.settle(2500);
            Dialog update = AppStart.dialog();
            assertNotNull("the update dialog shows", update);
            assertEquals("UpdateDialog", update.getClass().getSimpleName());
            AppStart.press(update, R.id.update_close, "Close");
            // No dialog is left after closing, and Home still responds: its Mine tab is tapped.
            assertNull(AppStart.dialog());
            AppStart.tap(main.findViewById(R.id.mineTag_layout));
        } finally {
            // The property is cleared even when an assertion fails, so tests that run later in the
            // same JVM see no newer version.
            System.clearProperty("standin.latest.version");
        }
    }

    /** Logging out from the settings clears the user and opens the login screen. */
    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception {
        AppStart app = new AppStart();
        Activity main = MembershipJobsTest.mine(app);
        ForeignersApp.currentUser.name = "小安"; // logging out is offered to a signed-in user (one with a name)
        AppStart.tap(main.findViewById(R.id.setting));
        Activity more = app.follow();
        AppStart.tap(more.findViewById(R.id.log_out));
        Dialog confirm = AppStart.dialog();
        assertNotNull(confirm);
        AppStart.press(confirm, R.id.common_dialog_image_one, "Log out");
        // The stored user is gone before the login screen is checked.
        assertNull(UserDao.getUser());
        assertEquals("LoginActivity", app.follow().getClass().getSimpleName());
    }
}
