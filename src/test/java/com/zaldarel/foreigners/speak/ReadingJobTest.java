/*
 * Checks that reading a word aloud ends in a scoring failure after a licence request. The test
 * launches the app and starts ReadingActivity in word mode over two words, then taps the read
 * control in the score view. It waits for that control's label to return to 跟读, asserts the
 * failure text, and confirms that the StandIn server logged a new createToken licence request.
 */
package com.zaldarel.foreigners.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingExtras;
import com.zaldarel.foreigners.module.learn.read.ReadingType;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading a word aloud runs the speech-eval SDK to its licence server, which refuses. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void readingAWordEndsInTheLicenceRefusal() throws Exception {
        // The downloader's separate-process service is declared unbindable, so Robolectric refuses
        // any bind to it.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(
                RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class));
        // Recording needs RECORD_AUDIO; granting it up front means no permission request
        // interrupts the read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(3000);
        // The two word ids are placed in this static field before the start, where the new screen
        // can find them.
        ReadingExtras.sharedText = "w101,w102";
        main.startActivity(new Intent(main, ReadingActivity.class).putExtra("READING_TYPE", ReadingType.WORD));
        Activity reading = app.follow();
        AppStart.settle(1000);
        ViewGroup score = reading.findViewById(R.id.reading_score_view);
        // Counting requests before the tap lets the later checks look only at the requests the tap
        // caused.
        int before = StandIn.server().licenceRequests.size();
        AppStart.tap(score.getChildAt(1));
        TextView result = (TextView) score.getChildAt(2);
        // Polls every 20 ms, up to 250 times (5 s), until the second child reads 跟读 again, after
        // which the third child holds the outcome.
        for (int i = 0; i < 250 && !"跟读".contentEquals(((TextView) score.getChildAt(1)).getText()); i++) {
            AppStart.settle(20);
        }
        assertEquals("评分失败，请重试", result.getText().toString());
        assertTrue(StandIn.server().licenceRequests.size() > before);
        // The first request after the count is the one under the createToken path.
        assertTrue(StandIn.server().licenceRequests.get(before).startsWith("auth/v2/createToken/"));
    }
}
