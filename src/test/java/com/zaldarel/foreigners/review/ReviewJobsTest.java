/*
 * Runs a full review of yesterday's ten-word lesson from a cold launch and checks the order in
 * which questions came and the saved result. The test reaches the plan screen through the widget
 * intent, taps the start label and then polls the exercise host's child fragments. It answers each
 * new visible question once, by its kind: puzzles by pairing items with the same tag, the first
 * spelling question through the letter guide, and all others through answer(). The static helpers
 * reach and answer are also called from QuitReviewTest. Afterwards the plan is resumed by hand,
 * and the local and server records must both hold group "1,".
 */
package com.zaldarel.foreigners.review;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.graphics.Rect;
import com.zaldarel.foreigners.module.learn.exercise.TypeSpellFragment;
import com.zaldarel.foreigners.widget.KeyboardViewNew;
import java.util.HashSet;
import java.util.Set;
import com.zaldarel.foreigners.drill.DrillOptionsAndReadingTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.exercise.TypeSupperzzleFragment;
import com.zaldarel.foreigners.module.learn.exercise.TypeAuditionFragment;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.EbbinghausRespData;
import com.zaldarel.foreigners.widget.SupperzzleItemViewNew;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.exercise.PlanActivity;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Review due words, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReviewJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class and stopped again in stopServer after its last test.
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Follows the screens the app opens (a guide may come first) until one of the given type. */
    public static Activity reach(AppStart app, Class<?> type) throws Exception {
        // Each follow() returns the next opened activity; screens of other types are passed over,
        // and a null return ends the loop with an AssertionError naming the type wanted.
        for (Activity next = app.follow(); next != null; next = app.follow()) {
            if (type.isInstance(next)) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " did not open");
    }

    @Test
    public void yesterdaysLessonIsReviewed() throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        Device.prepare();
        // Ten words of book "b1"; the exercise parameters must list all ten, with w101 first.
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1",
                Arrays.asList("w101", "w102", "w103", "w104", "w105", "w106", "w107", "w108", "w109", "w110"));
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(4000);
        // The home-screen widget's review button.
        ForeignersApp.appContext.startActivity(new Intent(ForeignersApp.appContext, MainActivity.class)
                .putExtra("main_start_action", "MAIN_START_TYPE_EXERCISE").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        reach(app, MainActivity.class).onWindowFocusChanged(true);
        Activity plan = reach(app, PlanActivity.class);
        AppStart.settle(3000);
        TextView start = (TextView) DrillOptionsAndReadingTest.shown(plan.getWindow().getDecorView(), R.id.start_exercise);
        assertEquals("yesterday's group 1 is due", "开始复习List1", start.getText().toString());
        AppStart.tap(start);
        AppStart.settle(1500);
        Activity exercise = reach(app, ExerciseActivity.class);
        AppStart.settle(1500);
        // The exercise's words arrive in the intent's Serializable extra under EXERCISE_PARAM_KEY.
        ExerciseParam param = (ExerciseParam) exercise.getIntent().getSerializableExtra("EXERCISE_PARAM_KEY");
        assertEquals(10, param.exerciseWordList.size());
        assertEquals("w101", param.exerciseWordList.get(0).word_id);

        // The user answers each question: the puzzle by tapping every word and its meaning, the
        // others on their pages. The first word asked alone is missed once.
        Fragment host = ((FragmentActivity) exercise).getSupportFragmentManager().getFragments().get(0);
        // asked holds the word id of each non-puzzle question in order, choices keeps the first
        // choice question's option texts, last keeps the word just handled so one question is not
        // answered twice while its page stays up, and guided records that the spelling guide has
        // been used.
        List<String> asked = new ArrayList<>();
        Set<String> choices = new HashSet<>();
        WordTable last = null;
        boolean guided = false;
        // At most 1000 rounds of 20 ms settling, about 20 s, or until the exercise finishes.
        for (int wait = 0; wait < 1000 && !exercise.isFinishing(); wait++) {
            AppStart.settle(20);
            BaseTypeFragment q = null;
            // Each match overwrites q, so the last visible BaseTypeFragment with a view wins.
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                q = f instanceof BaseTypeFragment && !f.isHidden() && f.getView() != null ? (BaseTypeFragment) f : q;
            }
            // Skips rounds with no question yet, or with the same WordTable object (compared by
            // reference) as the last one handled.
            if (q == null || q.word == null || q.word == last) {
                continue;
            }
            last = q.word;
            if (q instanceof TypeSupperzzleFragment) {
                // Both loops collect the page's items anew and compare tag objects by reference;
                // items whose tag is null are never tapped.
                for (View item : items(q.getView(), new ArrayList<View>())) {
                    for (View pair : items(q.getView(), new ArrayList<View>())) {
                        if (item != pair && item.getTag() != null && item.getTag() == pair.getTag()) {
                            AppStart.tap(item);
                            AppStart.tap(pair);
                        }
                    }
                }
                // Puzzle words are not added to asked, so the count of 11 below covers only the
                // other questions.
                continue;
            }
            asked.add(last.word_id);
            // Only the first TypeSpellFragment goes through the guide; later spelling questions go
            // to answer().
            if (q instanceof TypeSpellFragment && !guided) {
                guided = true;
                // The first spelling question: the letter guide rings the key of each next letter,
                // the user taps the ring, and the guide is gone once the word is spelled.
                View ring = ReflectionHelpers.getField(host, "guideCircle");
                for (int w = 0; w < 250 && !ring.isShown(); w++) {
                    AppStart.settle(20);
                }
                AppStart.settle(500);
                KeyboardViewNew keys = ReflectionHelpers.getField(q, "keyboardView");
                // For each letter of the word's name, the ring's visible rectangle must contain
                // the centre of that letter's key before the ring itself is tapped.
                for (char letter : last.name.toCharArray()) {
                    Rect key = new Rect();
                    Rect seen = new Rect();
                    keys.getKeyView(String.valueOf(letter)).getGlobalVisibleRect(key);
                    ring.getGlobalVisibleRect(seen);
                    assertTrue("the guide rings the key " + letter, seen.contains(key.centerX(), key.centerY()));
                    AppStart.tap(ring);
                    AppStart.settle(300);
                }
                // Once the last letter is spelled, the ring must be hidden.
                assertFalse(ring.isShown());
                continue;
            }
            // options returns an empty set for a question without choices, so choices stays empty
            // until a choice question comes, and is filled only once.
            if (choices.isEmpty()) {
                choices.addAll(options(q.getView()));
            }
            // miss is true only while asked holds one id, that is, for the first non-puzzle
            // question.
            answer(q, asked.size() == 1);
        }
        // Worked order: w101 is asked at index 0, three other words take indexes 1 to 3, and w101
        // comes back at index 4; the ten words plus that one repeat make 11.
        assertEquals("the missed word comes back after three others", "w101", asked.get(4));
        assertEquals(11, asked.size());
        AppStart.report("review options " + choices);
        // The set removes duplicates, so 3 means three different texts: the answer plus two wrong
        // options, none of them empty.
        assertEquals("a choice question shows the answer and two filled wrong options", 3, choices.size());
        assertFalse(choices.contains(""));
        // Back on the plan screen, which the finished exercise uncovers.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(plan);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(plan);
        // The same pause, resume and onPostResume sequence as in QuitReviewTest, so the plan
        // rereads the finished day.
        ReflectionHelpers.callInstanceMethod(plan, "onPostResume");
        AppStart.settle(3000);
        assertEquals("the plan's day is done", "完成", start.getText().toString());
        EbbinghausRecordTable record = EbbinghausRecordDao.queryLatestRecord();
        // "1," records group 1 as completed, written as a comma-ended list.
        assertEquals("1,", record.complete_group_num);
        List<EbbinghausRespData> server = new ArrayList<>();
        ForeignersApiService.INSTANCE.getEbbinghaus("b1").subscribe(server::add);
        for (int wait = 0; wait < 100 && server.isEmpty(); wait++) {
            AppStart.settle(20);
        }
        List<EbbinghausRecordTable> kept = server.get(0).list;
        assertEquals("the server keeps the done group", "1,", kept.get(kept.size() - 1).complete_group_num);
        // The same study_time on the device and the server ties the server's entry to the local
        // record.
        assertEquals(record.study_time, kept.get(kept.size() - 1).study_time);
    }

    /**
     * Answers a question on its page as a user does: the option that holds the word or its meaning, the word's
     * letters on the keyboard, or 记得 for a word heard; a miss (a choice question's) first picks a wrong option.
     */
    public static void answer(BaseTypeFragment q, boolean miss) {
        // The page is read first, then 800 ms of settling give the question time to lay out before
        // it is answered.
        View page = q.getView();
        AppStart.settle(800);
        if (q instanceof TypeSpellFragment) {
            KeyboardViewNew keys = ReflectionHelpers.getField(q, "keyboardView");
            // Each letter of the word's name is tapped on the question's own keyboard, in order.
            for (char letter : q.word.name.toCharArray()) {
                AppStart.tap(keys.getKeyView(String.valueOf(letter)));
            }
        } else if (q instanceof TypeAuditionFragment) {
            // A listening question is answered with its 记得 ("remember") button.
            AppStart.tap(DrillOptionsAndReadingTest.shown(page, R.id.remember));
        } else {
            // Called for its wait only: it settles until the first option's text is filled.
            options(page);
            int[] items = {R.id.ll_test_select_item_1, R.id.ll_test_select_item_2, R.id.ll_test_select_item_3};
            int[] texts = {R.id.tv_test_select_item_1, R.id.tv_test_select_item_2, R.id.tv_test_select_item_3};
            // Worked passes: with miss, pass 0 taps the first option whose text matches neither
            // the word's name nor its graded translation, then pass 1 taps the matching option.
            // Without miss, only pass 1 runs. Comparing the match with (pass == 1) picks which
            // kind of option each pass wants.
            for (int pass = miss ? 0 : 1; pass < 2; pass++) {
                for (int i = 0; i < 3; i++) {
                    String text = ((TextView) DrillOptionsAndReadingTest.shown(page, texts[i])).getText().toString();
                    if ((text.equals(q.word.name) || text.equals(q.word.getGradeTranslationStr())) == (pass == 1)) {
                        AppStart.tap(DrillOptionsAndReadingTest.shown(page, items[i]));
                        // Settling 1 s after each tap, then break, so each pass taps at most one
                        // option.
                        AppStart.settle(1000);
                        break;
                    }
                }
            }
        }
    }

    /** A choice question's option texts, once filled; none for a question of another kind. */
    private static Set<String> options(View page) {
        int[] ids = {R.id.tv_test_select_item_1, R.id.tv_test_select_item_2, R.id.tv_test_select_item_3};
        // Waits up to 50 rounds of 20 ms while the first option is shown but empty; when it is not
        // shown at all, the loop ends at once and the set comes back empty.
        for (int wait = 0; wait < 50 && DrillOptionsAndReadingTest.shown(page, ids[0]) != null
                && ((TextView) DrillOptionsAndReadingTest.shown(page, ids[0])).getText().length() == 0; wait++) {
            AppStart.settle(20);
        }
        Set<String> texts = new HashSet<>();
        for (int id : ids) {
            View option = DrillOptionsAndReadingTest.shown(page, id);
            if (option != null) {
                texts.add(((TextView) option).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Collects every SupperzzleItemViewNew under v, depth-first in child order, into found and
     * returns that same list.
     */
    private static List<View> items(View v, List<View> found) {
        if (v instanceof SupperzzleItemViewNew) {
            found.add(v);
        }
        // The ViewGroup check sits in the loop condition, so a leaf view runs zero rounds.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            items(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }
}
