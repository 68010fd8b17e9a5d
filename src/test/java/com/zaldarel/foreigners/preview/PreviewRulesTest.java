/*
 * Checks which words the preview takes and what its finished task does. With a 20-word daily plan
 * and three words learned yesterday, the lesson task covers lessons 1-2. The preview then receives
 * the next lesson's ids, w121 to w124, as one comma-terminated string. After the last card and
 * closing, the row's button first pays 20 gems and then reopens the preview.
 * PreviewJobTest.planRow opens the plan, and StudyPlanManager finishes the lesson task.
 */
package com.zaldarel.foreigners.preview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.table.PlanTask;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.preview.PreviewActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.review.ReviewJobsTest;
import com.zaldarel.foreigners.rewards.HomeEntry;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The rules the preview rests on: which words it takes, and what a finished preview task does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PreviewRulesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void previewTakesTheLessonAfterThePlanAndStaysOpenOnceDone() throws Exception {
        // A 20-word day plan: today is lessons 1-2, the preview is lesson 3, the book's last 4 words.
        PreferenceUtil.put(ForeignersApp.appContext, "PLAN_PARAM_1", "20词");
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1", Arrays.asList("w101", "w102", "w103"));
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        ((Activity) PreviewJobTest.planRow(app, main, 301).getContext()).finish();
        PlanTask lesson = StudyPlanManager.getInstance().findTodayTask(301);
        // The task's name carries both the word count and the lesson range that the count covers.
        assertEquals("学习 20 词(Lesson1-2)", lesson.name);
        // Advancing by the task's own goal completes the lesson task in one call, which unlocks
        // the preview row.
        StudyPlanManager.getInstance().advanceTodayTask(301, lesson.goal);
        View row = PreviewJobTest.planRow(app, main, 307);
        assertEquals("预习明日 20 词", ((TextView) row.findViewById(R.id.task_name)).getText().toString());
        AppStart.tap(row.findViewById(R.id.btn));
        AppStart.settle(500);
        Activity preview = ReviewJobsTest.reach(app, PreviewActivity.class);
        // Each id is followed by a comma, the last one included: four ids for four cards.
        assertEquals("w121,w122,w123,w124,", preview.getIntent().getStringExtra("word_ids"));
        AppStart.settle(1500);
        ViewPager2 pager = preview.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getItemCount());
        // Index 3 is the last of the four cards; reaching it completes the task before the close
        // button finishes the screen.
        pager.setCurrentItem(3);
        AppStart.settle(300);
        AppStart.tap(preview.findViewById(R.id.close));
        assertEquals(true, preview.isFinishing());

        // The done task pays its gems once; after that its button opens the preview again.
        row = PreviewJobTest.planRow(app, main, 307);
        // A new plan screen is opened so the row shows the finished task's claim label.
        StrokeGradientTextView button = row.findViewById(R.id.btn);
        assertEquals("领取", button.getContent());
        // Gems are read before the claim so the check is an increase of exactly 20; after the
        // claim the same button changes label and opens PreviewActivity again.
        int gems = PropertyManager.getInstance().getGemCount();
        AppStart.tap(button);
        AppStart.settle(2000);
        assertEquals(gems + 20, PropertyManager.getInstance().getGemCount());
        assertEquals("前往", button.getContent());
        AppStart.tap(button);
        AppStart.settle(500);
        assertEquals(PreviewActivity.class, ReviewJobsTest.reach(app, PreviewActivity.class).getClass());
    }
}
