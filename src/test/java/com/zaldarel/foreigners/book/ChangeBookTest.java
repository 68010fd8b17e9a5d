/*
 * Drives Home's book card against the StandIn server, with each test reaching Home through
 * HomeEntry.home. The first test switches to book b2 from the catalogue and then resets it. The
 * second drops b2 from My books and finds it again through search. The third opens the ranking
 * from the lesson-complete screen. Progress on the server is seeded with reportProcess before the
 * screens are used. Books in lists are found by view tag through the b2 predicate.
 */
package com.zaldarel.foreigners.book;

import static com.zaldarel.foreigners.onboarding.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.RankUser;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.module.course.RankAdapter;
import com.zaldarel.foreigners.module.learn.SectionCompleteActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.onboarding.Taps;
import com.zaldarel.foreigners.rewards.HomeEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Predicate;

/** From Home's book card, switch to another book from the catalogue, then reset its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChangeBookTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void switchBookFromTheCatalogueThenResetIt() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        assertEquals("b1", ForeignersApp.currentUser.last_course.course_id);
        // Progress this account made in the other book earlier, on its third round.
        Taps.await(ForeignersApiService.INSTANCE.reportProcess("b2", "w205", "3"));

        tap(main.findViewById(R.id.course_progress_view));
        // The book card opens a dialog, and its course_item entry leads to the catalogue.
        tap(AppStart.dialog().findViewById(R.id.course_item));
        Activity catalogue = app.followTo("DictionaryListActivity");
        AppStart.settle(1500);
        // withTag searches the whole decor view for the view tagged with b2's CourseTable, so the
        // row is found without knowing its position in the list.
        tap(Taps.withTag(catalogue.getWindow().getDecorView(), b2));
        Activity book = app.followTo("ChangeCourseActivity");
        AppStart.settle(1000);
        // bottom_btn confirms the switch; after the settle the app is back on MainActivity, which
        // the next follow returns.
        tap(book.findViewById(R.id.bottom_btn));
        AppStart.settle(2500);
        assertEquals("MainActivity", app.follow().getClass().getSimpleName());
        assertEquals("b2", ForeignersApp.currentUser.last_course.course_id);
        assertEquals(3, ForeignersApp.currentUser.last_course.times);
        assertTrue(SectionDao.countSections("b2") > 0);
        assertEquals("b2", Taps.await(ForeignersApiService.INSTANCE.userInfo()).last_course.course_id);

        // "重学本书" asks first, then the book starts over here and on the server.
        tap(main.findViewById(R.id.course_progress_view));
        // course_clear opens a second dialog that asks first, and its clear_btn confirms the
        // reset.
        tap(AppStart.dialog().findViewById(R.id.course_clear));
        tap(AppStart.dialog().findViewById(R.id.clear_btn));
        AppStart.settle(1500);
        // After the reset, times is 1 again and the server's progress for b2 is back to word_id
        // "0".
        assertEquals(1, ForeignersApp.currentUser.last_course.times);
        assertEquals("0", Taps.await(ForeignersApiService.INSTANCE.userProcess("b2")).word_id);
    }

    @Test
    public void myBooksDropsABookAndTheSearchFindsItAgain() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        Taps.await(ForeignersApiService.INSTANCE.reportProcess("b2", "w205", "1"));
        tap(main.findViewById(R.id.course_progress_view));
        tap(AppStart.dialog().findViewById(R.id.my_course));
        Activity mine = app.followTo("MyCourseListActivity");
        AppStart.settle(1000);
        View study = Taps.withTag(mine.getWindow().getDecorView(), b2);
        // The view tagged b2 in My books is the row's "学这本" button, and its parent also holds the
        // row's course_delete button.
        assertEquals("学这本", ((TextView) study).getText().toString());
        tap(((View) study.getParent()).findViewById(R.id.course_delete));
        // Once deleted, no view tagged b2 remains on screen, and page 0 of the server's list holds
        // a single book.
        assertNull(Taps.withTag(mine.getWindow().getDecorView(), b2));
        assertEquals(1, Taps.await(ForeignersApiService.INSTANCE.getMyCourseList(0)).list.size());

        tap(mine.findViewById(R.id.all_course));
        tap(app.followTo("DictionaryListActivity").findViewById(R.id.search_course));
        Activity search = app.followTo("SearchCourseActivity");
        EditText box = search.findViewById(R.id.search_edit);
        // The user taps into the box; Robolectric keeps the activity's focus apart from the views'.
        shadowOf(search).setCurrentFocus(box);
        box.setText("动词");
        // onEditorAction with IME_ACTION_SEARCH sends the query "动词" the way the keyboard's search
        // key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle(1000);
        tap(Taps.withTag(search.getWindow().getDecorView(), b2));
        AppStart.settle(2500);
        assertEquals("MainActivity", app.follow().getClass().getSimpleName());
        assertEquals("b2", ForeignersApp.currentUser.last_course.course_id);
    }

    @Test
    public void lessonEndOpensTheBookRanking() throws Exception {
        AppStart app = new AppStart();
        HomeEntry.home(app);
        // The screen a finished lesson opens, with what StudyActivity hands it.
        Activity done = Robolectric.buildActivity(SectionCompleteActivity.class, new Intent()
                .putExtra("STUDY_SECTION_NUM_KEY", 1).putExtra("SCORE_KEY", 100)).setup().get();
        AppStart.settle(1000);
        tap(done.findViewById(R.id.course_rank_view));
        Activity rank = app.followTo("CourseRankActivity");
        AppStart.settle(3000);
        // rankUsers is read from the adapter rather than from the drawn rows, so rows off screen
        // count too.
        List<RankUser> rows = ((RankAdapter) ((RecyclerView) rank.findViewById(R.id.recycler_view_list)).getAdapter()).rankUsers;
        assertTrue("the book's other learners are ranked too", rows.size() > 1);
        // current == 1 marks the user's own row, and exactly one row may carry it.
        assertEquals("the user is ranked once", 1, rows.stream().filter(u -> u.current == 1).count());
    }

    /**
     * Matches only a CourseTable tag whose course_id is b2; instanceof also turns away null tags
     * and tags of other types, so withTag skips every other view.
     */
    private static final Predicate<Object> b2 = tag -> tag instanceof CourseTable && "b2".equals(((CourseTable) tag).course_id);
}
