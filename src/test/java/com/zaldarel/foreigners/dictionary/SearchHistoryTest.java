/*
 * Checks the search history list using Screens.main to start the app and Screens.openCard to look
 * words up. Each test then reopens the search and reads the word names listed. The second test
 * holds back the io scheduler's tasks while the field is typed into and then cleared. It then runs
 * those tasks newest first, so the answer for "app" arrives after the history, and the history
 * must still be the one listed.
 */
package com.zaldarel.foreigners.dictionary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The words a user looked up are listed in the search history the next time the search opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void searchedWordsAreListedInTheHistory() throws Exception {
        AppStart app = new AppStart();
        Activity main = Screens.main(app);
        // Each card's search screen is finished so the next lookup starts again from the main
        // screen.
        Screens.openCard(app, main, "apple").finish();
        Screens.openCard(app, main, "remember").finish();

        AppStart.tap(main.findViewById(R.id.search_layout));
        Activity search = app.followTo("SearchActivity");
        AppStart.settle(800);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_title).getVisibility());
        RecyclerView list = search.findViewById(R.id.recycler_view_list);
        list.measure(0, 0);
        // A RecyclerView creates its child rows only on layout, so it is given a 1080 by 1920
        // frame before getChildCount.
        list.layout(0, 0, 1080, 1920);
        // A set, so the order of the history is not checked, only which words it holds.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.word_name)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("apple", "remember")), names);
    }

    @Test
    public void aSearchAnsweredAfterTheFieldWasClearedLeavesTheHistory() throws Exception {
        AppStart app = new AppStart();
        Activity main = Screens.main(app);
        Screens.openCard(app, main, "remember").finish();
        AppStart.tap(main.findViewById(R.id.search_layout));
        Activity search = app.followTo("SearchActivity");
        AppStart.settle(800);
        // The user types "app" and clears the field; the search answers only after the history has.
        List<Runnable> io = new ArrayList<>();
        // While the handler is set, every io task is added to the list instead of running.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io::add));
        try {
            ((EditText) search.findViewById(R.id.search_edit)).setText("app");
            ((EditText) search.findViewById(R.id.search_edit)).setText("");
        } finally {
            // Reset in finally so later code uses the normal io scheduler even if setText throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Runs the queued tasks last first, e.g. with two tasks io[1] (the clear) runs before
        // io[0] (the "app" search). The settle after each lets its result reach the screen.
        for (int i = io.size() - 1; i >= 0; i--) {
            io.get(i).run();
            AppStart.settle(300);
        }
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_title).getVisibility());
        RecyclerView list = search.findViewById(R.id.recycler_view_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // One row, "remember", means the late answer for "app" did not replace the history.
        assertEquals(1, list.getChildCount());
        assertEquals("remember", ((TextView) list.getChildAt(0).findViewById(R.id.word_name)).getText().toString());
    }
}
