/*
 * Launches the app twice to take a first-time user through the profession questions, the book
 * list's recommendation and that book's screen to Home. The first launch only checks that the
 * start reaches GuideActivity. The second reaches ProfessionalActivity, taps fixed choices on its
 * three pages, and follows each new activity through AppStart. The end checks the current user's
 * profession and last course, that sections for that course are stored locally, and that the
 * server's user info, read through Taps.await, names the same course.
 */
package com.zaldarel.foreigners.onboarding;

import static com.zaldarel.foreigners.onboarding.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A new user answers the profession questions, takes the recommended book and lands on Home
 * with that book's lessons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OnboardingTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void questionsLeadToTheRecommendedBookOnHome() throws Exception {
        // Stored before the first launch so that both starts see the privacy rights as granted.
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        // The first started activity is followed and given 2 s before the next started activity
        // must be the guide.
        app.follow();
        AppStart.settle(2000);
        assertEquals("GuideActivity", app.follow().getClass().getSimpleName());

        // The next start finds a user who has not answered the questions yet.
        app.launch();
        AppStart.settle(600);
        app.follow();
        AppStart.settle(2000);
        Activity questions = app.follow();
        assertEquals("ProfessionalActivity", questions.getClass().getSimpleName());
        // The fragment list is read once, and pages 0-2 are taken in question order; each page's
        // view is looked up only after the pager has moved to it.
        List<Fragment> pages = ((FragmentActivity) questions).getSupportFragmentManager().getFragments();
        // The choice tapped here is profession_3, and the end expects the user's profession to be
        // 3.
        tap(pages.get(0).getView().findViewById(R.id.profession_3));
        tap(questions.findViewById(R.id.btn_continue));
        AppStart.frames(questions); // the pager slides to the next question
        tap(pages.get(1).getView().findViewById(R.id.reason_2));
        tap(questions.findViewById(R.id.btn_continue));
        AppStart.frames(questions);
        tap(pages.get(2).getView().findViewById(R.id.reason_2));
        tap(questions.findViewById(R.id.btn_continue));
        // The last continue gets a full second because it leaves for the book list instead of
        // sliding the pager.
        AppStart.settle(1000);

        Activity books = app.follow();
        assertEquals("DictionaryListActivity", books.getClass().getSimpleName());
        assertEquals("《常用动词》", ((TextView) books.findViewById(R.id.recommend_course_name)).getText().toString());
        // The recommendation card slides up from below the window after 3.5 s; the user taps it then.
        AppStart.settle(4000);
        tap(books.findViewById(R.id.select_recommend));
        Activity book = app.follow();
        AppStart.settle(2000);
        // The book screen gets 2 s to load before its bottom button is tapped, then 3 s more
        // before Home is followed.
        tap(book.findViewById(R.id.bottom_btn));
        AppStart.settle(3000);

        assertEquals("MainActivity", app.follow().getClass().getSimpleName());
        // The profession, the last course and the stored section count all follow from the choices
        // made above.
        assertEquals(3, ForeignersApp.currentUser.profession);
        assertEquals("b2", ForeignersApp.currentUser.last_course.course_id);
        assertTrue("the book's lessons are stored", SectionDao.countSections("b2") > 0);
        // Taps.await polls up to 200 rounds of 50 ms for the request's first value, so this checks
        // that the server kept the course, not just the local user.
        assertEquals("b2", Taps.await(ForeignersApiService.INSTANCE.userInfo()).last_course.course_id);
    }
}
