/*
 * Opens the kids course from Home, follows a free lesson from its curriculum list to the lesson
 * screen, and checks the HTML the lesson loads into its WebView. It then calls the page's
 * curriculum bridge method end by reflection, as the page's script would. Finally it hands the
 * lesson's result code back to the list by hand and checks that the lesson's status text changes.
 */
package com.zaldarel.foreigners.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.Curriculum;
import com.zaldarel.foreigners.rewards.HomeEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The kids course (Home's pendant 6): a lesson shows its page, and only the page's end marks it done. */
@RunWith(RobolectricTestRunner.class)
public class KidsLessonTest {
    /**
     * Started once for the class, before Home is entered.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void aFreeLessonShowsItsPageAndIsDoneAtItsEnd() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        Activity kids = PendantCoursesTest.open(app, main, 6, "KidsCourseActivity");
        AppStart.settle(1000);
        AppStart.tap(kids.findViewById(R.id.try_play_1));
        Activity list = Device.followTo(app, "CurriculumListActivity");
        RecyclerView lessons = PendantCoursesTest.filled(list, R.id.recycler_view_list);
        // Picks the first lesson whose Curriculum tag has charge false. Its status text sits in
        // the same parent row and is kept to be read again after the lesson ends.
        View free = SpeakingCourseTest.find(lessons, t -> t instanceof Curriculum && !((Curriculum) t).charge);
        TextView state = ((View) free.getParent()).findViewById(R.id.complete);
        assertEquals("未完成", state.getText().toString());
        AppStart.tap(free);
        AppStart.settle(200);
        Activity lesson = Device.followTo(app, "ChildrenCourseDetailActivity");
        AppStart.settle(1000);

        assertEquals("Lesson 1", ((TextView) lesson.findViewById(R.id.title_view_center)).getText().toString());
        WebView page = lesson.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the page's
        // HTML can be read without rendering it.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        AppStart.report("lesson page: " + html);
        assertTrue("the lesson's words show", html.contains("apple") && html.contains("curriculum.end()"));
        // RESULT_CANCELED is the result an activity has before setResult is called, so opening the
        // lesson alone sets no result.
        assertEquals("opened, the lesson is not done", Activity.RESULT_CANCELED, shadowOf(lesson).getResultCode());

        // The page's last button calls the app's "curriculum" bridge, as the page's script does.
        Object bridge = shadowOf(page).getJavascriptInterface("curriculum");
        // getMethod finds only public methods. setAccessible still lets invoke go through when the
        // bridge's own class is not public.
        Method end = bridge.getClass().getMethod("end");
        end.setAccessible(true);
        end.invoke(bridge);
        AppStart.settle(1000);
        // After end runs, the lesson's result code is 2, and that code is then handed to the list.
        assertEquals("its end reports it done", 2, shadowOf(lesson).getResultCode());
        lesson.finish();
        // Robolectric does not route a finished activity's result to its caller. receiveResult
        // passes the lesson's intent and code to the list, as onActivityResult would get them.
        shadowOf(list).receiveResult(lesson.getIntent(), shadowOf(lesson).getResultCode(), null);
        AppStart.settle(300);
        assertEquals("the list marks it", "已完成", state.getText().toString());
    }
}
