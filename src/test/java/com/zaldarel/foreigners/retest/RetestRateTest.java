/*
 * Sets up a five-word lesson on the server and a completed day two days back that lists the same
 * five words as right. It then opens that day from the home screen's calendar and starts the day's
 * retest. The loop answers through TestSelectAnswerView's right item and misses only the first
 * word once. The completion screen must then show 5 words and 80%, a rate taken from this retest
 * and not from the day's stored answers.
 */
package com.zaldarel.foreigners.retest;

import static com.zaldarel.foreigners.retest.PastDays.day;
import static com.zaldarel.foreigners.retest.PastDays.ids;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.rewards.HomeEntry;
import com.zaldarel.foreigners.widget.TestSelectAnswerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A past day's retest from the calendar rates this retest's answers, not the day's first ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RetestRateTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void oneMissInFiveShowsEightyPercent() throws Exception {
        List<String> words = ids("w101", "w102", "w103", "w104", "w105");
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1", words);
        AppStart app = new AppStart();
        // The day's record lists every word as right and none as wrong, so a rate read from stored
        // answers would be 100%, not the 80% expected.
        Activity main = HomeEntry.home(app, () -> PastDays.learned(day(2), words, ids()));
        AppStart.tap(main.findViewById(R.id.hang_fire));
        AppStart.settle(300);
        Activity calendar = app.followTo("CalendarActivity");
        PastDays.tapDay(calendar, day(2));
        AppStart.press(AppStart.dialog(), R.id.test_start, "retest");
        Activity study = app.followTo("StudyActivity");

        // The first word is missed before it is found; the other four are found at once.
        TestSelectAnswerView answers = study.findViewById(R.id.select_answer_view);
        List<String> asked = new ArrayList<>();
        for (int wait = 0; wait < 1500 && !study.isFinishing(); wait++) {
            AppStart.settle(20);
            // getRightItem gives the option row that holds the correct answer; null or not
            // clickable means no question is taking answers yet.
            View right = answers.getRightItem();
            if (right == null || !right.isClickable()) {
                continue;
            }
            // The label id is chosen to match the row id, since each of the three rows pairs with
            // its own label.
            String word = ((TextView) right.findViewById(right.getId() == R.id.ll_test_select_item_1 ? R.id.tv_test_select_item_1
                    : right.getId() == R.id.ll_test_select_item_2 ? R.id.tv_test_select_item_2 : R.id.tv_test_select_item_3)).getText().toString();
            // Words already answered are skipped, so a question still shown after its answer is
            // not answered twice.
            if (asked.contains(word)) {
                continue;
            }
            asked.add(word);
            if (asked.size() == 1) {
                // The miss taps option 1, or option 2 when option 1 is the right one, so the
                // tapped row is always wrong.
                AppStart.tap(study.findViewById(right.getId() == R.id.ll_test_select_item_1 ? R.id.ll_test_select_item_2 : R.id.ll_test_select_item_1));
                AppStart.settle(900);
            }
            // The right option is then tapped; for the first word this follows the miss.
            AppStart.tap(right);
            AppStart.settle(900);
        }
        assertEquals(5, asked.size());
        Activity done = app.followTo("PracticeCompleteActivity");
        assertEquals("5", ((TextView) done.findViewById(R.id.practice_num)).getText().toString());
        // Five words with one missed: 4 / 5 = 80%.
        assertEquals("80%", ((TextView) done.findViewById(R.id.practice_right)).getText().toString());
    }
}
