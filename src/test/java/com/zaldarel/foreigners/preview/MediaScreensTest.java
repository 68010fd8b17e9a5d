/*
 * Two tests reach media screens from Home. One opens the reminder page's how-to clip, which must
 * start playing and reach auto-complete. The other opens a word card's synonym picture full screen
 * and closes it with a tap. Both start from HomeEntry.home and take new activities by name from
 * AppStart. The second opens the card twice because the word's comparison data is filled in the
 * background after the first opening.
 */
package com.zaldarel.foreigners.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;


import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.dictionary.Screens;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.rewards.HomeEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The media screens: a how-to clip in VideoActivity, a word's synonym picture in BigImageActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MediaScreensTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void reminderHowToVideoPlaysOnceThrough() throws Exception {
        AppStart app = new AppStart();
        // HomeEntry.home brings the app to its main screen; the profile tab is tapped first, then
        // its reminder entry.
        Activity main = HomeEntry.home(app);
        AppStart.tap(main.findViewById(R.id.mineTag_layout));
        AppStart.settle(800);
        AppStart.tap(main.findViewById(R.id.profile_remind));
        Activity remind = app.followTo("RemindActivity");
        AppStart.settle(1500);
        AppStart.tap(remind.findViewById(R.id.wechat_remind_video));
        Activity video = app.followTo("VideoActivity");
        // The clip's address comes in the video_url_key extra, and the test pins its exact value.
        assertEquals("http://cdn.app.example/wordbook/video/2020/0224/wxtx_1.mp4", video.getIntent().getStringExtra("video_url_key"));
        MyJZVideoPlayer player = video.findViewById(R.id.video_view);
        // The player must already be playing when the screen is taken, with no settle in between.
        assertEquals("the clip starts at once", MyJZVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // Polls every 20 ms for up to 200 rounds, about 4 s, while the state stays playing; any
        // other state ends the wait and must then be auto-complete.
        for (int wait = 0; wait < 200 && player.getCurrentState() == MyJZVideoPlayer.CURRENT_STATE_PLAYING; wait++) {
            AppStart.settle(20);
        }
        assertEquals("and plays once to its end", MyJZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());
    }

    /** A word with a synonym comparison: the card's background refresh brings it, the next opening shows it. */
    @Test
    public void synonymPictureOpensFullScreen() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        // The first opening is finished at once; it is needed only to start the refresh that fills
        // c_context of the stored word w114.
        Screens.openCard(app, main, "ocean").finish();
        // Up to 250 polls of 20 ms, about 5 s, until the stored word has a non-null c_context.
        for (int wait = 0; wait < 250 && WordTableDao.getWordById("w114").c_context == null; wait++) {
            AppStart.settle(20);
        }
        View card = Screens.openCard(app, main, "ocean").getWindow().getDecorView();
        // The second opening builds the comparison from the refreshed word, with two children in
        // the synonym layout.
        assertEquals("ocean vs sea", 2, ((ViewGroup) card.findViewById(R.id.synonym_video_content_layout)).getChildCount());
        // The small assist layout has to be tapped before the full synonym image becomes visible.
        AppStart.tap(card.findViewById(R.id.synonym_assist_small_layout));
        AppStart.settle(500);
        assertEquals(View.VISIBLE, card.findViewById(R.id.synonym_show_image).getVisibility());
        AppStart.tap(card.findViewById(R.id.synonym_show_image));
        Activity image = app.followTo("BigImageActivity");
        // Only the end of the image address is checked, so the host part may vary.
        assertTrue(image.getIntent().getStringExtra("IMAGE_URL_KEY").endsWith("/media/w114_synonym.jpg"));
        AppStart.settle(1000);
        // The picture gets 1 s to load before the tap that must finish the screen.
        AppStart.tap(image.findViewById(R.id.image_view));
        assertTrue("a tap on the picture closes it", image.isFinishing());
    }
}
