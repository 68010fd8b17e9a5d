/*
 * Drives the synonym course end to end on Robolectric. It opens the course from the home screen
 * and finds section rows by their SynonymSection tag. For each step it taps a row's popup to reach
 * the learn or test screen, then hands that screen's result back so the section's status goes from
 * 1 to 2 to 3. The steps must run in order: the test comes after learning, and section 2 is
 * checked only after section 1's test. Finally it rebuilds the test screen from the same intent to
 * check that its left column is dealt at random.
 */
package com.zaldarel.foreigners.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.SynonymSection;
import com.zaldarel.foreigners.module.learn.SynonymTestActivity;
import com.zaldarel.foreigners.rewards.HomeEntry;
import com.zaldarel.foreigners.widget.ConnectItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The synonym course (pendant 11): its sections by number and word, section 1 learned through its
 * cards and tested by matching each word with its note, then section 2 open.
 */
@RunWith(RobolectricTestRunner.class)
public class SynonymCourseTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any test, so that the titles and word id asserted below
        // can be served.
        StandIn.start();
    }

    /**
     * JUnit builds one instance per test method, so each test gets a fresh AppStart, which the
     * helpers use to follow the activities it starts.
     */
    private final AppStart app = new AppStart();

    @Test
    public void sectionOneIsLearnedAndTestedAndSectionTwoOpens() throws Exception {
        Activity main = HomeEntry.home(app);
        Activity synonym = PendantCoursesTest.open(app, main, 11, "SynonymActivity");
        RecyclerView sections = PendantCoursesTest.filled(synonym, R.id.section_list_view);
        // The extra settle lets the rows bind their SynonymSection tags before section() searches
        // them.
        AppStart.settle(1000);

        View first = section(sections, 1);
        assertEquals("the first section is open", 1, ((SynonymSection) first.getTag()).status);
        assertEquals("house", ((SynonymSection) first.getTag()).title);
        // Learn: the section's cards, the first with the comparison video, then done.
        Activity learn = action(synonym, first, R.id.learn, "SynonymLearnActivity");
        RecyclerView cards = learn.findViewById(R.id.recycler_preview_list);
        // Polls at most 50 times at 100 ms, giving the cards about five seconds to load before the
        // count is asserted.
        for (int i = 0; i < 50 && cards.getAdapter().getItemCount() == 0; i++) {
            AppStart.settle(100);
        }
        AppStart.report("learn cards " + cards.getAdapter().getItemCount());
        assertTrue("the word and the words it is told apart from", cards.getAdapter().getItemCount() >= 2);
        TextView top = cards.getChildAt(0).findViewById(R.id.top_view);
        // The first card's counter reads position over total, e.g. "1/3" when three cards are
        // loaded.
        assertEquals("1/" + cards.getAdapter().getItemCount(), top.getText().toString());
        // Taps complete until the screen finishes, at most 10 times with 300 ms between, so a
        // screen with several steps is tapped through and a stuck one ends the loop instead of
        // hanging.
        for (int i = 0; i < 10 && !learn.isFinishing(); i++) {
            AppStart.tap(learn.findViewById(R.id.complete));
            AppStart.settle(300);
        }
        back(synonym, learn);
        // The row is looked up again by number rather than reusing first.
        assertEquals("learned, the section waits for its test", 2, ((SynonymSection) section(sections, 1).getTag()).status);

        // Test: each word joined with its note.
        Activity test = action(synonym, section(sections, 1), R.id.test, "SynonymTestActivity");
        ViewGroup left = test.findViewById(R.id.left_layout);
        ViewGroup right = test.findViewById(R.id.right_layout);
        for (int i = 0; i < 50 && left.getChildCount() == 0; i++) {
            AppStart.settle(100);
        }
        assertEquals(2, left.getChildCount());
        assertEquals(2, right.getChildCount());
        // Views in the two columns are paired by equal tags, and each match adds the left view and
        // then the right one. With two pairs, the taps go left, right, left, right over four
        // views.
        List<View> pairs = new ArrayList<>();
        for (int i = 0; i < left.getChildCount(); i++) {
            for (int j = 0; j < right.getChildCount(); j++) {
                if (left.getChildAt(i).getTag().equals(right.getChildAt(j).getTag())) {
                    pairs.add(left.getChildAt(i));
                    pairs.add(right.getChildAt(j));
                }
            }
        }
        for (View item : pairs) {
            // Each half shows its text in a box of its own (the screen's columns lay them out).
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertTrue(item.getMeasuredWidth() > 0 && item.getMeasuredHeight() > 0);
            AppStart.tap(item);
            AppStart.settle(200);
        }
        // The extra settle after the last tap gives the screen time to finish.
        AppStart.settle(500);
        assertTrue("all matched, the test closes", test.isFinishing());
        back(synonym, test);
        AppStart.settle(1000);
        assertEquals(3, ((SynonymSection) section(sections, 1).getTag()).status);

        // Section 2 is open now: its learning starts.
        View second = section(sections, 2);
        assertEquals(1, ((SynonymSection) second.getTag()).status);
        assertEquals("journey", ((SynonymSection) second.getTag()).title);
        Activity next = action(synonym, second, R.id.learn, "SynonymLearnActivity");
        // The learn screen for section 2 gets its word through WORD_ID_KEY in its intent.
        assertEquals("w109", next.getIntent().getStringExtra(com.zaldarel.foreigners.module.learn.SynonymLearnActivity.WORD_ID_KEY));

        // The test deals its halves at random: the first note does not always sit last in its column.
        boolean moved = false;
        for (int n = 0; n < 20 && !moved; n++) {
            // Each round builds a new screen from a copy of the first test screen's intent, so it
            // loads the same section.
            Activity again = Robolectric.buildActivity(SynonymTestActivity.class, new Intent(test.getIntent())).setup().get();
            ViewGroup column = again.findViewById(R.id.left_layout);
            for (int i = 0; i < 50 && column.getChildCount() == 0; i++) {
                AppStart.settle(100);
            }
            // A tag of 0 on the column's last child counts as not moved, and any other tag ends
            // the loop. The test fails only if tag 0 came last in all 20 rounds.
            moved = !Integer.valueOf(0).equals(column.getChildAt(column.getChildCount() - 1).getTag());
            again.finish();
        }
        assertTrue("the first note is dealt anywhere in its column", moved);
    }

    /** Taps the section, then the popup's button, and follows to the screen it opens. */
    private Activity action(Activity synonym, View section, int button, String screen) throws Exception {
        AppStart.tap(section);
        AppStart.settle(400);
        // The latest popup on the application is the one this tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup lies just above or below the ball tapped and across it.
        View box = popup.getContentView();
        int[] at = new int[2], ball = new int[2];
        box.getLocationOnScreen(at);
        section.getLocationOnScreen(ball);
        // Vertically, the popup's bottom meets the row's top or its top meets the row's bottom.
        // Horizontally, the spans overlap: a row at x 100, width 50, and a popup at x 80, width
        // 100, overlap since 80 < 150 and 180 > 100.
        assertTrue("popup by its ball", (at[1] + box.getHeight() == ball[1] || at[1] == ball[1] + section.getHeight())
                && at[0] < ball[0] + section.getWidth() && at[0] + box.getWidth() > ball[0]);
        AppStart.tap(popup.getContentView().findViewById(button));
        AppStart.settle(300);
        Activity opened = Device.followTo(app, screen);
        // The screen's name is the failure message when no activity was followed to.
        assertNotNull(screen, opened);
        AppStart.settle(1500);
        return opened;
    }

    /** The finished screen hands its result back to the course. */
    private static void back(Activity synonym, Activity done) {
        // The done screen's own intent serves as the request, so Robolectric delivers its result
        // code to the course with no data intent.
        shadowOf(synonym).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
        AppStart.settle(1500);
    }

    /** The row of the section with that number. */
    private static View section(RecyclerView list, int number) {
        // Matches on the row's tag, so rows whose tag is not a SynonymSection are skipped.
        View found = SpeakingCourseTest.find(list, t -> t instanceof SynonymSection && ((SynonymSection) t).number == number);
        assertNotNull("section " + number, found);
        return found;
    }
}
