/*
 * Drives the app from a cold launch, through the widget's review entry, to the plan screen and
 * into the day's review, then leaves the review before a single answer. A five-word lesson is
 * seeded as learned yesterday, and ReviewJobsTest.reach walks the screens the launch and the
 * widget intent open until the plan and then the exercise appear. The close button, the word
 * list's home button and the confirm dialog end the review, with the list's result handed back to
 * the exercise by hand. The plan is then paused and resumed to rerun its refresh. Both the local
 * record and the server's latest record must show no group completed.
 */
package com.zaldarel.foreigners.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.drill.DrillOptionsAndReadingTest;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.PlanActivity;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.net.resp.EbbinghausRespData;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A review closed before any answer stays to do, on the plan and on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QuitReviewTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the class's test, ahead of the seeded lesson and the getEbbinghaus
        // request further down.
        StandIn.start();
    }

    @Test
    public void quitReviewIsStillToDo() throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        // Device.prepare runs before HttpParams.getDeviceId() is read, so the seeded lesson is
        // stored under the id the launched app uses.
        Device.prepare();
        // Five words of book "b1" are seeded; the word list checked below must show exactly these
        // five.
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1", Arrays.asList("w101", "w102", "w103", "w104", "w105"));
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        // The launch's first screen is taken off before the widget intent, so the reach calls
        // below start from the screens that intent opens.
        app.follow();
        AppStart.settle(4000);
        // The home-screen widget's review button.
        ForeignersApp.appContext.startActivity(new Intent(ForeignersApp.appContext, MainActivity.class)
                .putExtra("main_start_action", "MAIN_START_TYPE_EXERCISE").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Focus is given to MainActivity by hand; with the exercise start action the plan screen
        // must follow, or reach throws an AssertionError.
        ReviewJobsTest.reach(app, MainActivity.class).onWindowFocusChanged(true);
        Activity plan = ReviewJobsTest.reach(app, PlanActivity.class);
        AppStart.settle(3000);
        // `start` is kept and read again after the review closes, when the same TextView carries
        // the refreshed label.
        TextView start = (TextView) DrillOptionsAndReadingTest.shown(plan.getWindow().getDecorView(), R.id.start_exercise);
        // The plan's preload runs out and starts the day's review.
        assertEquals("开始复习List1", start.getText().toString());
        // No tap on `start` here: the exercise opens on its own after the preload, and reach waits
        // for it.
        Activity exercise = ReviewJobsTest.reach(app, ExerciseActivity.class);
        AppStart.settle(1500);

        // Close → the word list's "home" → "结束复习" in the confirm dialog, before any answer.
        // The exercise's own close button, drawn over the question's page (which has one under the same id).
        Fragment host = ((FragmentActivity) exercise).getSupportFragmentManager().getFragments().get(0);
        AppStart.tap(((View) ReflectionHelpers.getField(host, "learnCloseButton")));
        // Closing opens LearnWordListActivity; its list must count 5 items, one per seeded word.
        Activity words = app.followTo("LearnWordListActivity");
        assertEquals("each word once", 5, ((androidx.recyclerview.widget.RecyclerView) words.findViewById(R.id.learn_recycler_view_list)).getAdapter().getItemCount());
        AppStart.tap(words.findViewById(R.id.setting_home));
        // Robolectric does not deliver activity results by itself, so the word list's intent and
        // result code are handed to the exercise, which then shows the confirm dialog pressed
        // next.
        shadowOf(exercise).receiveResult(words.getIntent(), shadowOf(words).getResultCode(), null);
        AppStart.settle(300);
        // The dialog's first image button must read 结束复习 ("end review"), and pressing it must
        // finish the exercise.
        AppStart.press(AppStart.dialog(), R.id.common_dialog_image_one, "结束复习");
        AppStart.settle(500);
        assertTrue(exercise.isFinishing());
        // Back on the plan screen, which the closed exercise uncovers.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(plan);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(plan);
        ReflectionHelpers.callInstanceMethod(plan, "onPostResume");
        AppStart.settle(3000);
        assertEquals("the group is still to do", "开始复习List1", start.getText().toString());
        EbbinghausRecordTable record = EbbinghausRecordDao.queryLatestRecord();
        // An empty complete_group_num means no group was counted done; the finished review in
        // ReviewJobsTest stores "1," instead.
        assertEquals("", record.complete_group_num);
        List<EbbinghausRespData> server = new ArrayList<>();
        // The request is polled for up to 100 rounds of 20 ms; if no response has arrived by then,
        // server.get(0) throws.
        ForeignersApiService.INSTANCE.getEbbinghaus("b1").subscribe(server::add);
        for (int wait = 0; wait < 100 && server.isEmpty(); wait++) {
            AppStart.settle(20);
        }
        List<EbbinghausRecordTable> kept = server.get(0).list;
        // The last entry of the server's list is taken as its latest record, to match
        // queryLatestRecord on the device.
        assertEquals("the server has no group done", "", kept.get(kept.size() - 1).complete_group_num);
    }
}
