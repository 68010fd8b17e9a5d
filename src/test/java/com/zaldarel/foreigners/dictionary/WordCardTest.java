package com.zaldarel.foreigners.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.net.http.HttpParams;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** J13: the word card's etymology sheet, its error report and its explain video page. */
@RunWith(RobolectricTestRunner.class)
public class WordCardTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void cardOpensEtymaSheetSendsErrorReportAndOpensExplainVideo() throws Exception {
        AppStart app = new AppStart();
        Activity main = Screens.main(app);
        main.findViewById(R.id.searchTag_layout).performClick();
        AppStart.settle(300);
        main.findViewById(R.id.search_layout).performClick();
        Activity search = app.follow();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("remember");
        AppStart.settle(500);
        RecyclerView list = search.findViewById(R.id.recycler_view_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(search).setCurrentFocus(edit);
        list.getChildAt(0).performClick();
        AppStart.settle(1500);

        // The prefix of the word's etyma opens the sheet of the other words that have it: none here.
        View etyma = search.findViewById(R.id.etyma_view);
        assertEquals("re", ((TextView) etyma.findViewById(R.id.etyma_before_english)).getText().toString());
        etyma.findViewById(R.id.etyma_before_layout).performClick();
        AppStart.settle(800);
        DialogFragment sheet = sheet((FragmentActivity) search);
        View sheetView = sheet.getView();
        assertEquals("re", ((TextView) sheetView.findViewById(R.id.title_content)).getText().toString());
        assertEquals("拉丁语 re-", ((TextView) sheetView.findViewById(R.id.etyma_header_content)).getText().toString());
        assertEquals(View.VISIBLE, sheetView.findViewById(R.id.no_data_tv).getVisibility());
        sheetView.findViewById(R.id.title_close).performClick();
        AppStart.settle(300);

        // "Report error": the second item (phonetic) is sent and stored; the dialog closes.
        search.findViewById(R.id.report_error).performClick();
        Dialog report = AppStart.dialog();
        report.findViewById(R.id.error_2).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.phonetic_help).getVisibility());
        report.findViewById(R.id.btn_one).performClick();
        AppStart.settle(800);
        assertEquals(Collections.singletonList("w218|12|"), StandIn.server().errorReports(HttpParams.getUid()));
        assertFalse(report.isShowing());

        // The explain video plays in the card (free quota), and its detail opens the explain page.
        search.findViewById(R.id.explain_assist_small_layout).performClick();
        AppStart.settle(300);
        search.findViewById(R.id.explain_assist_video_detail).performClick();
        Activity explain = app.follow();
        assertEquals("WordExplainVideoActivity", explain.getClass().getSimpleName());
        AppStart.settle(500);
        assertEquals("remember", ((TextView) explain.findViewById(R.id.word_name)).getText().toString());
    }

    private static DialogFragment sheet(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DialogFragment) {
                    return (DialogFragment) child;
                }
            }
        }
        throw new AssertionError("no etyma sheet");
    }
}
