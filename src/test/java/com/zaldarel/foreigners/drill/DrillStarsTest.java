package com.zaldarel.foreigners.drill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.DictionaryUnit;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.SelectUnitActivity;
import com.zaldarel.foreigners.module.learn.exercise.SelectWordActivity;
import com.zaldarel.foreigners.module.learn.exercise.SpecialExercisesActivity;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.net.resp.DictionaryUnitListRespData;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.review.ReviewJobsTest;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8: a drill run to its end puts the unit's stars for that drill on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DrillStarsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void finishedDrillReportsItsUnitStars() throws Exception {
        // The downloader's service runs in its own process on a device; Robolectric can't bind it.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(
                RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class));
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1", Arrays.asList("w101", "w102", "w103"));
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        Activity main = ReviewJobsTest.reach(app, MainActivity.class);
        AppStart.settle(4000);
        main.findViewById(R.id.tab_exercise_layout).performClick();
        AppStart.settle(3000); // a click waits for the bundled word import to finish
        Activity drills = ReviewJobsTest.reach(app, SpecialExercisesActivity.class);
        drills.findViewById(R.id.word_select_explain_layout).performClick();
        Activity units = ReviewJobsTest.reach(app, SelectUnitActivity.class);
        AppStart.settle(1500);
        RecyclerView list = units.findViewById(R.id.recycler_view_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unit_item_layout).performClick();
        Activity words = ReviewJobsTest.reach(app, SelectWordActivity.class);
        AppStart.settle(1500);
        words.findViewById(R.id.start_exercise).performClick();
        Activity exercise = ReviewJobsTest.reach(app, ExerciseActivity.class);
        AppStart.settle(1500);

        // Every word is answered right, with the answer its page reports.
        Fragment host = ((FragmentActivity) exercise).getSupportFragmentManager().getFragments().get(0);
        WordTable last = null;
        int asked = 0;
        for (int wait = 0; wait < 1000 && !exercise.isFinishing(); wait++) {
            AppStart.settle(20);
            BaseTypeFragment q = null;
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                q = f instanceof BaseTypeFragment && !f.isHidden() && f.getView() != null ? (BaseTypeFragment) f : q;
            }
            if (q == null || q.word == null || q.word == last) {
                continue;
            }
            last = q.word;
            asked++;
            q.listener.recordAnswer(true, 0);
        }
        assertTrue(exercise.isFinishing());
        AppStart.report("answered " + asked + " words");

        List<DictionaryUnitListRespData> server = new ArrayList<>();
        ForeignersApiService.INSTANCE.dictionaryUnitSummaryList("b1", 10).subscribe(server::add);
        for (int wait = 0; wait < 100 && server.isEmpty(); wait++) {
            AppStart.settle(20);
        }
        List<DictionaryUnit> drilled = server.get(0).list;
        assertEquals("all right: three stars for the meaning drill of unit 1", 3, drilled.get(0).star);
        assertEquals(0, drilled.get(1).star);
    }
}
