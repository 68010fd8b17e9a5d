package com.zaldarel.foreigners.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.exercise.PlanActivity;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** J7 review due words, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReviewJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Follows the screens the app opens (a guide may come first) until one of the given type. */
    public static Activity reach(AppStart app, Class<?> type) throws Exception {
        for (Activity next = app.follow(); next != null; next = app.follow()) {
            if (type.isInstance(next)) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " did not open");
    }

    @Test
    public void yesterdaysLessonIsReviewed() throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1",
                Arrays.asList("w101", "w102", "w103", "w104", "w105", "w106", "w107", "w108", "w109", "w110"));
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(4000);
        // The home-screen widget's review button.
        ForeignersApp.appContext.startActivity(new Intent(ForeignersApp.appContext, MainActivity.class)
                .putExtra("main_start_action", "MAIN_START_TYPE_EXERCISE").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        reach(app, MainActivity.class).onWindowFocusChanged(true);
        Activity plan = reach(app, PlanActivity.class);
        AppStart.settle(3000);
        TextView start = plan.findViewById(R.id.start_exercise);
        assertEquals("yesterday's group 1 is due", "开始复习List1", start.getText().toString());
        start.performClick();
        AppStart.settle(1500);
        Activity exercise = reach(app, ExerciseActivity.class);
        AppStart.settle(1500);
        ExerciseParam param = (ExerciseParam) exercise.getIntent().getSerializableExtra("EXERCISE_PARAM_KEY");
        assertEquals(10, param.exerciseWordList.size());
        assertEquals("w101", param.exerciseWordList.get(0).word_id);
    }
}
