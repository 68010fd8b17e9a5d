package com.zaldarel.foreigners.learn;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.util.PreferenceUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** A day's lesson as LessonStartTest runs it (every answer right), and the user leaving the app and coming back. */
final class Lesson {
    private static final Set<Activity> away = new HashSet<>();

    /** Home of a user who picked the shipped book in onboarding and is past the first-run guides. */
    static Activity home(AppStart app) throws Exception {
        LessonStartTest.hostMedia();
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        app.launch();
        AppStart.settle(600);
        app.follow();
        AppStart.settle(2000);
        CourseTable book = LessonStartTest.await(ForeignersApiService.INSTANCE.dictionaryRecommend("1", "1", "1")).list.get(0).book_list.get(0);
        LessonStartTest.await(StudyRecordRepository.INSTANCE.changeCourse(book));
        AppStart.settle(1000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(3000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", -1);
        PreferenceUtil.put(ForeignersApp.appContext, "MAKE_PLAN_SHOWED", true);
        return main;
    }

    /** Home's Learn tab, then start on the lesson's dialog: its first card. */
    static FragmentActivity startLesson(AppStart app, Activity main) throws Exception {
        AppStart.tap(main.findViewById(R.id.tab_learn_layout));
        AppStart.settle(500);
        Dialog start = AppStart.dialog();
        assertNotNull("the lesson start dialog", start);
        AppStart.press(start, R.id.start_learn, "start");
        AppStart.settle(2000);
        FragmentActivity study = (FragmentActivity) app.followTo("StudyActivity");
        AppStart.settle(3500);
        return study;
    }

    /** The lesson's cards and its test, every answer right, to the lesson's result. */
    static Activity finishLesson(AppStart app, FragmentActivity study) throws Exception {
        LessonStartTest.learnCards(study);
        for (BaseTypeFragment q = LessonStartTest.nextQuestion(study, null); q != null; q = LessonStartTest.nextQuestion(study, q)) {
            TestQuestionRulesTest.respond(q, true);
            AppStart.settle(1000);
        }
        Activity done = app.followTo("SectionCompleteActivity");
        assertNotNull("the lesson's result", done);
        AppStart.settle(3000);
        return done;
    }

    /** Home button: every screen of the app stops (Robolectric leaves them started). */
    static void leave(AppStart app) {
        AppStart.settle(1100); // a second or more in the app, so that the day's study time grows
        for (Activity screen : app.screens) {
            if (away.add(screen)) {
                InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
            }
        }
        AppStart.settle(1000);
    }

    /** The user opens the app again on the screen they left. */
    static void comeBack(Activity screen) {
        away.remove(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(screen);
        AppStart.settle(500);
    }
}
