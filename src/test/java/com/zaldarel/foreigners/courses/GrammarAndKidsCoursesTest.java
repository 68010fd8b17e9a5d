/*
 * Runs the grammar and kids courses opened from Home's pendants, and checks the grammar result
 * page built on its own. The first test plays a free grammar chapter's video and its
 * three-question exercise, then checks the result's stars. It then delivers the result's return
 * intent to the live GrammarActivity by hand and reads the fragment's achieved count before and
 * after. The second test checks the kids course's three trial cards. The third fills ExerciseCache
 * from the API, builds the result page directly, and checks its VIP price and the pay intent that
 * buy_vip starts.
 */
package com.zaldarel.foreigners.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.rewards.HomeEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import com.zaldarel.foreigners.module.recommendcourse.GrammarActivity;
import com.zaldarel.foreigners.module.recommendcourse.GrammarListFragment;
import com.zaldarel.foreigners.module.recommendcourse.GrammarCompleteActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.onboarding.Taps;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A grammar question left unanswered counts as wrong, and the result returns to the one grammar screen; the kids course lists its own parts. */
@RunWith(RobolectricTestRunner.class)
public class GrammarAndKidsCoursesTest {
    /**
     * Started once for the class, before any test enters Home.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets its own AppStart.
     */
    private final AppStart app = new AppStart();

    @Test
    public void aSkippedGrammarQuestionCountsAsWrongAndTheResultReturnsToTheOneGrammarScreen() throws Exception {
        Activity main = HomeEntry.home(app);
        Activity grammar = PendantCoursesTest.open(app, main, 5, "GrammarActivity");
        RecyclerView chapters = PendantCoursesTest.filled(grammar, R.id.recycler_view);
        // chapter scrolls the list and returns the cover of the first chapter whose charge is 0.
        View free = PendantCoursesTest.chapter(chapters, 0);
        // The buy bar is a sibling of the cover, so it is looked up through the cover's parent
        // row.
        assertFalse("a free chapter shows no buy bar", ((View) free.getParent()).findViewById(R.id.product_buy).isShown());
        AppStart.tap(free);
        AppStart.settle(200);
        Activity video = Device.followTo(app, "ChapterVideoActivity");
        AppStart.tap(video.findViewById(R.id.chapter_video_exercise_start));
        Activity exercise = Device.followTo(app, "ChapterExerciseActivity");
        // The first question is passed over with "next"; the other two are answered right (B, C).
        for (int choice : new int[]{0, R.id.choice_b_view, R.id.choice_c_view}) {
            // A 0 in the array means no option is tapped for that question. Each round first waits
            // up to 50 settles for choice_view to exist and be visible, because it may not be
            // ready when the round starts.
            View choices;
            for (int i = 0; i < 50 && ((choices = exercise.findViewById(R.id.choice_view)) == null
                    || choices.getVisibility() != View.VISIBLE); i++) {
                AppStart.settle(100);
            }
            if (choice != 0) {
                AppStart.tap(exercise.findViewById(choice));
            }
            // next_question is tapped in every round, including the skipped first one. That passes
            // three questions: one unanswered and two answered.
            AppStart.tap(exercise.findViewById(R.id.next_question));
            AppStart.settle(400);
        }
        Activity done = Device.followTo(app, "GrammarCompleteActivity");
        assertNotNull(done);
        assertEquals("共3题", ((TextView) done.findViewById(R.id.total_num)).getText().toString());
        // Two right out of three leaves star 3 INVISIBLE, not GONE, while star 2 shows.
        assertEquals("two of three right give two stars", View.INVISIBLE, done.findViewById(R.id.complete_star_3).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.complete_star_2).getVisibility());

        // The result returns to the grammar screen the user came from, which shows the new score.
        GrammarListFragment list = (GrammarListFragment) firstList((FragmentActivity) grammar);
        // This is read before the return intent is delivered, so the fragment still counts 0
        // achieved chapters. The later 1 therefore comes from the new intent.
        assertEquals(0, list.getAchievedCount());

        AppStart.tap(done.findViewById(R.id.bottom_sure));
        // Takes the next intent from the application's queue of started activities, which is the
        // one bottom_sure started.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GrammarActivity.class.getName(), back.getComponent().getClassName());
        // The grammar screen is single in its task: the system hands the intent to the one below
        // (Robolectric keeps no task, so the test hands it on as the system does).
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Delivers the intent to the same grammar activity object, so the fragment found above is
        // the one read again after settling.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(grammar, back);
        AppStart.settle(800);
        assertEquals("the chapter just done counts on the grammar screen", 1, list.getAchievedCount());
    }

    @Test
    public void theKidsCourseListsItsOwnParts() throws Exception {
        Activity main = HomeEntry.home(app);
        Activity kids = PendantCoursesTest.open(app, main, 6, "KidsCourseActivity");
        AppStart.settle(1500);
        // The three trial card ids, matched by index to the course names their tags and labels
        // must carry.
        int[] cards = {R.id.try_play_1, R.id.try_play_2, R.id.try_play_3};
        String[] names = {"亲子英语 一", "亲子英语 二", "亲子英语 三"};
        for (int i = 0; i < cards.length; i++) {
            View card = kids.findViewById(cards[i]);
            // Visibility is checked on the card's parent row, which also holds the course_name
            // label.
            assertEquals(View.VISIBLE, ((View) card.getParent()).getVisibility());
            assertEquals(names[i], ((RecommendCourse) card.getTag()).name);
            assertEquals("the card names its course", names[i], ((TextView) ((View) card.getParent()).findViewById(R.id.course_name)).getText().toString());
        }
    }

    @Test
    public void theGrammarResultOffersVip() throws Exception {
        HomeEntry.home(app);
        // Fills the static ExerciseCache with exercise 1101 from the API. This is needed because
        // the page is then built from an empty intent, without running any exercise.
        ExerciseCache.grammarExerciseList = Taps.await(ForeignersApiService.INSTANCE.getChapterGrammarExercise("1101")).exercise_list;
        Activity done = Robolectric.buildActivity(GrammarCompleteActivity.class, new Intent()).setup().get();
        AppStart.settle(1500);
        RecyclerView result = done.findViewById(R.id.complete_recycler_view);
        // Scrolls to the last item so the product row is bound and product_price can be found.
        result.scrollToPosition(result.getAdapter().getItemCount() - 1);
        AppStart.settle(100);
        assertEquals("the VIP offer", "￥18.0", ((TextView) done.findViewById(R.id.product_price)).getText().toString());
        // Drains every intent Home queued, so the next one read is the one buy_vip starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens Home opened before
        }
        Taps.tap(done.findViewById(R.id.buy_vip));
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The greedy regex strips everything up to the last dot, leaving only the simple class
        // name.
        assertEquals("VipPayActivity", pay.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertNotNull("the offer's product is paid for", pay.getSerializableExtra("PAY_PRODUCT_KEY"));
    }

    /**
     * Returns the first visible GrammarListFragment of the activity, and fails the test when none
     * is visible.
     */
    private static Fragment firstList(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GrammarListFragment && f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no grammar list");
    }
}
