package com.zaldarel.foreigners.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.module.learn.newlearn.TypeLearnFragment;
import com.zaldarel.foreigners.module.learn.newlearn.TypeLearnRead2Fragment;
import com.zaldarel.foreigners.module.learn.newlearn.TypeLearnSpellFragment;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.PracticeContainerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * J5: a lesson of a book whose words have sentences runs, after each word's card and spelling, its
 * sentence step: the sentence's missing words are put in place, checked, and the word's video shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LessonSentenceStepTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Before
    public void hostServices() {
        LessonStartTest.hostMedia();
    }

    /** A user who chose the recommended book taps Learn on Home and starts the lesson: its study screen. */
    static FragmentActivity lesson(AppStart app) throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        app.launch();
        AppStart.settle(600);
        app.follow();
        AppStart.settle(2000);
        CourseTable book = LessonStartTest.await(ForeignersApiService.INSTANCE.dictionaryRecommend("1", "1", "1")).list.get(0).book_list.get(0);
        assertTrue(LessonStartTest.await(StudyRecordRepository.INSTANCE.changeCourse(book)));
        AppStart.settle(1000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.launch();
        AppStart.settle(600);
        android.app.Activity main = app.follow();
        AppStart.settle(3000);
        assertEquals("the book says its words have sentences", 1, ForeignersApp.currentUser.last_course.had_2t);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", -1);
        PreferenceUtil.put(ForeignersApp.appContext, "MAKE_PLAN_SHOWED", true);

        main.findViewById(R.id.tab_learn_layout).performClick();
        AppStart.settle(500);
        AppStart.press(AppStart.dialog(), R.id.start_learn, "start");
        AppStart.settle(2000);
        FragmentActivity study = (FragmentActivity) app.follow();
        AppStart.settle(3000);
        return study;
    }

    @Test
    public void aLessonRunsEachWordsSentenceStep() throws Exception {
        FragmentActivity study = lesson(new AppStart());
        List<String> sentences = new ArrayList<>();
        String word = null;
        Fragment page = LessonStartTest.visible(study);
        for (int step = 0; step < 60 && (page instanceof TypeLearnFragment || page instanceof TypeLearnSpellFragment
                || page instanceof TypeLearnRead2Fragment); step++) {
            if (page instanceof TypeLearnFragment) {
                word = ((TextView) page.getView().findViewById(R.id.audio_content)).getText().toString();
                LessonStartTest.answerCard(page.getView());
            } else if (page instanceof TypeLearnSpellFragment) {
                LessonStartTest.spell(page.getView(), word);
            } else {
                sentences.add(fillSentence(page));
            }
            page = LessonStartTest.visible(study);
        }
        AppStart.report("sentence steps: " + sentences + ", then " + page.getClass().getSimpleName());
        assertEquals("each of the lesson's 5 words has its sentence step", 5, sentences.size());
        assertTrue(page.getClass().getSimpleName().startsWith("TypeTest"));
    }

    /** Taps the sentence's missing words in order, checks, sees the word's video, and goes on; returns the filled words. */
    static String fillSentence(Fragment page) {
        for (int wait = 0; wait < 50 && (page.getView().findViewById(R.id.action_container) == null
                || ((PracticeContainerView) page.getView().findViewById(R.id.action_container)).getItemViews().isEmpty()); wait++) {
            AppStart.settle(100);
        }
        View view = page.getView();
        List<String> answer = ReflectionHelpers.getField(page, "answerWords");
        List<TextView> choices = ((PracticeContainerView) view.findViewById(R.id.action_container)).getItemViews();
        for (String piece : answer) {
            for (TextView choice : choices) {
                if (!choice.isSelected() && piece.contentEquals(choice.getText())) {
                    choice.performClick();
                    AppStart.settle(100);
                    break;
                }
            }
        }
        TextView check = view.findViewById(R.id.check);
        assertTrue("all slots filled", check.isEnabled());
        check.performClick();
        AppStart.settle(1500);
        assertEquals(String.join(" ", answer), "下一题", check.getText().toString());
        // The answer's word card with its video, then on.
        view.findViewById(R.id.show_answer).performClick();
        AppStart.settle(1500);
        assertEquals(View.VISIBLE, view.findViewById(R.id.learn_continue_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.word_video_layout).getVisibility());
        view.findViewById(R.id.learn_continue).performClick();
        AppStart.settle(1500);
        return String.join(" ", answer);
    }
}
