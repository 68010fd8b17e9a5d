/*
 * Runs two sentence stages of the practice through to their result screen, against the StandIn
 * server. open follows the same Home, pendant, list and popup path as PracticeJobTest. When the
 * wanted stage is past 1, it first writes that stage for section 1 into the server's practice map,
 * so the popup starts that stage. answerAll then reads each page's private answer by reflection
 * and taps the matching items until a new activity is pending. Each test checks that every page
 * stays the given stage class and that answering everything right scores 100%.
 */
package com.zaldarel.foreigners.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.module.learn.practice.PracticeActivity;
import com.zaldarel.foreigners.module.learn.practice.PracticeListen2Fragment;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.rewards.HomeEntry;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.PracticeContainerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Listening stage 2 (pick the heard sentence) and reading stage 1 (put a sentence's words in order) run to their results. */
@RunWith(RobolectricTestRunner.class)
public class PracticeSentenceStagesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    private final AppStart app = new AppStart();

    /** Home's practice pendant, section 1 at the given stage (an earlier session reached it), its start. */
    private PracticeActivity open(int pendant, int stage) throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1",
                Arrays.asList("w101", "w102", "w103", "w104", "w105", "w106", "w107", "w108", "w109", "w110"));
        PastLesson.reachedWord(HttpParams.getDeviceId(), "b1", "w110");
        Activity main = HomeEntry.home(app);
        // Stage 1 needs no entry. For a later stage, section "1" is set to it in the server's map
        // for this user, pendant and book b1 before the tab round trip, so the list loads it.
        if (stage > 1) {
            StandIn.server().practice(ForeignersApp.currentUser.uid, String.valueOf(pendant), "b1").put("1", stage);
        }
        AppStart.tap(main.findViewById(R.id.mineTag_layout));
        AppStart.settle(500);
        AppStart.tap(main.findViewById(R.id.homeTag));
        AppStart.settle(1500);
        HomeEntry.tapPendant(main, pendant);
        AppStart.settle(500);
        Activity list = Device.followTo(app, "PracticeListActivity");
        AppStart.settle(1000);
        // Reuses PracticeJobTest.find to locate section 1's row.
        AppStart.tap(PracticeJobTest.find(list.getWindow().getDecorView(), "1"));
        AppStart.settle(500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppStart.tap(((ViewGroup) popup.getContentView().findViewById(R.id.start_container)).getChildAt(0));
        AppStart.settle(300);
        PracticeActivity practice = (PracticeActivity) Device.followTo(app, "PracticeActivity");
        assertNotNull(practice);
        AppStart.settle(1500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Home's guide, opened behind the practice.
        }
        return practice;
    }

    /** Answers every question right until the practice opens its result; returns the result's right share. */
    private String answerAll(PracticeActivity practice, Class<?> stage) throws Exception {
        // Keeps answering while no activity start is pending, for at most 40 pages.
        for (int i = 0; i < 40 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Fragment page = practice.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(stage, page.getClass());
            List<TextView> items = new ArrayList<>();
            // The option items can fill in after the page appears. This polls up to 50 times at
            // 100 ms, about 5 s, until getItemViews is non-empty.
            for (int wait = 0; wait < 50 && (items = ((PracticeContainerView) page.getView().findViewById(R.id.action_container)).getItemViews()).isEmpty(); wait++) {
                AppStart.settle(100);
            }
            // The listening page keeps one whole sentence in its private answerSentence field. The
            // reading page keeps answerWords, the words to tap in order.
            List<String> answer = page instanceof PracticeListen2Fragment
                    ? Arrays.asList((String) ReflectionHelpers.getField(page, "answerSentence"))
                    : ReflectionHelpers.<List<String>>getField(page, "answerWords");
            AppStart.report(page.getClass().getSimpleName() + ": " + answer + " of " + items.size() + " options");
            for (String piece : answer) {
                for (TextView item : items) {
                    // Each piece taps the first enabled, unselected item with equal text. So a
                    // word that appears twice in a sentence takes its next copy rather than the
                    // one already used.
                    if (!item.isSelected() && item.isEnabled() && piece.contentEquals(item.getText())) {
                        AppStart.tap(item);
                        AppStart.settle(100);
                        break;
                    }
                }
            }
            // 2500 ms lets the checked page give way to the next page or to the result screen.
            AppStart.settle(2500);
        }
        Activity done = Device.followTo(app, "PracticeCompleteActivity");
        assertNotNull("the practice ends on its result", done);
        return ((TextView) done.findViewById(R.id.practice_right)).getText().toString();
    }

    @Test
    public void listeningStageTwoRunsToItsResult() throws Exception {
        // Pendant 13, the listening practice, with section 1 set to stage 2.
        assertEquals("100%", answerAll(open(13, 2), PracticeListen2Fragment.class));
    }

    @Test
    public void readingStageOneRunsToItsResult() throws Exception {
        // Pendant 15 at stage 1, where every page is expected to be a PracticeRead2Fragment.
        assertEquals("100%", answerAll(open(15, 1), com.zaldarel.foreigners.module.learn.practice.PracticeRead2Fragment.class));
    }
}
