/*
 * Runs the grammar, synonym and kids courses in one test, each opened from a Home pendant, and
 * holds the open, filled and chapter helpers that other course tests reuse. In each course the
 * test taps a paid part and checks the screen it routes to, then runs a free part. The free
 * grammar chapter runs through its video, exercise and result, the synonym section through its
 * popup, and the kids lesson up to its detail screen. Each course screen is finished before the
 * next pendant is tapped on the same Home activity.
 */
package com.zaldarel.foreigners.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.Curriculum;
import com.zaldarel.foreigners.data.bean.SynonymSection;
import com.zaldarel.foreigners.rewards.HomeEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grammar, synonym and kids courses, opened from Home's pendants 5, 11 and 6. */
@RunWith(RobolectricTestRunner.class)
public class PendantCoursesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Taps the pendant at that index and follows started activities to the named screen. It fails
     * with the pendant number in the message if that screen never opens.
     */
    static Activity open(AppStart app, Activity main, int pendant, String screen) throws Exception {
        HomeEntry.tapPendant(main, pendant);
        AppStart.settle(300);
        Activity opened = Device.followTo(app, screen);
        assertNotNull(screen + " opens from pendant " + pendant, opened);
        return opened;
    }

    /**
     * Waits up to 50 settles of 100 for the adapter to have items. It returns the list whether or
     * not it filled, so callers learn of an empty list only later.
     */
    static RecyclerView filled(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            AppStart.settle(100);
        }
        return list;
    }

    @Test
    public void grammarSynonymAndKidsCoursesRunAFreePartAndGateThePaidOnes() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);

        Activity grammar = open(app, main, 5, "GrammarActivity");
        RecyclerView chapters = filled(grammar, R.id.recycler_view);
        assertEquals(View.VISIBLE, grammar.findViewById(R.id.progress_view).getVisibility());
        // Charge 1 is a paid chapter. For a course not bought, it routes to PartListActivity
        // instead of playing.
        AppStart.tap(chapter(chapters, 1));
        AppStart.settle(200);
        assertNotNull("a paid chapter of an unbought course offers the course", Device.followTo(app, "PartListActivity"));
        AppStart.tap(chapter(chapters, 0));
        AppStart.settle(200);
        Activity video = Device.followTo(app, "ChapterVideoActivity");
        assertNotNull("a free chapter plays", video);
        AppStart.tap(video.findViewById(R.id.chapter_video_exercise_start));
        Activity exercise = Device.followTo(app, "ChapterExerciseActivity");
        // The answers A, B, A give two right out of three, which the star checks below rely on.
        for (int choice : new int[]{R.id.choice_a_view, R.id.choice_b_view, R.id.choice_a_view}) {
            View choices;
            for (int i = 0; i < 50 && ((choices = exercise.findViewById(R.id.choice_view)) == null
                    || choices.getVisibility() != View.VISIBLE); i++) {
                AppStart.settle(100);
            }
            AppStart.tap(exercise.findViewById(choice));
            AppStart.tap(exercise.findViewById(R.id.next_question));
            AppStart.settle(400);
        }
        Activity done = Device.followTo(app, "GrammarCompleteActivity");
        assertNotNull("the grammar exercise ends on its result", done);
        assertEquals("共3题", ((TextView) done.findViewById(R.id.total_num)).getText().toString());
        assertEquals("two of three right give two stars", View.INVISIBLE, done.findViewById(R.id.complete_star_3).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.complete_star_2).getVisibility());
        // The grammar activity is still alive under the result page, so its introduce button can
        // be tapped directly.
        AppStart.tap(grammar.findViewById(R.id.introduce));
        assertNotNull(Device.followTo(app, "GrammarIntroduceActivity"));
        // Finished before the next course is opened from the same Home activity.
        grammar.finish();

        Activity synonym = open(app, main, 11, "SynonymActivity");
        RecyclerView sections = filled(synonym, R.id.section_list_view);
        // Picks the first section whose SynonymSection status is 1. Tapping it shows a popup whose
        // learn button opens SynonymLearnActivity.
        View first = SpeakingCourseTest.find(sections, t -> t instanceof SynonymSection && ((SynonymSection) t).status == 1);
        assertNotNull("the first free section is open", first);
        AppStart.tap(first);
        AppStart.settle(400);
        // The popup is read from Robolectric's record of the latest popup window, because it is
        // not part of the activity's view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppStart.tap(popup.getContentView().findViewById(R.id.learn));
        AppStart.settle(300);
        assertNotNull(Device.followTo(app, "SynonymLearnActivity"));
        synonym.finish();

        Activity kids = open(app, main, 6, "KidsCourseActivity");
        AppStart.settle(1000);
        AppStart.tap(kids.findViewById(R.id.try_play_1));
        Activity curriculum = Device.followTo(app, "CurriculumListActivity");
        assertNotNull(curriculum);
        RecyclerView lessons = filled(curriculum, R.id.recycler_view_list);
        // A charged lesson routes to VipPayActivity. The free one, found by charge false, then
        // opens its detail screen.
        AppStart.tap(SpeakingCourseTest.find(lessons, t -> t instanceof Curriculum && ((Curriculum) t).charge));
        AppStart.settle(200);
        assertNotNull("a paid lesson of an unbought course asks to pay", Device.followTo(app, "VipPayActivity"));
        AppStart.tap(SpeakingCourseTest.find(lessons, t -> t instanceof Curriculum && !((Curriculum) t).charge));
        AppStart.settle(200);
        assertNotNull("a free lesson opens", Device.followTo(app, "ChildrenCourseDetailActivity"));
    }

    /** The cover of the first chapter with the given charge (the grammar list keeps the chapter under a keyed tag). */
    static View chapter(RecyclerView list, int charge) {
        // Scrolls to each position in turn and checks every laid-out child, because only bound
        // rows have covers. The first match wins, and no match fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.settle(60);
            for (int c = 0; c < list.getChildCount(); c++) {
                View cover = list.getChildAt(c).findViewById(R.id.chapter_cover);
                // The chapter sits under the tag_chapter_cover key, not the plain tag. Rows
                // without a cover give a null tag and are passed over.
                Object tag = cover == null ? null : cover.getTag(R.id.tag_chapter_cover);
                if (tag instanceof CourseChapter && ((CourseChapter) tag).charge == charge) {
                    return cover;
                }
            }
        }
        throw new AssertionError("no chapter with charge " + charge);
    }
}
