/*
 * Two Robolectric tests run on a fixed screen size, with StandIn started before the class. Both
 * use unitWords, which repeats DrillJobsTest's route to a unit's word list for the drill button
 * whose id is passed in. The meaning test waits for three option texts, answers each question page
 * as it appears until the exercise finishes, then asks the API service for b1's unit summaries and
 * checks the stars. The reading test starts the read-aloud drill, taps the scoring control and
 * polls until its label returns. It then checks the failure text and that StandIn's server
 * received new licence requests.
 */
package com.zaldarel.foreigners.drill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.SelectUnitActivity;
import com.zaldarel.foreigners.module.learn.exercise.SelectWordActivity;
import com.zaldarel.foreigners.module.learn.exercise.SpecialExercisesActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.review.ReviewJobsTest;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.zaldarel.foreigners.data.bean.DictionaryUnit;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryUnitListRespData;
import java.util.ArrayList;
import java.util.List;

/** The meaning drill (10) shows three filled options and, all answered right, reports its unit's stars; the read-aloud drill (15) lists a unit's words and reads one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DrillOptionsAndReadingTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets its own AppStart.
     */
    private final AppStart app = new AppStart();

    /** Home's Exercise button, the drill, the book's first unit: its word list. */
    private Activity unitWords(int drill) throws Exception {
        // The downloader's separate-process service is declared unbindable under Robolectric, as
        // in WordSearchTest.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(
                RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class));
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1", Arrays.asList("w101", "w102", "w103"));
        Activity main = DrillJobsTest.home(app);
        AppStart.tap(main.findViewById(R.id.tab_exercise_layout));
        AppStart.settle(3000);
        Activity drills = ReviewJobsTest.reach(app, SpecialExercisesActivity.class);
        // drill is a view id on the drills screen: the tests pass word_select_explain_layout for
        // the meaning drill and pronounce_layout for read-aloud.
        AppStart.tap(drills.findViewById(drill));
        Activity units = ReviewJobsTest.reach(app, SelectUnitActivity.class);
        AppStart.settle(1500);
        RecyclerView list = units.findViewById(R.id.recycler_view_list);
        AppStart.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unit_item_layout));
        Activity words = ReviewJobsTest.reach(app, SelectWordActivity.class);
        AppStart.settle(1500);
        return words;
    }

    @Test
    public void meaningDrillShowsThreeFilledOptionsAndReportsItsUnitStars() throws Exception {
        Activity words = unitWords(R.id.word_select_explain_layout);
        AppStart.tap(words.findViewById(R.id.start_exercise));
        AppStart.settle(300);
        Activity exercise = ReviewJobsTest.reach(app, ExerciseActivity.class);
        TextView[] options = new TextView[3];
        int[] ids = {R.id.tv_test_select_item_1, R.id.tv_test_select_item_2, R.id.tv_test_select_item_3};
        // Polls up to 100 rounds of settle(50) until the first option has text. Only option 0 is
        // tested, so the empty-text check below covers the other two.
        for (int wait = 0; wait < 100 && (options[0] == null || options[0].getText().length() == 0); wait++) {
            AppStart.settle(50);
            for (int i = 0; i < 3; i++) {
                // The options are looked up again each round, because shown returns only on-screen
                // views and null when none matches. If nothing appears in 100 rounds, options[0]
                // stays null and the text loop below throws.
                options[i] = (TextView) shown(exercise.getWindow().getDecorView(), ids[i]);
            }
        }
        Set<String> texts = new HashSet<>();
        for (TextView option : options) {
            texts.add(option.getText().toString());
        }
        AppStart.report("drill 10 options " + texts);
        // A set of size 3 means all three texts differ; an empty option would put "" in the set
        // and fail the next assertion.
        assertEquals(3, texts.size());
        assertFalse(texts.contains(""));

        // Every word is answered right, on its page.
        Fragment host = ((FragmentActivity) exercise).getSupportFragmentManager().getFragments().get(0);
        WordTable last = null;
        int asked = 0;
        // The loop runs until the exercise finishes itself, for at most 1000 rounds of settle(20).
        for (int wait = 0; wait < 1000 && !exercise.isFinishing(); wait++) {
            AppStart.settle(20);
            BaseTypeFragment q = null;
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                // q keeps the last child in the manager's list that is a visible BaseTypeFragment
                // with a view, or null if there is none.
                q = f instanceof BaseTypeFragment && !f.isHidden() && f.getView() != null ? (BaseTypeFragment) f : q;
            }
            // Rounds with no page yet, or with the same WordTable object as last time, are
            // skipped, so each question is answered once.
            if (q == null || q.word == null || q.word == last) {
                continue;
            }
            last = q.word;
            asked++;
            ReviewJobsTest.answer(q, false);
        }
        assertTrue(exercise.isFinishing());
        AppStart.report("answered " + asked + " words");

        List<DictionaryUnitListRespData> server = new ArrayList<>();
        // Reads the unit summaries through the app's own API service for book b1 and drill 10;
        // subscribe adds each result to server.
        ForeignersApiService.INSTANCE.dictionaryUnitSummaryList("b1", 10).subscribe(server::add);
        // The result may arrive later, so the loop waits up to 100 rounds of settle(20); if
        // nothing arrives, get(0) below throws.
        for (int wait = 0; wait < 100 && server.isEmpty(); wait++) {
            AppStart.settle(20);
        }
        List<DictionaryUnit> drilled = server.get(0).list;
        assertEquals("all right: three stars for the meaning drill of unit 1", 3, drilled.get(0).star);
        // The second unit was not drilled, so it has no stars.
        assertEquals(0, drilled.get(1).star);
    }

    @Test
    public void readAloudDrillListsTheUnitsWordsAndReadsOneToTheLicenceRefusal() throws Exception {
        // Recording permission is granted before the drill opens, since reading aloud records
        // audio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity words = unitWords(R.id.pronounce_layout);
        RecyclerView list = words.findViewById(R.id.recycler_view_list);
        assertEquals("the unit's 10 words", 10, list.getAdapter().getItemCount());
        AppStart.tap(words.findViewById(R.id.start_exercise));
        AppStart.settle(300);
        Activity reading = ReviewJobsTest.reach(app, ReadingActivity.class);
        AppStart.settle(1000);
        ViewGroup score = reading.findViewById(R.id.reading_score_view);
        // The count is taken before the tap, so the check at the end sees only requests made after
        // it.
        int before = StandIn.server().licenceRequests.size();
        AppStart.tap(score.getChildAt(1));
        // Polls up to 250 rounds of settle(20) until child 1 shows its idle label again.
        // contentEquals compares directly against the view's CharSequence.
        for (int i = 0; i < 250 && !"跟读".contentEquals(((TextView) score.getChildAt(1)).getText()); i++) {
            AppStart.settle(20);
        }
        // Child 2 then holds the message shown when scoring fails.
        assertEquals("评分失败，请重试", ((TextView) score.getChildAt(2)).getText().toString());
        assertTrue(StandIn.server().licenceRequests.size() > before);
    }

    /** The first view with this id that is on screen. */
    public static View shown(View v, int id) {
        // A view that is not VISIBLE (INVISIBLE or GONE) ends the search of its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        // The search goes depth first in child order: the first visible match wins, and null means
        // there is none.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
