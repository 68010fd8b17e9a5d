package com.zaldarel.foreigners.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.Db;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.module.main.LearnStartDialog;
import com.zaldarel.foreigners.module.task.PlanTaskActivity;
import com.zaldarel.foreigners.review.ReviewJobsTest;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.newlearn.TypeLearnFragment;
import com.zaldarel.foreigners.module.learn.newlearn.TypeLearnRead2Fragment;
import com.zaldarel.foreigners.module.learn.newlearn.TypeLearnSpellFragment;
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.KeyboardViewNew;
import com.zaldarel.foreigners.net.ForeignersApiService;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

/**
 * A user with the shipped book chosen taps Learn on Home, pays 2 HP, learns the lesson's cards, takes its
 * test (one answer wrong) and sees the score, credits and rank; the lesson is stored as learned and due for review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LessonStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Robolectric runs no bound service and plays no media: hand FileDownloader its service's binder, give clips a length. */
    @Before
    public void hostServices() {
        hostMedia();
    }

    static void hostMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    static <T> T await(Observable<T> source) {
        Object[] box = new Object[2];
        source.subscribeOn(Schedulers.io()).subscribe(v -> box[0] = v, e -> box[1] = e);
        for (int i = 0; i < 200 && box[0] == null && box[1] == null; i++) {
            AppStart.settle(50);
        }
        assertEquals(null, box[1]);
        return (T) box[0];
    }

    @Test
    public void learnOnHomeRunsTheLessonThroughItsTestToTheResult() throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        app.follow();
        AppStart.settle(2000);
        // The onboarding's answers and its book choice, as ProfessionalActivity and the book screen send them.
        CourseTable book = await(ForeignersApiService.INSTANCE.dictionaryRecommend("1", "1", "1")).list.get(0).book_list.get(0);
        assertTrue(await(StudyRecordRepository.INSTANCE.changeCourse(book)));
        AppStart.settle(1000);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(3000);
        assertEquals("b1", ForeignersApp.currentUser.last_course.course_id);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A user past the free first-run lessons, who has seen the plan offer: a lesson costs 2 HP.
        PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", -1);
        PreferenceUtil.put(ForeignersApp.appContext, "MAKE_PLAN_SHOWED", true);
        float hp = PropertyManager.getInstance().getHpCount(5);

        AppStart.tap(main.findViewById(R.id.tab_learn_layout));
        AppStart.settle(500);
        Dialog start = AppStart.dialog();
        assertNotNull("the lesson start dialog", start);
        AppStart.press(start, R.id.start_learn, "start");
        AppStart.settle(2000);
        assertEquals(hp - 2, PropertyManager.getInstance().getHpCount(5), 0.01f);

        FragmentActivity study = (FragmentActivity) app.follow();
        assertEquals("StudyActivity", study.getClass().getSimpleName());
        AppStart.settle(2000);
        Fragment card = study.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        assertTrue(card instanceof TypeLearnFragment);
        String type = ((TextView) card.getView().findViewById(R.id.learn_type)).getText().toString();
        AppStart.report("first card: " + type);
        assertTrue(type, type.startsWith("1/"));
        AppStart.settle(1500);
        // Each word's card, its spelling and (the book's words have sentences) its sentence step.
        List<String> sentences = learnCards(study);
        Fragment page = visible(study);
        AppStart.report("sentence steps: " + sentences + ", then " + page.getClass().getSimpleName());
        assertEquals("each of the lesson's 5 words has its sentence step", 5, sentences.size());
        assertTrue(page.getClass().getSimpleName().startsWith("TypeTest"));

        // The test: the first question answered wrong on purpose, every other one right.
        String wrongWord = null;
        for (BaseTypeFragment question = nextQuestion(study, null); question != null; question = nextQuestion(study, question)) {
            String answer = question.word.testQuestion.answer;
            AppStart.report(question.getClass().getSimpleName() + ": " + answer);
            if (wrongWord == null) {
                // Close opens the study settings; their 退出学习 asks on the exit dialog, whose 继续学习 goes on.
                AppStart.tap(shown(study.getWindow().getDecorView(), R.id.learn_close));
                AppStart.press(AppStart.dialog(), R.id.btn, "退出学习");
                AppStart.press(AppStart.dialog(), R.id.sure, "继续学习");
            }
            TestQuestionRulesTest.respond(question, wrongWord != null);
            AppStart.settle(1000);
            if (wrongWord == null) {
                wrongWord = question.word.word_id;
                // The error card shows the right answer; the user goes on.
                AppStart.tap(shown(study.getWindow().getDecorView(), R.id.next));
            }
        }

        Activity done = app.followTo("SectionCompleteActivity");
        AppStart.settle(3000);
        String score = ((TextView) done.findViewById(R.id.result_score)).getText().toString();
        String credits = ((TextView) done.findViewById(R.id.credits_add_num)).getText().toString();
        String rank = ((TextView) done.findViewById(R.id.course_rank_num)).getText().toString();
        AppStart.report("result " + score + ", " + credits + ", rank " + rank);
        int points = Integer.parseInt(score.replace("/100", ""));
        assertTrue(score, points >= 70 && points < 100);
        assertTrue(credits, Integer.parseInt(credits.replace("学力值 +", "")) > 0);
        assertTrue(rank, rank.matches("[1-9][0-9]*"));

        // Stored: the lesson's 5 words learned, the day's goal done, the wrong word in the error book,
        // the lesson as plan group 1 whose words the server hands to the review, the book read up to its last word.
        Db.drain();
        assertEquals(5, StudyRecordLocalSource.countUnlearned());
        assertTrue(LearnRecordDao.getRecordByDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).is_complete_goal);
        assertEquals(wrongWord, ErrorWordDao.queryAllErrorWords().get(0).word_id);
        assertEquals(1, EbbinghausRecordDao.queryLatestRecord().learn_group_num);
        assertEquals(5, await(ForeignersApiService.INSTANCE.getEbbinghausExercise("b1", "1", 0)).list.size());
        assertEquals(1, await(ForeignersApiService.INSTANCE.getEbbinghaus("b1")).list.size());
        assertEquals("w105", await(ForeignersApiService.INSTANCE.userProcess("b1")).word_id);

        // Home's task button: the day's list shows today's lesson task (301) moved by the lesson's 5 words
        // towards the day's 10 (lessons 1-2).
        assertEquals("5/10", lessonTask(app, main));

        // The day's report lists the test's questions and the same score.
        AppStart.tap(done.findViewById(R.id.daily_report_icon));
        Activity report = app.followTo("DailyReportActivity");
        assertEquals(String.valueOf(points), ((TextView) report.findViewById(R.id.score)).getText().toString());
        AppStart.tap(report.findViewById(R.id.bottom_btn));
        AppStart.settle(700); // the screen takes one tap in 600 ms

        // The book's ranking lists the user among the others.
        AppStart.tap(done.findViewById(R.id.course_rank_view));
        Activity ranking = app.followTo("CourseRankActivity");
        AppStart.settle(1500);
        int listed = ((androidx.recyclerview.widget.RecyclerView) ranking.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount();
        assertTrue(listed + " listed", listed >= Integer.parseInt(rank));
        ranking.finish();

        // Next: the reward, then the next lesson's start dialog.
        AppStart.tap(done.findViewById(R.id.get_reward));
        AppStart.settle(2000);
        AppStart.tap(done.findViewById(R.id.next_section));
        AppStart.settle(1000);
        assertTrue(AppStart.dialog() instanceof LearnStartDialog);

        // Lesson 2: the user looks at a card's answer; the list still counts lesson 1's words.
        AppStart.press(AppStart.dialog(), R.id.start_learn, "start");
        AppStart.settle(2000);
        FragmentActivity second = (FragmentActivity) app.followTo("StudyActivity");
        AppStart.settle(3500);
        AppStart.tap(shown(visible(second).getView(), R.id.show_answer));
        AppStart.settle(500);
        Db.drain();
        assertEquals("5/10", lessonTask(app, main));
    }

    /** Home's task button, then the progress today's lesson task (301) shows in the day's list. */
    static String lessonTask(AppStart app, Activity main) throws Exception {
        // Home shows the task button once it refreshes for a user past the first run: Mine's tab and back to Home.
        AppStart.tap(main.findViewById(R.id.mineTag_layout));
        AppStart.settle(500);
        AppStart.tap(main.findViewById(R.id.homeTag));
        AppStart.settle(1000);
        AppStart.tap(main.findViewById(R.id.bottom_task));
        AppStart.settle(500);
        Activity plan = ReviewJobsTest.reach(app, PlanTaskActivity.class);
        AppStart.settle(1000);
        String shown = null;
        ViewGroup rows = plan.findViewById(R.id.plan_task_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.task_name)).getText().toString().startsWith("学习 ")) {
                shown = ((StrokeGradientTextView) row.findViewById(R.id.task_progress_num)).getContent().trim();
            }
        }
        AppStart.report("lesson task " + shown);
        plan.finish();
        return shown;
    }

    /** The next test question on screen once its answer is bound, or null when the test has ended. */
    static BaseTypeFragment nextQuestion(FragmentActivity study, Fragment last) {
        for (int i = 0; i < 400 && !study.isFinishing(); i++) {
            Fragment f = visible(study);
            if (f != last && f instanceof BaseTypeFragment && ((BaseTypeFragment) f).word != null
                    && ((BaseTypeFragment) f).word.testQuestion != null && ((BaseTypeFragment) f).word.testQuestion.answer != null) {
                return (BaseTypeFragment) f;
            }
            AppStart.settle(20);
        }
        return null;
    }

    /** A choice question: taps the option that shows the answer, or one that doesn't. */
    static void choose(View page, String answer, boolean right) {
        int[] items = {R.id.ll_test_select_item_1, R.id.ll_test_select_item_2, R.id.ll_test_select_item_3};
        int[] texts = {R.id.tv_test_select_item_1, R.id.tv_test_select_item_2, R.id.tv_test_select_item_3};
        for (int i = 0; i < items.length; i++) {
            TextView text = (TextView) shown(page, texts[i]);
            if (text != null && answer.contentEquals(text.getText()) == right) {
                AppStart.tap(shown(page, items[i]));
                return;
            }
        }
        throw new AssertionError("no option for " + answer);
    }

    /** The lesson's cards, spellings and sentence steps, each done right, from the page shown; returns the sentences filled. */
    static List<String> learnCards(FragmentActivity study) {
        List<String> sentences = new ArrayList<>();
        String word = null;
        Fragment page = visible(study);
        for (int step = 0; step < 60 && (page instanceof TypeLearnFragment || page instanceof TypeLearnSpellFragment
                || page instanceof TypeLearnRead2Fragment); step++) {
            if (page instanceof TypeLearnFragment) {
                word = ((TextView) page.getView().findViewById(R.id.audio_content)).getText().toString();
                answerCard(page.getView());
            } else if (page instanceof TypeLearnSpellFragment) {
                spell(page.getView(), word);
            } else {
                sentences.add(fillSentence(page));
            }
            page = visible(study);
        }
        return sentences;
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
                    AppStart.tap(choice);
                    AppStart.settle(100);
                    break;
                }
            }
        }
        TextView check = view.findViewById(R.id.check);
        assertTrue("all slots filled", check.isEnabled());
        AppStart.tap(check);
        AppStart.settle(1500);
        assertEquals(String.join(" ", answer), "下一题", check.getText().toString());
        // The answer's word card with its video, then on.
        AppStart.tap(view.findViewById(R.id.show_answer));
        AppStart.settle(1500);
        assertEquals(View.VISIBLE, view.findViewById(R.id.learn_continue_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.word_video_layout).getVisibility());
        AppStart.tap(view.findViewById(R.id.learn_continue));
        AppStart.settle(1500);
        return String.join(" ", answer);
    }

    /** The spelling step: types the word on the app's keyboard, checks it and goes on. */
    static void spell(android.view.View page, String word) {
        KeyboardViewNew keys = page.findViewById(R.id.input_key_board_view);
        for (char c : word.toCharArray()) {
            android.view.View key = keys.getKeyView(String.valueOf(c));
            key.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            AppStart.settle(60);
        }
        TextView check = page.findViewById(R.id.check);
        AppStart.tap(check);
        AppStart.settle(800);
        assertEquals(word, "下一题", check.getText().toString());
        saysRight(page, word);
        // Each typed letter shows in a cell of its own: the word's cells are equally wide.
        ViewGroup cells = (ViewGroup) ((ViewGroup) page.findViewById(R.id.input_letter_line_layout)).getChildAt(0);
        for (int i = 0; i < cells.getChildCount(); i++) {
            assertEquals(word + " cell " + i, cells.getChildAt(0).getWidth(), cells.getChildAt(i).getWidth());
        }
        AppStart.tap(check);
        AppStart.settle(1500);
    }

    /** The panel that slides in on a right answer says so. */
    static void saysRight(View page, String answer) {
        ArrayList<View> said = new ArrayList<>();
        page.findViewById(R.id.check_result_view).findViewsWithText(said, "回答正确", View.FIND_VIEWS_WITH_TEXT);
        page.getRootView().requestLayout();
        AppStart.settle(60);
        assertTrue(answer + ": 回答正确 is seen", !said.isEmpty() && said.get(0).isShown() && said.get(0).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The first view with this id that is on screen. */
    static android.view.View shown(android.view.View v, int id) {
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = shown(((android.view.ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Fragment visible(FragmentActivity study) {
        for (Fragment f : study.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c.isVisible() && c.getUserVisibleHint()) return c;
            }
        }
        return null;
    }

    /** A learn card: picks answers until the chosen one is right, as the check button tells, then goes on. */
    static void answerCard(android.view.View card) {
        int[] items = {R.id.ll_test_select_item_1, R.id.ll_test_select_item_2, R.id.ll_test_select_item_3};
        // Each option means another thing: no wrong option reads as the word's own meaning.
        java.util.Set<String> meanings = new java.util.HashSet<>();
        for (int text : new int[]{R.id.tv_test_select_item_1, R.id.tv_test_select_item_2, R.id.tv_test_select_item_3}) {
            meanings.add(((TextView) card.findViewById(text)).getText().toString().replaceFirst("^[a-z]+\\. ", ""));
        }
        assertEquals("the card's options: " + meanings, 3, meanings.size());
        TextView check = card.findViewById(R.id.check);
        for (int item : items) {
            AppStart.tap(card.findViewById(item));
            AppStart.settle(100);
            AppStart.tap(check);
            AppStart.settle(800);
            if ("下一题".contentEquals(check.getText())) break;
        }
        saysRight(card, "the right pick");
        AppStart.tap(check);
        AppStart.settle(1500);
    }

}
