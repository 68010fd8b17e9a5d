/*
 * Follows the Speaking tab's 练单词 entry into ReadingStartActivity and checks the word list's size.
 * It then starts reading and taps the read control in ReadingActivity. As in ReadingJobTest, it
 * waits for the control's label to return to 跟读, then expects the failure text and at least one
 * new licence request logged by the StandIn server.
 */
package com.zaldarel.foreigners.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.drill.DrillOptionsAndReadingTest;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Speaking tab's 练单词 lists the book's words with their scores and reads one to the licence refusal. */
@RunWith(RobolectricTestRunner.class)
public class WordReadingListTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void wordPracticeListsTheBooksWordsAndReadsOne() throws Exception {
        Device.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(3000);
        AppStart.tap(main.findViewById(R.id.readTag_layout));
        AppStart.settle(1500);
        // The entry is looked up on the whole decor view once the Speaking tab has had 1.5 s to
        // show.
        View words = DrillOptionsAndReadingTest.shown(main.getWindow().getDecorView(), R.id.reading_word_layout);
        assertNotNull("练单词 on the Speaking tab", words);
        AppStart.tap(words);
        Activity start = Device.followTo(app, "ReadingStartActivity");
        AppStart.settle(2000);
        RecyclerView list = start.findViewById(R.id.recycler_view_list);
        // 21 items: one title row plus 20 words, the first page of the book's 24.
        assertEquals("the title row and the first page of the book's 24 words", 21, list.getAdapter().getItemCount());
        AppStart.tap(start.findViewById(R.id.start_reading));
        AppStart.settle(1500);
        Activity reading = Device.followTo(app, "ReadingActivity");
        AppStart.settle(1000);
        ViewGroup score = reading.findViewById(R.id.reading_score_view);
        // Requests are counted before the tap so that the final check sees only the new ones.
        int before = StandIn.server().licenceRequests.size();
        AppStart.tap(score.getChildAt(1));
        // Polls up to 5 s in 20 ms steps until the read control reads 跟读 again.
        for (int i = 0; i < 250 && !"跟读".contentEquals(((TextView) score.getChildAt(1)).getText()); i++) {
            AppStart.settle(20);
        }
        assertEquals("评分失败，请重试", ((TextView) score.getChildAt(2)).getText().toString());
        assertTrue(StandIn.server().licenceRequests.size() > before);
    }
}
