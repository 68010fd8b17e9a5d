package com.zaldarel.foreigners.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.drill.DrillOptionsAndReadingTest;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.PlanActivity;
import com.zaldarel.foreigners.module.learn.exercise.TypeSupperzzleFragment;
import com.zaldarel.foreigners.widget.SupperzzleItemViewNew;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

/** J7: the review's choice questions show the answer and two filled wrong options. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReviewOptionsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void reviewChoiceQuestionsShowThreeFilledOptions() throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        Device.prepare();
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1",
                Arrays.asList("w101", "w102", "w103", "w104", "w105", "w106", "w107", "w108", "w109", "w110"));
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        app.follow();
        AppStart.settle(4000);
        ForeignersApp.appContext.startActivity(new Intent(ForeignersApp.appContext, MainActivity.class)
                .putExtra("main_start_action", "MAIN_START_TYPE_EXERCISE").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ReviewJobsTest.reach(app, MainActivity.class).onWindowFocusChanged(true);
        Activity plan = ReviewJobsTest.reach(app, PlanActivity.class);
        AppStart.settle(3000);
        plan.findViewById(R.id.start_exercise).performClick();
        AppStart.settle(1500);
        Activity exercise = ReviewJobsTest.reach(app, ExerciseActivity.class);
        AppStart.settle(1500);

        // Questions are answered until a choice question shows its options.
        Fragment host = ((FragmentActivity) exercise).getSupportFragmentManager().getFragments().get(0);
        int[] ids = {R.id.tv_test_select_item_1, R.id.tv_test_select_item_2, R.id.tv_test_select_item_3};
        WordTable last = null;
        for (int wait = 0; wait < 1000 && !exercise.isFinishing(); wait++) {
            AppStart.settle(20);
            TextView first = (TextView) DrillOptionsAndReadingTest.shown(exercise.getWindow().getDecorView(), ids[0]);
            if (first != null && first.getText().length() > 0) {
                Set<String> texts = new HashSet<>();
                for (int id : ids) {
                    texts.add(((TextView) DrillOptionsAndReadingTest.shown(exercise.getWindow().getDecorView(), id)).getText().toString());
                }
                AppStart.report("review options " + texts);
                assertEquals(3, texts.size());
                assertFalse(texts.contains(""));
                return;
            }
            BaseTypeFragment q = null;
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                q = f instanceof BaseTypeFragment && !f.isHidden() && f.getView() != null ? (BaseTypeFragment) f : q;
            }
            if (q != null && q.word != null && q.word != last) {
                last = q.word;
                AppStart.report("question " + q.getClass().getSimpleName());
                if (q instanceof TypeSupperzzleFragment) { // the puzzle: each word tapped with its meaning
                    for (View item : items(q.getView(), new ArrayList<View>())) {
                        for (View pair : items(q.getView(), new ArrayList<View>())) {
                            if (item != pair && item.getTag() != null && item.getTag() == pair.getTag()) {
                                item.performClick();
                                pair.performClick();
                            }
                        }
                    }
                } else {
                    q.listener.recordAnswer(true, 0);
                }
            }
        }
        throw new AssertionError("no choice question came");
    }

    private static List<View> items(View v, List<View> found) {
        if (v instanceof SupperzzleItemViewNew) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            items(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }
}
