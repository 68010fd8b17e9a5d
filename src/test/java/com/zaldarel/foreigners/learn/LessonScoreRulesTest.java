package com.zaldarel.foreigners.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.SectionCompleteActivity;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.newtest.data.Difficulty;
import com.zaldarel.foreigners.module.main.TestAppendDialog;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.Predicate;

/**
 * The lesson test's score (LearnTestPresenter, pass mark 70, 40 in a new user's first lessons): a pass earns HP
 * and the pass or perfect result, a score under 20 fails at once, and a score between offers five more questions
 * for 500 gems.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LessonScoreRulesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void hostServices() {
        LessonStartTest.hostMedia();
    }

    /**
     * Opens lesson 1's test and answers each question as the rule says (the question screens' own checks are
     * TestQuestionRulesTest's); stops at the result screen's start or at a dialog.
     */
    private static FragmentActivity takeTest(FragmentActivity study, Predicate<BaseTypeFragment> right) {
        if (study == null) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class).putExtra("STUDY_SECTION_NUM_KEY", 1);
            study = Robolectric.buildActivity(StudyActivity.class, intent).setup().get();
            AppStart.settle(1500);
            ((StudyActivity) study).startTestPhase();
        }
        for (BaseTypeFragment q = LessonStartTest.nextQuestion(study, null); q != null && AppStart.dialog() == null; q = LessonStartTest.nextQuestion(study, q)) {
            q.listener.setAnswerVisible(right.test(q));
            AppStart.settle(200);
        }
        AppStart.settle(2500);
        return study;
    }

    /** The result screen the test opened, started as the app asked. */
    private static Activity result() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(SectionCompleteActivity.class.getName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity done = Robolectric.buildActivity(SectionCompleteActivity.class, next).setup().get();
        AppStart.settle(500);
        return done;
    }

    private static int icon(Activity done) {
        return shadowOf(done.findViewById(R.id.result_icon).getBackground()).getCreatedFromResId();
    }

    /** A user past the first-run lessons (experience steps 1 and 2 pass at 40). */
    private static void pastFirstRun() {
        PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", -1);
    }

    @Test
    public void aFullScorePassesWithTwoHpAndAScoreUnderTwentyFailsAtOnce() throws Exception {
        TestQuestionRulesTest.chooseBook();
        // A new user's first lesson passes at 40: the easy and medium questions right, 5 × 7 + 3 × 11 = 68.
        PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 1);
        takeTest(null, q -> q.word.testQuestion.difficulty != Difficulty.HARD);
        Activity done = result();
        assertEquals("68/100", ((TextView) done.findViewById(R.id.result_score)).getText().toString());
        assertEquals(R.mipmap.test_pass, icon(done));

        pastFirstRun();
        PropertyManager.getInstance().setHpCount(1);

        takeTest(null, q -> true);
        done = result();
        assertEquals("100/100", ((TextView) done.findViewById(R.id.result_score)).getText().toString());
        assertEquals(R.mipmap.test_perfect, icon(done));
        assertEquals(3f, PropertyManager.getInstance().getHpCount(5), 0.01f);

        takeTest(null, q -> false);
        done = result();
        assertEquals("0/100", ((TextView) done.findViewById(R.id.result_score)).getText().toString());
        assertEquals(R.mipmap.test_fail, icon(done));
        assertEquals("重新学习", ((TextView) done.findViewById(R.id.next_section)).getText().toString());
        assertEquals(3f, PropertyManager.getInstance().getHpCount(5), 0.01f);
    }

    @Test
    public void aScoreShortOfThePassMarkOffersFiveMoreQuestionsForGems() throws Exception {
        TestQuestionRulesTest.chooseBook();
        pastFirstRun();
        Predicate<BaseTypeFragment> easyOnly = q -> q.word.testQuestion.difficulty == Difficulty.EASY;

        // Only the five easy questions right: 5 × 7 = 35. Closing the offer ends the lesson as failed.
        takeTest(null, easyOnly);
        Dialog offer = AppStart.dialog();
        assertTrue(offer instanceof TestAppendDialog);
        assertEquals("最终得分：35/100", ((TextView) offer.findViewById(R.id.score_tv)).getText().toString());
        AppStart.press(offer, R.id.close, "close");
        AppStart.settle(1000);
        Activity done = result();
        assertEquals("35/100", ((TextView) done.findViewById(R.id.result_score)).getText().toString());
        assertEquals(R.mipmap.test_fail, icon(done));

        // With 500 gems the user takes the five more questions (10 points each); reaching 70 ends the test passed.
        PropertyManager.getInstance().setGemCount(600);
        FragmentActivity study = takeTest(null, easyOnly);
        AppStart.press(AppStart.dialog(), R.id.sure, "sure");
        takeTest(study, q -> true);
        done = result();
        assertEquals("75/100", ((TextView) done.findViewById(R.id.result_score)).getText().toString());
        assertEquals(R.mipmap.test_pass, icon(done));
        assertEquals(100, PropertyManager.getInstance().getGemCount());
    }
}
