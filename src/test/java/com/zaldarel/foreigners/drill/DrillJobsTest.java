/*
 * One Robolectric test runs on a fixed 360 by 640 dp xxhdpi screen, with StandIn started for the
 * class. It records three words of book b1 as learned the day before, reaches Home on a second
 * start through home, and follows the Exercise button, the spelling drill, the first unit and its
 * word list. The drill screen itself is not run: its start intent is taken from Robolectric, and
 * the ExerciseParam serialized inside it is checked. home is public and static so
 * DrillOptionsAndReadingTest reuses it.
 */
package com.zaldarel.foreigners.drill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.exercise.SelectUnitActivity;
import com.zaldarel.foreigners.module.learn.exercise.SelectWordActivity;
import com.zaldarel.foreigners.module.learn.exercise.SpecialExercisesActivity;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.review.ReviewJobsTest;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Drills per unit: Home's Exercise button, a drill, a unit, its words, the drill screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DrillJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * Home as the user comes back to it: the first start takes the account and its review records from the
     * server; Home shows the Exercise button from the next start on, as the records unlock it.
     */
    public static Activity home(AppStart app) throws Exception {
        // The first launch is reached through ReviewJobsTest.reach and finished, so the second
        // launch starts again from the beginning. The 4000 settle after each start gives the
        // fetches time to finish.
        app.launch();
        AppStart.settle(600);
        ReviewJobsTest.reach(app, MainActivity.class).finish();
        AppStart.settle(4000);
        app.launch();
        AppStart.settle(600);
        Activity main = ReviewJobsTest.reach(app, MainActivity.class);
        AppStart.settle(4000);
        return main;
    }

    @Test
    public void spellingDrillRunsOnTheWordsOfAUnit() throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        // This is set up before home runs, since its first start takes the review records. It
        // marks three words of b1 as learned, keyed by this device's id.
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1", Arrays.asList("w101", "w102", "w103"));
        AppStart app = new AppStart();
        Activity main = home(app);
        AppStart.tap(main.findViewById(R.id.tab_exercise_layout));
        AppStart.settle(3000); // a click waits for the bundled word import to finish
        Activity drills = ReviewJobsTest.reach(app, SpecialExercisesActivity.class);
        AppStart.tap(drills.findViewById(R.id.spell_layout));
        Activity units = ReviewJobsTest.reach(app, SelectUnitActivity.class);
        AppStart.settle(1500);
        RecyclerView list = units.findViewById(R.id.recycler_view_list);
        assertEquals("b1 has 3 units of 10 words or fewer", 3, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition(0) is non-null only once the list has laid out its
        // first row; the settle above gives it time to do so.
        AppStart.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unit_item_layout));
        Activity words = ReviewJobsTest.reach(app, SelectWordActivity.class);
        AppStart.settle(1500);
        AppStart.tap(words.findViewById(R.id.start_exercise));
        AppStart.settle(300);
        // The drill screen is not followed. getNextStartedActivity returns the intent it was
        // started with, so its parameters can be checked without running the drill.
        Intent exercise = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        ExerciseParam param = (ExerciseParam) exercise.getSerializableExtra("EXERCISE_PARAM_KEY");
        assertEquals(ExerciseParam.ExercisePatternType.AUDITION_SPELL_WORD, param.mExercisePatternType);
        // Seven is the first unit's ten words, as counted in DrillOptionsAndReadingTest, less the
        // three marked learned. This shows that learned words are left out.
        assertEquals("the unit's 7 unlearned words are picked", 7, param.exerciseWordList.size());
    }
}
