package com.zaldarel.foreigners.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: the Dictionary tab's search over the shipped words, and the word card it opens. */
@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void typedPrefixFindsShippedWordAndOpensItsCard() throws Exception {
        // The downloader's service runs in its own process on a device; Robolectric can't bind it.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(
                RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class));
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(2000);
        main.findViewById(R.id.searchTag_layout).performClick();
        AppStart.settle(300);
        main.findViewById(R.id.search_layout).performClick();
        Activity search = app.follow();
        assertEquals("SearchActivity", search.getClass().getSimpleName());

        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("zzz");
        AppStart.settle(500);
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_tip).getVisibility());

        edit.setText("app");
        AppStart.settle(500);
        RecyclerView list = search.findViewById(R.id.recycler_view_list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("apple", ((TextView) row.findViewById(R.id.word_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.word_explain)).getText().toString().contains("苹果"));

        // Robolectric keeps no window focus: give the activity the focus the edit box holds on a device.
        shadowOf(search).setCurrentFocus(edit);
        row.performClick();
        AppStart.settle(1500);
        assertEquals("apple ", text(search, R.id.name));
        assertEquals("/ ˈæpl / 美", text(search, R.id.phonetic));
        assertEquals("苹果", text(search, R.id.simple_translate));
        assertEquals("她每天早上吃一个苹果。", text(search, R.id.top_sentence_chinese));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
