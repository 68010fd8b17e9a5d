/*
 * Drives the Speaking tab and what opens from it: a role-play scene, the letter course's chapter,
 * a course's part list, and word media downloads. speakingTab prepares the device, sets the
 * privacy flag, launches the app and waits for the list to fill. find, tagged, cover and pickRight
 * search rows or answer exercises, and the other course tests reuse them. StandIn runs for the
 * class and is stopped after it, and its server's records of licence requests and stored
 * achievements show what the app sent. The download tests bind the downloader's service in-process
 * through Device and route its messages with a MessageSnapshotGate.
 */
package com.zaldarel.foreigners.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.zaldarel.foreigners.data.bean.ChapterDialogue;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.module.learn.MediaCacheManager;
import com.zaldarel.foreigners.module.recommendcourse.SceneCourseActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.onboarding.Taps;
import org.robolectric.Robolectric;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The Speaking tab: a role-play scene, the letter course's chapter video, exercise and result, a course's parts. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingCourseTest {
    /**
     * Started once for the class; stopServer stops it after the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Runs once after all of this class's tests, stopping StandIn; the other course test classes
     * shown start it but never stop it.
     */
    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Scrolls the list through and returns the first item view whose tag the filter takes. */
    static View find(RecyclerView list, java.util.function.Predicate<Object> filter) {
        // Rows are bound only when laid out, so each position is scrolled to and settled for 60
        // before its children are searched. Returns null when no row matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.settle(60);
            for (int c = 0; c < list.getChildCount(); c++) {
                View found = tagged(list.getChildAt(c), filter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View tagged(View v, java.util.function.Predicate<Object> filter) {
        // The plain tag wins, and tag_chapter_cover is read only when the plain tag is null. The
        // search is depth-first, so a matching parent is returned before any of its children.
        Object tag = v.getTag() != null ? v.getTag() : v.getTag(R.id.tag_chapter_cover);
        if (tag != null && filter.test(tag)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tagged(((ViewGroup) v).getChildAt(i), filter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A new AppStart for each test, since JUnit makes a new instance per test method.
     */
    private final AppStart app = new AppStart();

    /** A new user on the Speaking tab, its list of courses and scenes loaded. */
    static Activity speakingTab(AppStart app) throws Exception {
        // Device.prepare comes first, so the downloader's service binding and the played media
        // length are in place before the app starts.
        Device.prepare();
        // Sets PRIVACY_RIGHTS_GRANTED to true before launch, so the app starts with the flag
        // already stored.
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(3000);
        // Tapping readTag_layout brings recommend_course_recycler_view on screen; its items are
        // then waited for.
        AppStart.tap(main.findViewById(R.id.readTag_layout));
        AppStart.settle(500);
        RecyclerView list = main.findViewById(R.id.recommend_course_recycler_view);
        // Waits up to 40 settles of 200 for at least five items. The tab is returned even with
        // fewer, and only the list's visibility is asserted.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 5; i++) {
            AppStart.settle(200);
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        return main;
    }

    @Test
    public void speakingTabGatesVipScenesAndRunsARolePlayLine() throws Exception {
        Activity main = speakingTab(app);
        // The scene's video runs past the user's first line (Device plays 2.5 s of any media).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        // RECORD_AUDIO is granted up front, so the scene's recorder can start without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecyclerView list = main.findViewById(R.id.recommend_course_recycler_view);

        // Position 2 is the second VIP chapter. For a new user it shows BuyVipDialog2 instead of
        // opening.
        View locked = find(list, t -> t instanceof CourseChapter && ((CourseChapter) t).position == 2);
        assertNotNull("the second VIP chapter is listed", locked);
        AppStart.tap(locked);
        AppStart.settle(300);
        assertNotNull("a VIP chapter asks for VIP", AppStart.dialog());
        assertEquals("BuyVipDialog2", AppStart.dialog().getClass().getSimpleName());
        AppStart.dialog().dismiss();

        // The first chapter with charge 0 opens straight to the preload screen, which is read with
        // app.follow without passing over other screens.
        View free = find(list, t -> t instanceof CourseChapter && ((CourseChapter) t).charge == 0);
        AppStart.tap(free);
        Activity preload = app.follow();
        assertEquals("SceneCoursePreloadActivity", preload.getClass().getSimpleName());
        AppStart.settle(3000);
        RecyclerView lines = preload.findViewById(R.id.dialogue_recycler_view);
        // The preloaded chapter's dialogue list must hold 4 lines.
        assertEquals("the scene's dialogue lines show", 4, lines.getAdapter().getItemCount());
        // Tapping the preload progress bar is what starts SceneCourseActivity.
        AppStart.tap(preload.findViewById(R.id.preload_progress_bar));
        Activity scene = Device.followTo(app, "SceneCourseActivity");
        assertNotNull("the start bar opens the role-play", scene);

        // The user's line: the example plays, then the recorder starts and hands the line to the speech
        // engine, whose licence server refuses: the user sees the scoring fail and the scene waits.
        ViewGroup score = scene.findViewById(R.id.scene_reading_score_view);
        RecyclerView played = scene.findViewById(R.id.recycler_view);
        // The licence requests are counted first, so the later check shows that scoring reached
        // StandIn's server during this scene.
        int before = StandIn.server().licenceRequests.size();
        boolean example = false;
        // Polls up to 300 times for 评分失败，请重试 in the score view's third child, ending early once it
        // shows. Along the way it records whether the first child ever showed 请听示范.
        for (int i = 0; i < 300 && !"评分失败，请重试".contentEquals(((TextView) score.getChildAt(2)).getText()); i++) {
            AppStart.settle(100);
            example |= "请听示范".contentEquals(((TextView) score.getChildAt(0)).getText());
        }
        assertTrue("the user's line is played first", example);
        assertEquals("the partner's line and the user's line", 2 + 1, played.getAdapter().getItemCount());
        assertEquals("评分失败，请重试", ((TextView) score.getChildAt(2)).getText().toString());
        assertEquals("跟读", ((TextView) score.getChildAt(1)).getText().toString());
        // More licence requests than before means the speech engine was really asked during this
        // scene.
        assertTrue(StandIn.server().licenceRequests.size() > before);
        // The scene is titled as the chapter tapped, each scene with its own lines.
        assertEquals(((CourseChapter) free.getTag()).name, ((TextView) preload.findViewById(R.id.title_view_center)).getText().toString());
    }

    @Test
    public void letterCourseChapterRunsVideoExerciseAndComplete() throws Exception {
        Activity main = speakingTab(app);
        AppStart.tap(main.findViewById(R.id.course_letter_layout));
        Activity detail = Device.followTo(app, "RecommendCourseDetailActivity");
        AppStart.settle(1500);
        RecyclerView chapters = detail.findViewById(R.id.recycler_view);
        // Chapter 203 is a VIP chapter of the letter course and asks for VIP; chapter 201 is
        // tapped next and plays.
        View vip = cover(chapters, "203");
        AppStart.tap(vip);
        AppStart.settle(300);
        assertEquals("a VIP chapter asks for VIP", "BuyVipDialog2", AppStart.dialog().getClass().getSimpleName());
        AppStart.dialog().dismiss();
        AppStart.tap(cover(chapters, "201"));
        Activity video = Device.followTo(app, "ChapterVideoActivity");
        AppStart.settle(1500);
        TextView start = video.findViewById(R.id.chapter_video_exercise_start);
        assertEquals("开始做题", start.getText().toString());
        AppStart.tap(start);
        Activity exercise = Device.followTo(app, "ChapterExerciseActivity");
        AppStart.settle(1500);
        // pickRight runs three times, once per question, with 1500 of settling between rounds for
        // the next question to appear.
        for (int i = 0; i < 3; i++) {
            pickRight(exercise);
            AppStart.settle(1500);
        }
        Activity complete = Device.followTo(app, "CompleteActivity");
        AppStart.settle(1500);
        RecyclerView result = complete.findViewById(R.id.complete_recycler_view);
        // The result list holds four items besides the answered words, so 7 items mean three
        // words.
        assertEquals("the three words answered", 3, result.getAdapter().getItemCount() - 4);
        // The first row holds the stars; all three answers right shows the third star.
        assertEquals(View.VISIBLE, result.getChildAt(0).findViewById(R.id.complete_star_3).getVisibility());
        result.scrollToPosition(result.getAdapter().getItemCount() - 1);
        AppStart.settle(100);
        assertEquals("the VIP offer", "￥18.0", ((TextView) complete.findViewById(R.id.product_price)).getText().toString());
        // All answers right stores 100, read from StandIn's server by the user's uid and chapter
        // id 201.
        assertEquals("the chapter's score is stored", Integer.valueOf(100),
                StandIn.server().achievement(ForeignersApp.currentUser.uid, "201"));

        assertEquals("the result shows its own close only", View.GONE, complete.findViewById(R.id.iv_complete_close).getVisibility());
        // Closing the result goes back to the course (one instance of it), whose chapter now shows its stars.
        AppStart.tap(complete.findViewById(R.id.complete_close));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The course screen is declared singleTask, so the system would hand the close intent to
        // the live detail activity. The test calls onNewIntent on that activity itself.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, detail.getPackageManager()
                .getActivityInfo(back.getComponent(), 0).launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(detail, back);
        AppStart.settle(300);
        // chapter_achievement_layout sits beside the cover in its parent row, and it shows once
        // the chapter has a score.
        assertEquals(View.VISIBLE, ((View) cover(chapters, "201").getParent()).findViewById(R.id.chapter_achievement_layout).getVisibility());
    }

    @Test
    public void aCoursesPartsOfferTheirProducts() throws Exception {
        Activity main = speakingTab(app);
        RecyclerView list = main.findViewById(R.id.recommend_course_recycler_view);
        // Course 21's row opens its part list.
        AppStart.tap(find(list, t -> t instanceof RecommendCourse && ((RecommendCourse) t).id == 21));
        Activity parts = Device.followTo(app, "PartListActivity");
        AppStart.settle(1500);
        ViewGroup rows = parts.findViewById(R.id.part_container);
        // part_container holds only the course's three parts; the bundle is not one of its rows.
        assertEquals("the course's own parts, the bundle apart", 3, rows.getChildCount());
        assertEquals("each row names its part", "亲子英语 一", ((TextView) rows.getChildAt(0).findViewById(R.id.course_name)).getText().toString());
        assertTrue("no bundle offer while its bar is hidden", !parts.findViewById(R.id.custom_btn).isShown());
        AppStart.tap(rows.getChildAt(0).findViewById(R.id.start));
        Activity pay = Device.followTo(app, "VipPayActivity");
        // The first part's start button sends product P7 under PAY_PRODUCT_KEY, since the part has
        // not been bought.
        assertEquals("an unbought part is paid for first", "P7",
                ((VipProduct) pay.getIntent().getSerializableExtra("PAY_PRODUCT_KEY")).id);
    }

    @Test
    public void aSceneWhoseOwnLinesNeedNoSpeakingPlaysOn() throws Exception {
        // Only the tab's setup is used; the scene is then built directly from the API's chapter
        // 101.
        speakingTab(app);
        // The scene's video runs 12 s, each line's example 2.5 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                AppStart.where(source).endsWith(".mp4") ? 12000 : 2500, 0));
        // need_speak is cleared on every line, so the scene is expected to play through without
        // waiting for a recording.
        CourseChapter chapter = Taps.await(ForeignersApiService.INSTANCE.getChapterDialogue("101")).chapter;
        for (ChapterDialogue line : chapter.dialogueList) {
            line.need_speak = false;
        }
        Activity scene = Robolectric.buildActivity(SceneCourseActivity.class, new Intent().putExtra("CHAPTER_KEY", chapter)).setup().get();
        android.widget.ProgressBar played = scene.findViewById(R.id.progress_bar);
        // Waits up to 200 settles for 96 percent. The user's last line ends at 11.5 s, and 11.5 /
        // 12 is about 95.8 percent, so reaching 96 shows playback went past it.
        for (int i = 0; i < 200 && played.getProgress() < 96; i++) {
            AppStart.settle(200);
        }
        // The user's last line ends at 11.5 s of the 12 s video.
        assertTrue("the video plays past the user's lines (" + played.getProgress() + "%)", played.getProgress() >= 96);
    }

    /** The downloader's service; service and app share one process here, and the service made last takes the
     *  downloader's messages: they go back to the app's side, as at a JVM's first download. */
    private static void downloader() {
        // Binds FileDownloadService in the test's process and sets the played media length, as
        // speakingTab does.
        Device.prepare();
        // Routes the downloader's message snapshots through a new MessageSnapshotGate set as the
        // receiver.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Caches the words' media as a word batch's download does and returns the progress its listener hears. */
    private static java.util.List<Integer> download(String... wordIds) {
        // The listener appends each progress value in the order heard. The method waits up to 100
        // settles for 100 to appear and returns what was heard either way.
        java.util.List<Integer> heard = new java.util.ArrayList<>();
        MediaCacheManager.getInstance().setProgressListener(heard::add);
        MediaCacheManager.getInstance().cacheWords(words(wordIds), true, 0);
        for (int i = 0; i < 100 && !heard.contains(100); i++) {
            AppStart.settle(100);
        }
        return heard;
    }

    private static java.util.ArrayList<WordTable> words(String... wordIds) {
        // Only word_id is set; every other WordTable field keeps its default.
        java.util.ArrayList<WordTable> words = new java.util.ArrayList<>();
        for (String id : wordIds) {
            WordTable word = new WordTable();
            word.word_id = id;
            words.add(word);
        }
        return words;
    }

    @Test
    public void aMediaDownloadEndsWhenAFileCannotBeFetched() throws Exception {
        downloader();
        // The server has w101's picture, audio and video, and no files of a word it doesn't know (404).
        java.util.List<Integer> heard = download("w101", "w999");
        // heard.toString() as the message shows every step heard if 100 never came. Reaching 100
        // despite w999's 404s shows the batch still ends.
        assertTrue(heard.toString(), heard.contains(100));
    }

    @Test
    public void aMediaDownloadAfterAnUnwatchedBatchCountsFromZero() throws Exception {
        downloader();
        // A batch no screen listens to (as a lesson's word preload), run to its end; then a watched one.
        MediaCacheManager.getInstance().setProgressListener(null);
        MediaCacheManager.getInstance().cacheWords(words("w102"), true, 0);
        // Gives the unwatched batch time to run to its end before the watched one starts.
        AppStart.settle(3000);
        // The watched batch must report exactly 25, 50, 75, 100. That means it starts again from
        // the bottom rather than continuing from the first batch's total.
        assertEquals(java.util.Arrays.asList(25, 50, 75, 100), download("w103"));
    }

    /** The cover of the chapter with that id in the course's list. */
    static View cover(RecyclerView list, String id) {
        // Returns null when no chapter in the list has that id.
        return find(list, t -> t instanceof CourseChapter && id.equals(((CourseChapter) t).id));
    }

    /** Taps the options of the listening exercise until the right one is taken. */
    static void pickRight(Activity exercise) {
        // Option rows and their right marks are paired by index.
        int[] items = {R.id.ll_review_select_item_1, R.id.ll_review_select_item_2, R.id.ll_review_select_item_3};
        int[] right = {R.id.review_select_item_right_1, R.id.review_select_item_right_2, R.id.review_select_item_right_3};
        for (int i = 0; i < 3; i++) {
            AppStart.settle(1100); // taps closer than a second apart are ignored
            AppStart.tap(exercise.findViewById(items[i]));
            // Returns as soon as the tapped option's right mark is visible. Otherwise the next
            // option is tried, and after three misses the test fails.
            if (exercise.findViewById(right[i]).getVisibility() == View.VISIBLE) {
                return;
            }
        }
        throw new AssertionError("no right option");
    }
}
