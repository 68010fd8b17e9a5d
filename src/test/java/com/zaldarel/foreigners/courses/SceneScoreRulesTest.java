package com.zaldarel.foreigners.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.ChapterDialogue;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.module.recommendcourse.SceneCompleteActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.onboarding.Taps;
import com.zaldarel.foreigners.rewards.HomeEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What a role-play's line scores come to on the scene's complete page, and what is stored. */
@RunWith(RobolectricTestRunner.class)
public class SceneScoreRulesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /** The complete page for the stand-in's scene 101, with the user's lines scored as the role-play left them. */
    private static Activity complete(int... scores) {
        CourseChapter chapter = Taps.await(ForeignersApiService.INSTANCE.getChapterDialogue("101")).chapter;
        int n = 0;
        for (ChapterDialogue line : chapter.dialogueList) {
            if (line.talker.l_r == 2) {
                line.score = scores[n++];
            }
        }
        Activity done = Robolectric.buildActivity(SceneCompleteActivity.class,
                new Intent().putExtra("CHAPTER_KEY", chapter)).setup().get();
        AppStart.settle(1000);
        return done;
    }

    private static int stars(Activity done) {
        int shown = 0;
        for (int id : new int[]{R.id.complete_star_1, R.id.complete_star_2, R.id.complete_star_3}) {
            shown += done.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    private static int badge(Activity done, int row) {
        View item = ((RecyclerView) done.findViewById(R.id.complete_recycler_view)).getChildAt(2 + row);
        return shadowOf(item.findViewById(R.id.score).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theUsersLinesAverageIntoStarsBadgesAndTheStoredScore() throws Exception {
        HomeEntry.home(new AppStart());
        String uid = ForeignersApp.currentUser.uid;

        // 90 and 70 average 80: three stars (80 is inclusive here), a top and a middle badge.
        Activity done = complete(90, 70);
        assertEquals(3, stars(done));
        assertEquals(R.drawable.complete_dialogue_score_3, badge(done, 0));
        assertEquals(R.drawable.complete_dialogue_score_2, badge(done, 1));
        assertEquals(Integer.valueOf(80), StandIn.server().achievement(uid, "101"));

        // 45 and 30 average 37 (integer mean): no star, a low and a failed badge; the stored score follows.
        done = complete(45, 30);
        assertEquals(0, stars(done));
        assertEquals(R.drawable.complete_dialogue_score_1, badge(done, 0));
        assertEquals(R.drawable.complete_dialogue_score_0, badge(done, 1));
        assertEquals(Integer.valueOf(37), StandIn.server().achievement(uid, "101"));

        // The retry clears the user's scores and starts the scene again.
        AppStart.tap(done.findViewById(R.id.re_exercise));
        Intent again = shadowOf(done).getNextStartedActivity();
        assertEquals("SceneCourseActivity", again.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (ChapterDialogue line : ((CourseChapter) again.getSerializableExtra("CHAPTER_KEY")).dialogueList) {
            assertEquals(0, line.score);
        }
        assertTrue(done.isFinishing());
    }
}
