package com.zaldarel.foreigners.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.module.recommendcourse.GrammarActivity;
import com.zaldarel.foreigners.module.recommendcourse.GrammarListFragment;
import com.zaldarel.foreigners.rewards.HomeEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17: the grammar result returns to the grammar screen the user came from, which shows the new score. */
@RunWith(RobolectricTestRunner.class)
public class GrammarReturnTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void grammarResultReturnsToTheOneGrammarScreen() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        Activity grammar = PendantCoursesTest.open(app, main, 5, "GrammarActivity");
        RecyclerView chapters = PendantCoursesTest.filled(grammar, R.id.recycler_view);
        PendantCoursesTest.chapter(chapters, 0).performClick();
        AppStart.settle(200);
        Activity video = Device.followTo(app, "ChapterVideoActivity");
        video.findViewById(R.id.chapter_video_exercise_start).performClick();
        Activity exercise = Device.followTo(app, "ChapterExerciseActivity");
        for (int i = 0; i < 3; i++) {
            View choices;
            for (int w = 0; w < 50 && ((choices = exercise.findViewById(R.id.choice_view)) == null
                    || choices.getVisibility() != View.VISIBLE); w++) {
                AppStart.settle(100);
            }
            exercise.findViewById(R.id.choice_a_view).performClick();
            exercise.findViewById(R.id.next_question).performClick();
            AppStart.settle(400);
        }
        Activity done = Device.followTo(app, "GrammarCompleteActivity");
        assertNotNull(done);
        GrammarListFragment list = (GrammarListFragment) firstList((FragmentActivity) grammar);
        assertEquals(0, list.getAchievedCount());

        done.findViewById(R.id.bottom_sure).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GrammarActivity.class.getName(), back.getComponent().getClassName());
        // The grammar screen is single in its task: the system hands the intent to the one below
        // (Robolectric keeps no task, so the test hands it on as the system does).
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(grammar, back);
        AppStart.settle(800);
        assertEquals("the chapter just done counts on the grammar screen", 1, list.getAchievedCount());
    }

    private static Fragment firstList(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GrammarListFragment && f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no grammar list");
    }
}
