/*
 * Drives the Speaking tab through Robolectric to check which numbered paid scenes and chapters
 * open without a VIP offer. The single test reuses SpeakingCourseTest's helpers to load the tab
 * and to find tagged rows. It taps a scene as a new user, then sets the user to VIP through both
 * ForeignersApp.currentUser and MembershipManager and taps again. Each opening is checked by
 * following the started activities to the named screen with Device.followTo.
 */
package com.zaldarel.foreigners.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.memebership.MembershipManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which paid chapters a free user and a VIP member may open. */
@RunWith(RobolectricTestRunner.class)
public class ChapterGateRulesTest {
    /**
     * Runs once before the class's test, so StandIn answers the app's requests from the first
     * launch on.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Scrolls the list until it finds a row whose tag is a CourseChapter at that position; returns
     * null when no row matches.
     */
    private static View paidScene(RecyclerView list, int position) {
        return SpeakingCourseTest.find(list, t -> t instanceof CourseChapter && ((CourseChapter) t).position == position);
    }

    @Test
    public void aFreeUserTriesOnePaidSceneAndAVipMemberOpensEveryPaidChapter() throws Exception {
        AppStart app = new AppStart();
        Activity main = SpeakingCourseTest.speakingTab(app);
        RecyclerView list = main.findViewById(R.id.recommend_course_recycler_view);
        // Paid scenes are numbered; a free user's level opens the first of them only.
        AppStart.tap(paidScene(list, 1));
        // Lets the app settle after the tap, so a VIP dialog would already be showing when it is
        // looked for.
        AppStart.settle(300);
        assertNull("no VIP offer", AppStart.dialog());
        assertNotNull(Device.followTo(app, "SceneCoursePreloadActivity"));

        // A VIP member (a paid state only a test sets) opens the second paid scene and the letter course's paid chapter.
        ForeignersApp.currentUser.vip = true;
        // This joins the flag set above. The level true/30000 is the same VIP case
        // MembershipRulesTest checks, where getSignBonus and getDailyVideoLimit both give -1.
        MembershipManager.getInstance().updateLevel(true, 30000);
        AppStart.tap(paidScene(list, 2));
        AppStart.settle(300);
        assertNull("no VIP offer", AppStart.dialog());
        assertNotNull(Device.followTo(app, "SceneCoursePreloadActivity"));
        // Brings the list back to its first item after paidScene scrolled it, then lets layout
        // settle before the letter course entry is tapped.
        list.scrollToPosition(0);
        AppStart.settle(100);
        AppStart.tap(main.findViewById(R.id.course_letter_layout));
        Activity detail = Device.followTo(app, "RecommendCourseDetailActivity");
        AppStart.settle(1500);
        // cover scrolls the detail list until a row's CourseChapter tag has id 204, the letter
        // course's paid chapter.
        AppStart.tap(SpeakingCourseTest.cover(detail.findViewById(R.id.recycler_view), "204"));
        Activity video = Device.followTo(app, "ChapterVideoActivity");
        // The chapter handed to the video screen under CHAPTER_KEY is checked by name, which
        // proves chapter 204 was opened and not some other chapter.
        assertEquals("M N O P", ((CourseChapter) video.getIntent().getSerializableExtra("CHAPTER_KEY")).name);
    }
}
