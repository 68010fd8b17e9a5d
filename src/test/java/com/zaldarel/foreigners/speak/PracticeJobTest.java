/*
 * Drives a listening practice from start to finish under Robolectric, against the StandIn server
 * that starts once for the class. openListening seeds a returning user's progress and walks from
 * Home to pendant 13, then the practice list, then section 1's popup, and returns the started
 * PracticeActivity. answer taps one option on the current page by comparing each option's text
 * with the page's word. find locates a section row by its number anywhere in a view tree. Both
 * tests share the opening path and then check either the HP count, the result share and the
 * server's stored stage, or the block that follows losing the last HP point.
 */
package com.zaldarel.foreigners.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.main.ReplenishHpDialog;
import com.zaldarel.foreigners.module.learn.practice.BasePracticeFragment;
import com.zaldarel.foreigners.module.learn.practice.PracticeActivity;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.rewards.HomeEntry;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.BaseHangView;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A listening practice section from Home's pendant 13, and the HP its mistakes cost. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    private final AppStart app = new AppStart();
    /**
     * Set by openListening and used at the end of listeningPractice to hand the practice's result
     * back to the list screen.
     */
    private Activity list;

    /** Home's pendant 13, then the stage the current section (1) offers in its popup. */
    private PracticeActivity openListening() throws Exception {
        // A returning user who learned the book's first lesson yesterday.
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        // Seeds ten words of book b1 learned yesterday for this device, and w110 as the word
        // reached, so Home treats the user as returning.
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1",
                Arrays.asList("w101", "w102", "w103", "w104", "w105", "w106", "w107", "w108", "w109", "w110"));
        PastLesson.reachedWord(HttpParams.getDeviceId(), "b1", "w110");
        Activity main = HomeEntry.home(app);
        // Back on Home from another tab, as a returning user, Home shows its pendants.
        AppStart.tap(main.findViewById(R.id.mineTag_layout));
        AppStart.settle(500);
        AppStart.tap(main.findViewById(R.id.homeTag));
        AppStart.settle(1500);
        // Asserting the pendant first makes a missing pendant fail here, rather than later as a
        // null list screen.
        BaseHangView pendant = HomeEntry.pendant(main.getWindow().getDecorView(), 13);
        assertNotNull(pendant);
        HomeEntry.tapPendant(main, 13);
        AppStart.settle(500);
        list = Device.followTo(app, "PracticeListActivity");
        assertNotNull(list);
        AppStart.settle(1000);
        // find walks the list's whole view tree for the row numbered 1; tapping that row opens a
        // popup, which Robolectric's shadow records as the latest popup window.
        AppStart.tap(find(list.getWindow().getDecorView(), "1"));
        AppStart.settle(500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first child of start_container is the stage the section currently offers.
        AppStart.tap(((ViewGroup) popup.getContentView().findViewById(R.id.start_container)).getChildAt(0));
        AppStart.settle(300);
        PracticeActivity practice = (PracticeActivity) Device.followTo(app, "PracticeActivity");
        assertNotNull(practice);
        AppStart.settle(1000);
        // Draining every queued start here keeps the later peekNextStartedActivity checks from
        // seeing an older start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Home's guide, opened behind the practice.
        }
        return practice;
    }

    /** Picks the page's wrong option (or its right one) and lets the answer play out. */
    private static boolean answer(PracticeActivity practice, boolean right) {
        // The current question page sits in fragment_container, and its word table's name is the
        // correct answer that each option's text is compared with.
        Fragment page = practice.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        String word = ((BasePracticeFragment) page).getWordTable().name;
        ViewGroup options = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.action_container)).getChildAt(0);
        for (int j = 0; j < options.getChildCount(); j++) {
            TextView option = (TextView) options.getChildAt(j);
            // With right true this taps the option equal to the word; with right false it taps the
            // first option that differs. It returns false when nothing qualifies, for example when
            // every option equals the word and a wrong one is asked for.
            if (right == word.equals(option.getText().toString())) {
                AppStart.tap(option);
                // 1200 ms lets the answer's feedback and the move to the next page play out.
                AppStart.settle(1200);
                return true;
            }
        }
        return false;
    }

    @Test
    public void listeningPractice() throws Exception {
        PracticeActivity practice = openListening();
        StrokeGradientTextView hp = practice.findViewById(R.id.hp_num);
        // A fresh user starts with full HP, so the counter reads 5/5.
        assertEquals("5/5", hp.getContent());
        // The first word is missed once: a mistake costs a point of HP.
        assertTrue(answer(practice, false));
        assertEquals("4/5", hp.getContent());
        // Answers right until some activity start is pending, capped at 20 pages, so a practice
        // that never ends fails at followTo instead of looping forever.
        for (int i = 0; i < 20 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            assertTrue(answer(practice, true));
            AppStart.settle(800);
        }
        Activity done = Device.followTo(app, "PracticeCompleteActivity");
        assertNotNull(done);
        // The single wrong answer is the only loss, and it brings the share down from full to 90%.
        assertEquals("90%", ((TextView) done.findViewById(R.id.practice_right)).getText().toString());
        // Closing the summary ends the practice; the list moves the section on to its next stage.
        AppStart.tap(done.findViewById(R.id.bottom_btn));
        // Robolectric does not pass results between activities by itself. So the summary's cancel
        // is delivered to the practice, which then finishes, and the practice's own result code is
        // delivered to the list.
        shadowOf(practice).receiveResult(done.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(practice.isFinishing());
        shadowOf(list).receiveResult(practice.getIntent(), shadowOf(practice).getResultCode(), null);
        AppStart.settle(1000);
        // The server's map for this user, pendant 13 and book b1 now holds section 1 at stage 2.
        assertEquals("{1=2}", StandIn.server().practice(ForeignersApp.currentUser.uid, "13", "b1").toString());
    }

    @Test
    public void theLastPointOfHpLostBlocksThePractice() throws Exception {
        PracticeActivity practice = openListening();
        // One point left, as the screen reads it on its return to the front.
        PropertyManager.getInstance().setHpCount(1);
        com.zaldarel.foreigners.Db.drain();
        practice.refreshHp();
        assertTrue(answer(practice, false));
        assertEquals("0/5", ((StrokeGradientTextView) practice.findViewById(R.id.hp_num)).getContent());
        // At 0 HP the mask covers the page, and after a short settle the dialog shown is a
        // ReplenishHpDialog.
        assertEquals(View.VISIBLE, practice.findViewById(R.id.mask).getVisibility());
        AppStart.settle(300);
        assertTrue(AppStart.dialog() instanceof ReplenishHpDialog);
    }

    /** The row of the section with that number. */
    static View find(View v, String number) {
        // Depth-first search. A section_item_view whose section_num text equals the number returns
        // its section_item_root, which is the tap target. Otherwise the children are searched in
        // order, the first match wins, and the result is null if nothing matches.
        if (v.getId() == R.id.section_item_view && number.equals(((TextView) v.findViewById(R.id.section_num)).getText().toString())) {
            return v.findViewById(R.id.section_item_root);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), number);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
