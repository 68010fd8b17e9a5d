/*
 * Drives the app under Robolectric through today's mistakes retest. retest() seeds a learned
 * lesson on the server, opens home, records today's lesson as passed with its wrong words, then
 * taps through the plan screen into StudyActivity. Each test then polls question() in short
 * settled steps to find the page that takes answers, answers it with pick(), and checks what
 * follows: the order of asked words and the emptied error set, the eraser purchase and redo, the
 * countdown, the loading view, and a word that fails to load. The server is started once per
 * class, and each test builds its own AppStart.
 */
package com.zaldarel.foreigners.retest;

import static com.zaldarel.foreigners.retest.PastDays.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.Db;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.table.PlanTask;
import com.zaldarel.foreigners.data.bean.table.TestErrorWordTable;
import com.zaldarel.foreigners.data.source.local.TestErrorWordDao;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.newtest.BaseTypeTestFragment;
import com.zaldarel.foreigners.module.learn.newtest.data.QuestionType;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.onboarding.Taps;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.rewards.HomeEntry;
import com.zaldarel.foreigners.widget.TaskItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** From today's plan: the wrong words of today's lesson are tested again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ErrorRetestTest {
    /**
     * Runs once before any test in the class, so every test's HTTP calls reach a server that is
     * already running.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /** What a passed lesson leaves (LearnTestPresenter.finishRound): today's lesson task met, its wrong words and their count. */
    static void lessonPassedWithWrongWords(TestErrorWordTable... wrong) {
        // Today's plan must hold task 301; if findTodayTask returns null, the next line throws
        // when it reads lesson.goal.
        PlanTask lesson = StudyPlanManager.getInstance().findTodayTask(301);
        // Advancing by the task's whole goal marks it met, and the assertion fails if
        // advanceTodayTask reports false.
        assertTrue(StudyPlanManager.getInstance().advanceTodayTask(301, lesson.goal));
        TestErrorWordDao.saveTestErrorWords(Arrays.asList(wrong));
        // Task 302's goal becomes the number of wrong words, e.g. 2 for w104 and w107, which
        // todaysWrongWordsAreAskedAgain later compares with its progress.
        StudyPlanManager.getInstance().setTodayGoal(302, wrong.length);
    }

    /** Home's plan button, then the mistakes task, after a lesson today left w104 and w107 wrong. */
    static FragmentActivity retest(AppStart app) throws Exception {
        return retest(app, false);
    }

    /** As retest(app); with cleared, the stored wrong words are gone before the task is opened (its goal stays); also adds more wrong words. */
    static FragmentActivity retest(AppStart app, boolean cleared, TestErrorWordTable... also) throws Exception {
        // The lesson learned yesterday gives the device an account, a book and a plan group on the
        // server before home is opened.
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1", ids("w101", "w102", "w103"));
        Activity main = HomeEntry.home(app);
        // w104 and w107 always come first and any extra words follow in the order given; the first
        // test expects to be asked in this order.
        List<TestErrorWordTable> wrong = new ArrayList<>(Arrays.asList(new TestErrorWordTable("w104", QuestionType.E1), new TestErrorWordTable("w107", QuestionType.E1)));
        wrong.addAll(Arrays.asList(also));
        lessonPassedWithWrongWords(wrong.toArray(new TestErrorWordTable[0]));
        if (cleared) {
            // Deleting after saving keeps task 302's goal at the count set above while leaving no
            // words to load.
            TestErrorWordDao.deleteAll();
        }
        // Pending database writes finish before any screen reads them.
        Db.drain();

        AppStart.tap(main.findViewById(R.id.bottom_task));
        AppStart.settle(300);
        Activity plan = app.followTo("PlanTaskActivity");
        AppStart.settle(500);
        // Searches the whole decor view tree for the task row by its displayed name and returns
        // null when the row is absent, which the assertion then reports.
        TaskItemView task = find(plan.getWindow().getDecorView(), "今日错题加练");
        assertNotNull("the mistakes task is open", task);
        AppStart.tap(task.findViewById(R.id.btn));
        AppStart.settle(300);
        return (FragmentActivity) app.followTo("StudyActivity");
    }

    /** The question page on screen once it takes answers, or null. */
    static BaseTypeTestFragment question(FragmentActivity study) {
        BaseTypeTestFragment q = null;
        // Only the child fragments of the activity's first fragment are scanned, and each match
        // overwrites q, so the last resumed BaseTypeTestFragment wins.
        for (Fragment f : study.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            q = f instanceof BaseTypeTestFragment && f.isResumed() ? (BaseTypeTestFragment) f : q;
        }
        View page = q == null ? null : q.getView();
        // Null also while the page has no view or no word, or while its first option is not
        // clickable, as between an answer and the next question; callers poll until a page comes
        // back.
        return page == null || q.word == null || !page.findViewById(R.id.ll_test_select_item_1).isClickable() ? null : q;
    }

    /** Picks the option showing the word (or, for a miss, another one). */
    static void pick(BaseTypeTestFragment q, boolean right) {
        // texts and items are parallel arrays: index i pairs an option's label with its tappable
        // row.
        int[] texts = {R.id.tv_test_select_item_1, R.id.tv_test_select_item_2, R.id.tv_test_select_item_3};
        int[] items = {R.id.ll_test_select_item_1, R.id.ll_test_select_item_2, R.id.ll_test_select_item_3};
        for (int i = 0; i < 3; i++) {
            // With right true, the first option whose label equals the word is tapped; with right
            // false, the first whose label differs. If no option qualifies, nothing is tapped.
            if (q.word.name.contentEquals(((TextView) q.getView().findViewById(texts[i])).getText()) == right) {
                AppStart.tap(q.getView().findViewById(items[i]));
                // The 800 ms settle lets the answer's feedback finish before the caller polls
                // again.
                AppStart.settle(800);
                return;
            }
        }
    }

    @Test
    public void todaysWrongWordsAreAskedAgain() throws Exception {
        FragmentActivity study = retest(new AppStart());
        // The user picks the word that fits the meaning; the first word is missed once and skipped.
        List<String> asked = new ArrayList<>();
        // last holds the word object already answered, compared by reference, so a page still on
        // screen after its answer is not counted twice.
        Object last = null;
        // At most 1500 polls of 20 ms each, about 30 seconds of settled time, or until the
        // activity finishes.
        for (int wait = 0; wait < 1500 && !study.isFinishing(); wait++) {
            AppStart.settle(20);
            BaseTypeTestFragment q = question(study);
            if (q == null || q.word == last) {
                continue;
            }
            last = q.word;
            asked.add(q.word.word_id);
            // asked.size() > 1 makes only the first question a miss; every later one is answered
            // right.
            pick(q, asked.size() > 1);
            if (asked.size() == 1) {
                // After the miss, the next button moves on, so the missed word comes back at the
                // end: w104, w107, w104.
                AppStart.tap(study.findViewById(R.id.next));
            }
        }
        AppStart.report("asked " + asked);
        assertEquals("the two wrong words, the missed one again at the end", Arrays.asList("w104", "w107", "w104"), asked);
        Db.drain();
        assertEquals("the error set is emptied", 0, TestErrorWordDao.countTestErrorWords());
        PlanTask done = StudyPlanManager.getInstance().findTodayTask(302);
        // Progress equal to goal, here 2, shows the task counted each cleared word.
        assertEquals(done.goal, done.progress);
    }

    /** A miss can be redone only with an eraser prop: with none the prop sheet sells five for 900 gems, and one is spent. */
    @Test
    public void redoingAMissCostsAnEraser() throws Exception {
        FragmentActivity study = retest(new AppStart());
        // The 1000 gems leave 1000 - 900 = 100 after the purchase checked below.
        PropertyManager.getInstance().addGemCount(1000, 29); // earned before, e.g. by a task; the stand-in is told
        BaseTypeTestFragment q = null;
        // Polls up to 500 times, 20 ms apart, until a question takes answers.
        for (int wait = 0; wait < 500 && q == null; wait++) {
            AppStart.settle(20);
            q = question(study);
        }
        // first keeps the missed word so the redo can be checked against the same question.
        Object first = q.word;
        pick(q, false);
        // With no eraser owned, this tap opens the purchase sheet rather than redoing the
        // question.
        AppStart.tap(study.findViewById(R.id.prop));
        AppStart.settle(300);
        Dialog shop = AppStart.dialog();
        assertEquals("BuyPropDialog", shop.getClass().getSimpleName());
        AppStart.press(shop, R.id.sure, "900宝石 购买5个");
        AppStart.settle(300);
        assertFalse("the sheet closes on buying", shop.isShowing());
        assertEquals(100, PropertyManager.getInstance().getGemCount());
        assertEquals("the stand-in keeps the gems left", 100, Taps.await(ForeignersApiService.INSTANCE.getGemStone()).gemstone);
        assertEquals("and the five erasers", 5, Taps.await(ForeignersApiService.INSTANCE.getProp()).redo);
        // The second tap spends one of the five erasers, leaving 5 - 1 = 4.
        AppStart.tap(study.findViewById(R.id.prop));
        AppStart.settle(300);
        assertEquals(4, PropertyManager.getInstance().getEraserCount());
        assertTrue("the same question takes answers again", question(study) != null && question(study).word == first);
        // w104 is entered up front because its question was already seen before this loop, and
        // retest() puts it first.
        List<String> asked = new ArrayList<>(Arrays.asList("w104"));
        for (int wait = 0; wait < 1000 && !study.isFinishing(); wait++) {
            q = question(study);
            if (q != null) {
                // A new word object marks a new question; first then tracks it so the same page is
                // not added twice.
                if (q.word != first) {
                    asked.add(q.word.word_id);
                    first = q.word;
                }
                // Every remaining question is answered right, the redone one included.
                pick(q, true);
            }
            AppStart.settle(20);
        }
        assertEquals("redone right, the word is not asked again", Arrays.asList("w104", "w107"), asked);
        assertTrue("the retest ends", study.isFinishing());
    }

    /** The question's countdown runs while the retest is on screen. */
    @Test
    public void theCountdownRunsOnScreen() throws Exception {
        FragmentActivity study = retest(new AppStart());
        BaseTypeTestFragment q = null;
        for (int wait = 0; wait < 500 && q == null; wait++) {
            AppStart.settle(20);
            q = question(study);
        }
        TextView left = q.getView().findViewById(R.id.word_count_down);
        // The label is read before and after one second of settled time; the assertion needs only
        // a change in its text.
        String before = left.getText().toString();
        AppStart.settle(1000);
        assertNotEquals("time left after a second, from " + before, before, left.getText().toString());
    }

    /** With no stored wrong words left, the retest page ends its loading instead of covering the screen for good. */
    @Test
    public void anEmptyErrorSetEndsTheLoading() throws Exception {
        // cleared is true, so the task opens with a goal but no stored words.
        FragmentActivity study = retest(new AppStart(), true);
        AppStart.settle(1000);
        assertEquals(View.GONE, study.findViewById(R.id.test_loading_view).getVisibility());
    }

    /** A wrong word the server cannot deliver (w999, unknown to it) is left out; the words that did load are still asked. */
    @Test
    public void aWordThatFailsToLoadLeavesTheOthersAsked() throws Exception {
        // w999 is added after w104 and w107, so the words that do load still start with w104.
        FragmentActivity study = retest(new AppStart(), false, new TestErrorWordTable("w999", QuestionType.E1));
        BaseTypeTestFragment q = null;
        for (int wait = 0; wait < 500 && q == null; wait++) {
            AppStart.settle(20);
            q = question(study);
        }
        assertNotNull("a question of the loaded words is asked", q);
        assertEquals("w104", q.word.word_id);
    }

    /**
     * Depth-first search: a TaskItemView whose task_name text equals name is returned before its
     * children are visited; otherwise the first match among the children in order, or null.
     */
    static TaskItemView find(View v, String name) {
        if (v instanceof TaskItemView && name.contentEquals(((TextView) v.findViewById(R.id.task_name)).getText())) {
            return (TaskItemView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TaskItemView found = find(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
