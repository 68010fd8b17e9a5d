package com.zaldarel.foreigners.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.data.bean.CourseChapter;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: the Speaking tab, a free course's chapter video and exercise, a role-play scene. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingCourseTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Scrolls the list through and returns the first item view whose tag the filter takes. */
    static View find(RecyclerView list, java.util.function.Predicate<Object> filter) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.settle(60);
            for (int c = 0; c < list.getChildCount(); c++) {
                View found = tagged(list.getChildAt(c), filter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View tagged(View v, java.util.function.Predicate<Object> filter) {
        if (v.getTag() != null && filter.test(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tagged(((ViewGroup) v).getChildAt(i), filter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void speakingTabGatesVipChaptersAndOpensAFreeScene() throws Exception {
        Device.prepare();
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(3000);
        main.findViewById(R.id.readTag_layout).performClick();
        AppStart.settle(500);
        RecyclerView list = main.findViewById(R.id.recommend_course_recycler_view);
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 5; i++) {
            AppStart.settle(200);
        }
        assertEquals(View.VISIBLE, list.getVisibility());

        View locked = find(list, t -> t instanceof CourseChapter && ((CourseChapter) t).position == 2);
        assertNotNull("the second VIP chapter is listed", locked);
        locked.performClick();
        AppStart.settle(300);
        assertNotNull("a VIP chapter asks for VIP", AppStart.dialog());
        assertEquals("BuyVipDialog2", AppStart.dialog().getClass().getSimpleName());
        AppStart.dialog().dismiss();

        View free = find(list, t -> t instanceof CourseChapter && ((CourseChapter) t).charge == 0);
        free.performClick();
        Activity preload = app.follow();
        assertEquals("SceneCoursePreloadActivity", preload.getClass().getSimpleName());
        AppStart.settle(3000);
        RecyclerView lines = preload.findViewById(R.id.dialogue_recycler_view);
        assertEquals("the scene's dialogue lines show", 4, lines.getAdapter().getItemCount());
        preload.findViewById(R.id.preload_progress_bar).performClick();
        Activity scene = Device.followTo(app, "SceneCourseActivity");
        assertNotNull("the start bar opens the role-play", scene);
    }
}
