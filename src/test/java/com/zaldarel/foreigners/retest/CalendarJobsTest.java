/*
 * Tests the calendar screen that opens from Home's streak flame. It covers a missed day bought
 * back with gems, a learned day retested with its error exercised, and which days offer a make-up
 * card or show a record. calendar seeds a chosen book and a learned day, then opens
 * CalendarActivity. PastDays.tapDay taps a date, and AppStart.dialog takes the dialog it opens.
 * Results are read from LearnRecordDao, ErrorWordDao and the server's practice-star list, with
 * Db.drain called before local records are read. listed opens one count of a record dialog and
 * returns that count's words, sorted.
 */
package com.zaldarel.foreigners.retest;

import static com.zaldarel.foreigners.retest.PastDays.day;
import static com.zaldarel.foreigners.retest.PastDays.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.Db;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.PracticeStar;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.PracticeStarResp;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.review.ReviewJobsTest;
import com.zaldarel.foreigners.rewards.HomeEntry;
import com.zaldarel.foreigners.widget.TestSelectAnswerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** From the calendar (Home's streak flame): a missed day made up with a make-up card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CalendarJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * The day two days back is seeded with w101 and w102 right and w103 wrong, inside the setup
     * callback given to HomeEntry.home.
     */
    static Activity calendar(AppStart app) throws Exception {
        // The book chosen before (the retest reads the user's book), and a day learned two days ago.
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1", ids("w101", "w102", "w103"));
        Activity main = HomeEntry.home(app, () -> PastDays.learned(day(2), ids("w101", "w102"), ids("w103")));
        // hang_fire is Home's flame; 300 ms lets the calendar start before it is followed.
        AppStart.tap(main.findViewById(R.id.hang_fire));
        AppStart.settle(300);
        return app.followTo("CalendarActivity");
    }

    @Test
    public void missedDayIsMadeUpWithGems() throws Exception {
        AppStart app = new AppStart();
        Activity calendar = calendar(app);
        // Yesterday has no record, so it is the missed day.
        String missed = day(1);

        PastDays.tapDay(calendar, missed);
        Dialog buka = AppStart.dialog();
        assertEquals("BukaDialog", buka.getClass().getSimpleName());
        assertEquals("a make-up card costs 800 gems", "800", ((TextView) buka.findViewById(R.id.buy_gem_num)).getText().toString());
        // With no gems the buy button is disabled; pressing the free button leads to
        // VipLevelActivity and creates no record for the day.
        assertFalse("no gems yet", buka.findViewById(R.id.buy_btn_layout).isEnabled());
        assertEquals("激活VIP4", ((TextView) buka.findViewById(R.id.free_btn)).getText().toString());
        AppStart.press(buka, R.id.free_btn_layout, "activate VIP4");
        assertEquals("the free card is a VIP right", "VipLevelActivity", app.follow().getClass().getSimpleName());
        assertNull(LearnRecordDao.getRecordByDate(missed));

        // 1000 gems are added and the card costs 800, so 200 remain after the purchase.
        PropertyManager.getInstance().addGemCount(1000, 29); // earned meanwhile, e.g. by a task
        PastDays.tapDay(calendar, missed);
        buka = AppStart.dialog();
        assertTrue(buka.findViewById(R.id.buy_btn_layout).isEnabled());
        AppStart.press(buka, R.id.buy_btn_layout, "buy with gems");
        AppStart.settle(500);
        // The record write is drained before the gem count and the made-up record are read.
        Db.drain();
        assertEquals(200, PropertyManager.getInstance().getGemCount());
        LearnRecordTable made = LearnRecordDao.getRecordByDate(missed);
        // The made-up record counts as goal met and carries the buka flag.
        assertTrue(made.is_complete_goal && made.buka);
        // The server's star list is polled up to 100 rounds of 20 ms; its first star must be the
        // missed date with buka 1.
        List<PracticeStarResp> server = new ArrayList<>();
        ForeignersApiService.INSTANCE.getPracticeStarList().subscribe(server::add);
        for (int wait = 0; wait < 100 && server.isEmpty(); wait++) {
            AppStart.settle(20);
        }
        PracticeStar star = server.get(0).list.get(0);
        assertEquals(missed, star.date);
        assertEquals(1, star.buka);

        // The day now holds a record: a tap shows it instead of offering a card.
        PastDays.tapDay(calendar, missed);
        // A day with a record opens a dialog other than BukaDialog; report only logs its title,
        // and the checks need the complete layout shown and the start button hidden.
        Dialog shown = AppStart.dialog();
        assertFalse(shown instanceof com.zaldarel.foreigners.module.main.BukaDialog);
        AppStart.report("made-up day shows: " + ((TextView) shown.findViewById(R.id.title_content)).getText());
        assertTrue(shown.findViewById(R.id.exercise_complete_layout).isShown());
        assertFalse("nothing to retest on a made-up day", shown.findViewById(R.id.test_start).isShown());
    }

    @Test
    public void learnedDayIsRetestedFromTheCalendar() throws Exception {
        AppStart app = new AppStart();
        Activity calendar = calendar(app);
        String learned = day(2);
        PastDays.tapDay(calendar, learned);
        Dialog record = AppStart.dialog();
        // The totals come from the seed in calendar: three words, one of them wrong.
        assertEquals("3", ((TextView) record.findViewById(R.id.test_word_total)).getText().toString());
        assertEquals("1", ((TextView) record.findViewById(R.id.test_word_error)).getText().toString());
        // Each count lists that day's words; back returns to the calendar.
        assertEquals(ids("apple", "book", "chair"), listed(app, record, R.id.today_total, "今日学习"));
        assertEquals(ids("chair"), listed(app, record, R.id.today_error, "错误"));
        // Pressing retest must start StudyActivity.
        AppStart.press(record, R.id.test_start, "retest");
        Activity study = app.follow();
        assertEquals("StudyActivity", study.getClass().getSimpleName());

        // The user answers each word: the first one wrong before finding it, the others at once.
        TestSelectAnswerView answers = study.findViewById(R.id.select_answer_view);
        // Holds each word already answered, so a question seen again over several polls is
        // skipped.
        List<String> asked = new ArrayList<>();
        // Polls every 20 ms for up to 1500 rounds, about 30 s, until the study screen finishes; it
        // acts only when the answer view offers a clickable right item.
        for (int wait = 0; wait < 1500 && !study.isFinishing(); wait++) {
            AppStart.settle(20);
            View right = answers.getRightItem();
            if (right == null || !right.isClickable()) {
                continue;
            }
            // The right item's text view is chosen by the item's layout id: item 1, item 2, else
            // item 3.
            String word = ((TextView) ((android.view.ViewGroup) right).findViewById(right.getId() == R.id.ll_test_select_item_1
                    ? R.id.tv_test_select_item_1 : right.getId() == R.id.ll_test_select_item_2 ? R.id.tv_test_select_item_2
                    : R.id.tv_test_select_item_3)).getText().toString();
            if (asked.contains(word)) {
                continue;
            }
            asked.add(word);
            // For the first word only, a wrong item is tapped first: item 2 if the right one is
            // item 1, otherwise item 1.
            if (asked.size() == 1) {
                AppStart.tap(study.findViewById(right.getId() == R.id.ll_test_select_item_1 ? R.id.ll_test_select_item_2 : R.id.ll_test_select_item_1));
                AppStart.settle(900);
            }
            AppStart.tap(right);
            AppStart.settle(900);
        }
        AppStart.report("asked " + asked);
        assertEquals(3, asked.size());
        // The completion screen is read from the next started intent; its short class name is
        // stripped to the part after the last dot.
        Intent done = org.robolectric.Shadows.shadowOf(study).getNextStartedActivity();
        assertEquals("PracticeCompleteActivity", done.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(3, done.getIntExtra("PRACTICE_NUM", 0));
        assertEquals(66, done.getIntExtra("PRACTICE_RIGHT", 0));
        Db.drain();
        LearnRecordTable day = LearnRecordDao.getRecordByDate(learned);
        AppStart.report("the day keeps right " + day.right_ids + " wrong " + day.error_ids);
        // After the retest the day keeps one wrong and two right words.
        assertEquals(1, day.getTotalErrorNum());
        assertEquals(2, day.getTotalRightNum());
        List<com.zaldarel.foreigners.data.bean.table.ErrorWordTable> book = ErrorWordDao.queryAllErrorWords();
        // error_ids is comma-terminated, so one id plus a comma equals the error book's first
        // entry.
        assertEquals("the missed word goes to the error book", day.error_ids, book.get(0).word_id + ",");

        // Back on the calendar, the wrong-words list's start button exercises the day's missed word.
        ((com.zaldarel.foreigners.module.main.CalendarActivity) calendar).refreshOnResume();
        PastDays.tapDay(calendar, learned);
        AppStart.press(AppStart.dialog(), R.id.today_error, "错误");
        Activity list = app.follow();
        AppStart.tap(list.findViewById(R.id.start_learn));
        // Starting the exercise must also finish the word list.
        Activity exercise = ReviewJobsTest.reach(app, com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity.class);
        assertTrue(list.isFinishing());
        AppStart.settle(1500);
        // The shown question is the last visible BaseTypeFragment among the first fragment's
        // children; asks stays null if none is visible.
        androidx.fragment.app.Fragment host = ((androidx.fragment.app.FragmentActivity) exercise).getSupportFragmentManager().getFragments().get(0);
        com.zaldarel.foreigners.module.learn.common.BaseTypeFragment asks = null;
        for (androidx.fragment.app.Fragment f : host.getChildFragmentManager().getFragments()) {
            asks = f instanceof com.zaldarel.foreigners.module.learn.common.BaseTypeFragment && !f.isHidden() ? (com.zaldarel.foreigners.module.learn.common.BaseTypeFragment) f : asks;
        }
        assertEquals(day.error_ids, asks.word.word_id + ",");
    }

    /** The words a tap on one of the record's counts lists, as their rows show them, after which back leaves the list. */
    static List<String> listed(AppStart app, Dialog record, int count, String title) throws Exception {
        // Pressing the count opens WordListActivity, whose centre title must equal the given
        // title.
        AppStart.press(record, count, title);
        Activity list = app.follow();
        assertEquals("WordListActivity", list.getClass().getSimpleName());
        assertEquals(title, ((TextView) list.findViewById(R.id.title_view).findViewById(R.id.title_view_center)).getText().toString());
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recycler_view_list);
        // Polls every 20 ms for up to 100 rounds until the list has laid out rows.
        for (int wait = 0; wait < 100 && rows.getChildCount() == 0; wait++) {
            AppStart.settle(20);
        }
        List<String> words = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            words.add(((TextView) rows.getChildAt(i).findViewById(R.id.vocab_word_name)).getText().toString());
        }
        java.util.Collections.sort(words); // the record keeps its ids in a set
        // Back must finish the list before the words are returned.
        list.onBackPressed();
        AppStart.settle(100);
        assertTrue(list.isFinishing());
        return words;
    }

    /** Only a past day without a record offers a make-up card; a learned day shows its record, with its check-in as the server knows it. */
    @Test
    public void whichDaysOfferACardAndWhatARecordShows() throws Exception {
        AppStart app = new AppStart();
        Activity calendar = calendar(app);
        // Today has no record yet, and tapping it must open no dialog at all.
        PastDays.tapDay(calendar, day(0));
        assertNull("today, not learned yet: nothing to make up", AppStart.dialog());

        List<Object> sent = new ArrayList<>();
        // The day was checked in: its result shared, which reports the date without dashes (ShareHelper).
        ForeignersApiService.INSTANCE.reportStudyComplete("wechat", day(2).replace("-", "")).subscribe(sent::add);
        // The report is polled up to 100 rounds of 20 ms so the server has it before the day is
        // tapped.
        for (int wait = 0; wait < 100 && sent.isEmpty(); wait++) {
            AppStart.settle(20);
        }
        PastDays.tapDay(calendar, day(2));
        Dialog record = AppStart.dialog();
        // The dialog gets 500 ms to fetch the day's check-in before its share label is read.
        AppStart.settle(500);
        assertEquals("已打卡", ((TextView) record.findViewById(R.id.test_share)).getText().toString());
        record.cancel();

        // A record three days back, with w104 right and no errors, is added after the calendar
        // opened, so the calendar is refreshed before that day is tapped.
        PastDays.learned(day(3), ids("w104"), ids());
        Db.drain();
        ((com.zaldarel.foreigners.module.main.CalendarActivity) calendar).refreshOnResume();
        PastDays.tapDay(calendar, day(3));
        record = AppStart.dialog();
        AppStart.settle(500);
        assertEquals("not checked in", "打卡", ((TextView) record.findViewById(R.id.test_share)).getText().toString());
        record.cancel();

        // Four days back is a past day with no record, so it offers the make-up card.
        PastDays.tapDay(calendar, day(4));
        assertEquals("BukaDialog", AppStart.dialog().getClass().getSimpleName());
    }
}
