/*
 * One Robolectric test, with StandIn started for the class and stopped after it, walks the Video
 * tab after a book is chosen. From the tab's grid it opens a free video and its word card, then
 * the watch history, the video search and finally a later grid cell. The main activity and the
 * grid found at the start are reused throughout, so the grid's children are read again after other
 * screens have closed. Two small helpers read a TextView's text and take the list from the pager's
 * first page.
 */
package com.zaldarel.foreigners.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Video tab lists the book's word videos; a free one plays and opens its word card, then
 * shows in the history; video search finds a word's videos; a paid one beyond the free quota asks
 * for VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class WordVideosTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void videoTabListsBookVideosAndPaidOneAsksForVip() throws Exception {
        AppStart app = new AppStart();
        Activity main = Screens.main(app);
        Screens.chooseBook();
        AppStart.tap(main.findViewById(R.id.videoTag_layout));
        AppStart.settle(1500);
        RecyclerView grid = visibleGrid(main.findViewById(R.id.viewpager));
        assertEquals("the first page of the book's 24 words", 20, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        // The tall layout makes the grid create child views down to at least index 3. The last
        // step taps that cell, and the thumbnail check reads child 0, so the grid is never laid
        // out again.
        grid.layout(0, 0, 1080, 4000);

        AppStart.tap(grid.getChildAt(0));
        Activity free = app.follow();
        assertEquals("AssistVideoActivity", free.getClass().getSimpleName());
        // The assertion relies on AppStart.dialog returning null when no dialog is shown.
        assertNull("a free video plays without a dialog", AppStart.dialog());
        AppStart.tap(free.findViewById(R.id.word_detail_layout));
        Activity detail = app.follow();
        assertEquals("WordDetailActivity", detail.getClass().getSimpleName());
        AppStart.settle(1500);
        assertEquals("apple ", text(detail.findViewById(R.id.name)));
        // Both screens are finished so that Home is in front again for the history tap.
        detail.finish();
        free.finish();

        // The history lists the video just watched (the server keeps what the user reported).
        AppStart.tap(main.findViewById(R.id.video_seen));
        Activity seen = app.follow();
        AppStart.settle(1500);
        RecyclerView seenList = seen.findViewById(R.id.recycler_view_list);
        seenList.measure(0, 0);
        seenList.layout(0, 0, 1080, 1920);
        // One entry is expected, the video watched just above.
        assertEquals(1, seenList.getAdapter().getItemCount());
        assertEquals("apple", text(seenList.getChildAt(0).findViewById(R.id.video_word)));
        seen.finish();

        // Video search finds the typed word and shows its explain video.
        AppStart.tap(main.findViewById(R.id.video_search));
        Activity search = app.follow();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("app");
        AppStart.settle(500);
        RecyclerView found = search.findViewById(R.id.recycler_view_list);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        assertEquals(1, found.getAdapter().getItemCount());
        // As in the dictionary search, the activity is given the edit box as its current focus
        // before the row is tapped.
        shadowOf(search).setCurrentFocus(edit);
        AppStart.tap(found.getChildAt(0));
        AppStart.settle(1500);
        assertEquals(View.VISIBLE, search.findViewById(R.id.explain_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.no_data_layout).getVisibility());
        // The detail names the word and its meaning, and shows its assist and explain videos' pictures.
        assertEquals("apple", text(search.findViewById(R.id.word_name)));
        assertEquals("n. 苹果", text(search.findViewById(R.id.word_explain)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.assist_layout).getVisibility());
        assertNotNull(((ImageView) search.findViewById(R.id.explain_assist_small_thumbnail)).getDrawable());
        // This check reads the first grid cell laid out at the start, after the other screens have
        // had time to load its image.
        assertNotNull("the grid's thumbnails load", ((ImageView) grid.getChildAt(0).findViewById(R.id.video_item_thumb)).getDrawable());
        search.finish();

        // The fourth cell opens a screen whose activity is not needed here; follow only moves past
        // it before the dialog is read.
        AppStart.tap(grid.getChildAt(3));
        app.follow();
        assertNotNull("a paid video with no assist quota left offers VIP", AppStart.dialog());
        assertEquals("BuyVipDialog2", AppStart.dialog().getClass().getSimpleName());
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Relies on the pager adapter's getItem(0) returning the page fragment that is already shown,
     * with its view created. A fragment without a view makes getView return null, and the lookup
     * throws.
     */
    private static RecyclerView visibleGrid(View pager) {
        androidx.viewpager.widget.ViewPager vp = (androidx.viewpager.widget.ViewPager) pager;
        return ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view_list);
    }
}
