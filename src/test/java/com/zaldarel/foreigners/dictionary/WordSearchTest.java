/*
 * Runs two Robolectric tests, with StandIn started once for the class and stopped after it. The
 * first launches the app with the privacy flag stored and goes to the Dictionary tab's search. It
 * checks that an unknown prefix shows the empty tip and that a matching one lists one row, then
 * taps the row and reads the word card's fields. The second opens the card for "remember" through
 * the Screens helpers. It walks the etyma sheet, the error report dialog and the explain video
 * page, and reads the sent reports back from StandIn's server.
 */
package com.zaldarel.foreigners.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The Dictionary tab's search over the shipped words, the word card it opens and the card's extras. */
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
        // The flag is stored before launch, so it is already present when the app starts.
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        // launch followed by follow yields the activity the start opened, here Home; the settle
        // calls let posted work run before any view is read.
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(2000);
        AppStart.tap(main.findViewById(R.id.searchTag_layout));
        AppStart.settle(300);
        AppStart.tap(main.findViewById(R.id.search_layout));
        Activity search = app.follow();
        assertEquals("SearchActivity", search.getClass().getSimpleName());

        EditText edit = search.findViewById(R.id.search_edit);
        // No shipped word starts with this prefix, so after the settle the list is empty and the
        // no-data tip is visible.
        edit.setText("zzz");
        AppStart.settle(500);
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_tip).getVisibility());

        edit.setText("app");
        AppStart.settle(500);
        RecyclerView list = search.findViewById(R.id.recycler_view_list);
        // Exactly one shipped word starts with "app". The adapter count can be read before layout,
        // but the row views only exist as children once the list is measured and laid out.
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // measure(0, 0) passes unspecified specs, and layout at 1080 by 1920 creates the row
        // views, so getChildAt(0) returns the first row.
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("apple", ((TextView) row.findViewById(R.id.word_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.word_explain)).getText().toString().contains("苹果"));

        // Robolectric keeps no window focus: give the activity the focus the edit box holds on a device.
        shadowOf(search).setCurrentFocus(edit);
        AppStart.tap(row);
        AppStart.settle(1500);
        // The card's name field holds the word followed by one space, so the expected value keeps
        // the trailing space.
        assertEquals("apple ", text(search, R.id.name));
        assertEquals("/ ˈæpl / 美", text(search, R.id.phonetic));
        assertEquals("苹果", text(search, R.id.simple_translate));
        assertEquals("她每天早上吃一个苹果。", text(search, R.id.top_sentence_chinese));
    }

    @Test
    public void cardOpensEtymaSheetSendsErrorReportAndOpensExplainVideo() throws Exception {
        AppStart app = new AppStart();
        Activity main = Screens.main(app);
        Activity search = Screens.openCard(app, main, "remember");

        // The prefix of the word's etyma opens the sheet of the other words that have it: none here.
        View etyma = search.findViewById(R.id.etyma_view);
        assertEquals("re", ((TextView) etyma.findViewById(R.id.etyma_before_english)).getText().toString());
        // Tapping the prefix block adds the sheet as a child fragment of one of the activity's
        // fragments, which is where the sheet helper looks.
        AppStart.tap(etyma.findViewById(R.id.etyma_before_layout));
        AppStart.settle(800);
        DialogFragment sheet = sheet((FragmentActivity) search);
        View sheetView = sheet.getView();
        assertEquals("re", ((TextView) sheetView.findViewById(R.id.title_content)).getText().toString());
        assertEquals("拉丁语 re-", ((TextView) sheetView.findViewById(R.id.etyma_header_content)).getText().toString());
        assertEquals(View.VISIBLE, sheetView.findViewById(R.id.no_data_tv).getVisibility());
        AppStart.tap(sheetView.findViewById(R.id.title_close));
        AppStart.settle(300);

        // "Report error": nothing is sent empty; the second item (phonetic) is sent and stored and
        // the dialog closes; opened again it starts blank, and a typed text alone is sent too.
        AppStart.tap(search.findViewById(R.id.report_error));
        Dialog report = AppStart.dialog();
        AppStart.tap(report.findViewById(R.id.btn_one));
        AppStart.tap(report.findViewById(R.id.error_2));
        assertEquals(View.VISIBLE, report.findViewById(R.id.phonetic_help).getVisibility());
        AppStart.tap(report.findViewById(R.id.btn_one));
        AppStart.settle(800);
        assertFalse(report.isShowing());
        AppStart.tap(search.findViewById(R.id.report_error));
        assertEquals("no item is picked, so the phonetic help is hidden", View.GONE, report.findViewById(R.id.phonetic_help).getVisibility());
        ((EditText) report.findViewById(R.id.other_error)).setText("例句不对");
        AppStart.tap(report.findViewById(R.id.btn_one));
        AppStart.settle(800);
        // The reports are read back for the current uid in the order they were sent: first the one
        // from the picked item, then the one from the typed text alone. Both strings are pinned
        // exactly.
        assertEquals(Arrays.asList("w218|12|", "w218||例句不对"), StandIn.server().errorReports(HttpParams.getUid()));

        // The explain video plays in the card (free quota), and its detail opens the explain page.
        AppStart.tap(search.findViewById(R.id.explain_assist_small_layout));
        AppStart.settle(300);
        AppStart.tap(search.findViewById(R.id.explain_assist_video_detail));
        // follow returns the activity started by the detail tap.
        Activity explain = app.follow();
        assertEquals("WordExplainVideoActivity", explain.getClass().getSimpleName());
        AppStart.settle(500);
        assertEquals("remember", text(explain, R.id.word_name));

        // 倍速 lists the speeds: 1.25x is free and goes to the player, 1.75x needs membership.
        AppStart.settle(1500);
        AppStart.tap(explain.findViewById(R.id.video_speed));
        AppStart.settle(700);
        assertEquals("1.25x", ((TextView) ((ViewGroup) explain.findViewById(R.id.video_speed_3)).getChildAt(0)).getText().toString());
        AppStart.tap(explain.findViewById(R.id.video_speed_3));
        AppStart.settle(700);
        // mSpeed is a private field of the player class. Reflection reads the speed actually set
        // on the player view rather than the label shown in the list.
        Field speed = StandardGSYVideoPlayer.class.getDeclaredField("mSpeed");
        speed.setAccessible(true);
        // A delta of 0 demands exactly 1.25.
        assertEquals(1.25f, speed.getFloat(explain.findViewById(R.id.word_video)), 0f);
        AppStart.tap(explain.findViewById(R.id.video_speed));
        AppStart.settle(700);
        AppStart.tap(explain.findViewById(R.id.video_speed_5));
        assertEquals("BuyVipDialog2", AppStart.dialog().getClass().getSimpleName());
    }

    /**
     * Looks one level deep only: it scans each top-level fragment's child fragments and returns
     * the first DialogFragment. A sheet held anywhere else is not found, and the AssertionError
     * fails the test.
     */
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

    /**
     * Reads a TextView's text by id; it throws if the id is absent from the activity or the view
     * is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
