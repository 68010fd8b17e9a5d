/*
 * Checks the study plan's preview task from start to finish. The task is locked before today's
 * lesson and unlocked once the lesson task's progress reaches its goal, and it then opens
 * PreviewActivity with ten word cards that flip and swipe. planRow, also used by PreviewRulesTest,
 * waits for Home's synced study records, opens PlanTaskActivity from Home's task button and picks
 * a row by the start of its name. The test seeds yesterday's lesson through PastLesson and
 * advances task 301 through StudyPlanManager. It finally reads task 307 back from PlanTaskDao and
 * checks the user's preview_today counter.
 */
package com.zaldarel.foreigners.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.table.PlanTask;
import com.zaldarel.foreigners.data.source.local.PlanTaskDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.module.learn.preview.PreviewActivity;
import com.zaldarel.foreigners.module.task.PlanTaskActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.review.ReviewJobsTest;
import com.zaldarel.foreigners.rewards.HomeEntry;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.TaskItemView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** Word preview: after today's lesson, the plan's preview task shows tomorrow's words as swipeable cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PreviewJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Opens the plan from Home's task button and returns the row of the given task. */
    static View planRow(AppStart app, Activity main, int taskId) throws Exception {
        // Home syncs the book's study records on resume; the plan is built from them.
        for (int wait = 0; wait < 250 && StudyRecordLocalSource.countAllRecords() == 0; wait++) {
            // Polls every 20 ms for up to 250 rounds, about 5 s; if no record arrives the loop
            // just ends and the rows are read anyway.
            AppStart.settle(20);
        }
        AppStart.tap(main.findViewById(R.id.bottom_task));
        AppStart.settle(500);
        // The plan screen is taken as a PlanTaskActivity and given 1 s to fill its task container.
        Activity plan = ReviewJobsTest.reach(app, PlanTaskActivity.class);
        AppStart.settle(1000);
        ViewGroup rows = plan.findViewById(R.id.plan_task_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Returns the first row whose shown name starts with the preview prefix for id 307, or
            // with the lesson prefix for any other id, so only these two kinds of task can be
            // found.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.task_name)).getText().toString().startsWith(taskId == 307 ? "预习明日" : "学习")) {
                return rows.getChildAt(i);
            }
        }
        // No matching row fails the test with the id in the message instead of returning null.
        throw new AssertionError("no task " + taskId);
    }

    @Test
    public void previewTaskShowsTomorrowsWordsAsCards() throws Exception {
        // Yesterday lesson 1 (w101-w110) was learned; today's plan is lesson 1 again and previews lesson 2.
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1",
                Arrays.asList("w101", "w102", "w103", "w104", "w105", "w106", "w107", "w108", "w109", "w110"));
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        // Before task 301 is done, the preview row shows its lock and its button is GONE.
        View preview = planRow(app, main, 307);
        assertEquals("locked before today's lesson", View.VISIBLE, preview.findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.btn).getVisibility());
        ((Activity) preview.getContext()).finish();

        // Today's lesson ends: its test reports the lesson's words to task 301 (LearnTestPresenter).
        PlanTask lesson = StudyPlanManager.getInstance().findTodayTask(301);
        // Advances task 301 by its own goal, so one call completes it.
        StudyPlanManager.getInstance().advanceTodayTask(301, lesson.goal);
        // A fresh plan screen is opened so the row reflects the advanced lesson task.
        preview = planRow(app, main, 307);
        assertEquals("unlocked after it", View.VISIBLE, preview.findViewById(R.id.btn).getVisibility());
        assertEquals("前往", ((StrokeGradientTextView) preview.findViewById(R.id.btn)).getContent());
        AppStart.tap(preview.findViewById(R.id.btn));
        AppStart.settle(500);
        FragmentActivity screen = (FragmentActivity) ReviewJobsTest.reach(app, PreviewActivity.class);
        AppStart.settle(1500);
        ViewPager2 pager = screen.findViewById(R.id.viewPager);
        RecyclerView words = screen.findViewById(R.id.word_indicator_recycler);
        // The pager and the word strip both hold one item per word, ten for lesson 2.
        assertEquals("lesson 2's ten words, one card each", 10, pager.getAdapter().getItemCount());
        assertEquals(10, words.getAdapter().getItemCount());
        // Strip position 0 starts selected, and its word must match the name on the first card,
        // which is fragment 0 of the screen's fragment manager.
        TextView first = words.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.word_indicator_text);
        assertEquals("lesson 2 starts with w111", "letter", first.getText().toString());
        assertTrue(first.isSelected());
        View card = screen.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(first.getText().toString(), ((StrokeGradientTextView) card.findViewById(R.id.preview_word_name)).getContent());
        // A tap turns the card over to its pronunciation video.
        AppStart.tap(card.findViewById(R.id.preview_front_layout));
        AppStart.settle(800);
        assertEquals(View.VISIBLE, card.findViewById(R.id.preview_back_layout).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.preview_front_layout).getVisibility());

        // The user swipes through the cards; the last one completes today's preview task.
        int previewed = ForeignersApp.currentUser.last_course.preview_today;
        // Pages 1 to 9 with 100 ms each; index 9 is the last of the ten cards.
        for (int page = 1; page < 10; page++) {
            pager.setCurrentItem(page);
            AppStart.settle(100);
        }
        assertTrue(words.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.word_indicator_text).isSelected());
        // Today's date is formatted as yyyy-MM-dd in the default time zone; the loop keeps the
        // last listed task with id 307, and stored stays null if there is none.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        PlanTask stored = null;
        for (PlanTask task : PlanTaskDao.listTasksOnDate(HttpParams.getUid(), today)) {
            stored = task.id == 307 ? task : stored;
        }
        // Done means the stored progress equals the stored goal.
        assertEquals("the stored preview task is done", stored.goal, stored.progress);
        // Tapping a word in the strip goes back to its card.
        AppStart.tap(words.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.word_indicator_text));
        // Tapping strip item 2 must move the pager back to index 2.
        AppStart.settle(500);
        assertEquals(2, pager.getCurrentItem());
        // Coming back to the last card counts today's ten previewed words only once.
        pager.setCurrentItem(9);
        AppStart.settle(100);
        assertEquals(previewed + 10, ForeignersApp.currentUser.last_course.preview_today);
    }
}
