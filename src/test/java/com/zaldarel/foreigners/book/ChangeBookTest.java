package com.zaldarel.foreigners.book;

import static com.zaldarel.foreigners.onboarding.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.onboarding.Taps;
import com.zaldarel.foreigners.rewards.HomeEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J4: from Home's book card, switch to another book from the catalogue, then reset its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChangeBookTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void switchBookFromTheCatalogueThenResetIt() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        assertEquals("b1", ForeignersApp.currentUser.last_course.course_id);
        // Progress this account made in the other book earlier, on its third round.
        Taps.await(ForeignersApiService.INSTANCE.reportProcess("b2", "w205", "3"));

        tap(main.findViewById(R.id.course_progress_view));
        tap(AppStart.dialog().findViewById(R.id.course_item));
        Activity catalogue = app.followTo("DictionaryListActivity");
        AppStart.settle(1500);
        tap(Taps.withTag(catalogue.getWindow().getDecorView(),
                tag -> tag instanceof CourseTable && "b2".equals(((CourseTable) tag).course_id)));
        Activity book = app.followTo("ChangeCourseActivity");
        AppStart.settle(1000);
        tap(book.findViewById(R.id.bottom_btn));
        AppStart.settle(2500);
        assertEquals("MainActivity", app.follow().getClass().getSimpleName());
        assertEquals("b2", ForeignersApp.currentUser.last_course.course_id);
        assertEquals(3, ForeignersApp.currentUser.last_course.times);
        assertTrue(SectionDao.countSections("b2") > 0);
        assertEquals("b2", Taps.await(ForeignersApiService.INSTANCE.userInfo()).last_course.course_id);

        // "重学本书" asks first, then the book starts over here and on the server.
        tap(main.findViewById(R.id.course_progress_view));
        tap(AppStart.dialog().findViewById(R.id.course_clear));
        tap(AppStart.dialog().findViewById(R.id.clear_btn));
        AppStart.settle(1500);
        assertEquals(1, ForeignersApp.currentUser.last_course.times);
        assertEquals("0", Taps.await(ForeignersApiService.INSTANCE.userProcess("b2")).word_id);
    }
}
