/*
 * Checks the lesson test's adaptive level by presetting three preferences, letting
 * LearnTestPresenter.loadQuestions run, and reading TEST_LEVEL_KEY back. Between moves it also
 * checks that Difficulty scores follow the level just stored.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import static org.junit.Assert.assertEquals;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.learn.newtest.data.Difficulty;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lesson test's adaptive level (TEST_LEVEL_KEY): the last three scores move it at most once in two days. */
@RunWith(RobolectricTestRunner.class)
public class TestLevelRuleTest {

    /**
     * Writes the starting level, the comma-ended score list and the last move time, then attaches
     * a fresh presenter and loads questions with 1 and false. Returns the level the presenter left
     * stored, defaulting to 0.
     */
    private static int levelAfter(int level, String scores, long updatedAt) {
        PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_KEY", level);
        PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_SCORE_KEY", scores);
        PreferenceUtil.put(ForeignersApp.appContext, "TEST_LEVEL_UPDATE_TIME_KEY", updatedAt);
        LearnTestPresenter presenter = new LearnTestPresenter();
        presenter.onViewAttached();
        presenter.loadQuestions(1, false);
        return (int) PreferenceUtil.get(ForeignersApp.appContext, "TEST_LEVEL_KEY", 0);
    }

    @Test
    public void levelFollowsTheAverageOfTheLastThreeScores() {
        // Creates a user if none is set, then gives it a last course.
        if (ForeignersApp.currentUser == null) {
            ForeignersApp.currentUser = new UserTable();
        }
        ForeignersApp.currentUser.last_course = new CourseTable();
        ForeignersApp.currentUser.last_course.course_id = "b1";
        // Three days is past the two-day limit, so in the cases using this time only the scores
        // decide.
        long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600000L;
        // (90 + 80 + 88) / 3 = 86.
        assertEquals("average 86 moves up", 2, levelAfter(1, "90,80,88,", threeDaysAgo));
        assertEquals("level 2 questions are worth 6/11/16", 6, Difficulty.EASY.getScore());
        // (85 + 85 + 84) / 3 is 84 in integer division, so the level stays.
        assertEquals("average 84 stays", 1, levelAfter(1, "85,85,84,", threeDaysAgo));
        // (60 + 60 + 70) / 3 = 63.
        assertEquals("average 63 moves down", 1, levelAfter(2, "60,60,70,", threeDaysAgo));
        assertEquals("7/11/16 at level 1", 7, Difficulty.EASY.getScore());
        // The last move was one hour ago, so even the same low scores leave level 2 unchanged.
        assertEquals("once in two days", 2, levelAfter(2, "60,60,70,", System.currentTimeMillis() - 3600000L));
        assertEquals("two scores are not enough", 2, levelAfter(2, "40,40,", threeDaysAgo));
        // Level 3 does not rise, even on full scores.
        assertEquals("3 is the top", 3, levelAfter(3, "100,100,100,", threeDaysAgo));
        assertEquals("level 3 questions are worth 5/10/15", 15, Difficulty.HARD.getScore());
    }
}
