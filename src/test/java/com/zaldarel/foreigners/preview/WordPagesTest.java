/*
 * Tests WordViewPagerActivity, which is reached two ways: from the learned-words tab of
 * MyVocabulary, and from a WordListActivity grid of stored words opened at its last cell. The
 * first test pages with previous and next, stars a word, and checks the server's glossary and the
 * position returned on back. The grid tests check that the last page loads a 51st word when the
 * grid has one, and that a grid of 50 ends with a toast. firstWord and page find views, and
 * onEvent collects EventBus handler errors while the test is registered.
 */
package com.zaldarel.foreigners.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import com.zaldarel.foreigners.module.main.WordListActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.http.HttpParams;
import com.zaldarel.foreigners.net.resp.WordRespData;
import com.zaldarel.foreigners.review.PastLesson;
import com.zaldarel.foreigners.rewards.HomeEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Word pages: a learned word of the vocabulary book opens as a page among its list, swiped with next/previous. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WordPagesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * Depth-first search for the first view that is tagged with a WordTable and has a click
     * listener; returns null while no such row is laid out.
     */
    private static View firstWord(View v) {
        if (v.getTag() instanceof WordTable && v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstWord(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The adapter's item at the current index is cast to Fragment, so this works only for
     * fragment-backed pager adapters.
     */
    private static View page(ViewPager pager) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    @Test
    public void learnedWordsOpenAsPagesAndOneGoesToTheGlossary() throws Exception {
        // Three words learned yesterday give the learned tab three entries and the pages screen
        // three pages.
        PastLesson.learnedYesterday(HttpParams.getDeviceId(), "b1", Arrays.asList("w101", "w102", "w103"));
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        AppStart.tap(main.findViewById(R.id.mineTag_layout));
        AppStart.settle(800);
        AppStart.tap(main.findViewById(R.id.profile_vocab));
        Activity vocab = app.followTo("MyVocabulary");
        AppStart.settle(1500);
        ViewPager tabs = vocab.findViewById(R.id.viewpager);
        // The learned words: the user taps their tab, and the pager slides there.
        AppStart.tap(((ViewGroup) ((ViewGroup) vocab.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(0));
        // Frames let the tab pager slide before its current page is read.
        AppStart.frames(vocab);
        View learned = page(tabs);
        // Polls every 20 ms for up to 250 rounds, about 5 s, until a clickable word row appears.
        for (int wait = 0; wait < 250 && firstWord(learned) == null; wait++) {
            AppStart.settle(20);
        }
        AppStart.tap(firstWord(learned));
        Activity pages = app.followTo("WordViewPagerActivity");
        AppStart.settle(2000);
        ViewPager pager = pages.findViewById(R.id.viewpager);
        assertEquals("yesterday's three words", 3, pager.getAdapter().getCount());
        assertEquals("apple", ((TextView) page(pager).findViewById(R.id.name)).getText().toString().trim());
        // On the first page the previous button has no page to go to, so it only raises a toast.
        AppStart.tap(page(pager).findViewById(R.id.word_detail_switch_previous));
        AppStart.settle(300);
        assertEquals("the first page has none before it", "没有上一个啦", ShadowToast.getTextOfLatestToast());
        // Next gets 1.5 s plus frames for the slide; the current item becomes 1, the second word.
        AppStart.tap(page(pager).findViewById(R.id.word_detail_switch_next));
        AppStart.settle(1500);
        AppStart.frames(pages);
        assertEquals(1, pager.getCurrentItem());
        View book = page(pager);
        assertEquals("book", ((TextView) book.findViewById(R.id.name)).getText().toString().trim());

        // The star beside the word puts it in the glossary on the server (/user/glossary/act).
        AppStart.tap(book.findViewById(R.id.add_vocab));
        // The glossary is read back from the server with vocabList(0), polled up to 100 rounds of
        // 20 ms, and must hold one entry, w102, the second word.
        AppStart.settle(1500);
        List<WordRespData> server = new ArrayList<>();
        ForeignersApiService.INSTANCE.vocabList(0).subscribe(server::add);
        for (int wait = 0; wait < 100 && server.isEmpty(); wait++) {
            AppStart.settle(20);
        }
        assertEquals(1, server.get(0).list.size());
        assertEquals("w102", server.get(0).list.get(0).word_id);
        // Back finishes the pages screen with a result carrying the current position, 1 here; -1
        // is the default when the extra is missing.
        pages.onBackPressed();
        assertTrue(pages.isFinishing());
        assertEquals(1, org.robolectric.Shadows.shadowOf(pages).getResultIntent().getIntExtra("current_word_position", -1));
        // The book page's example sentence: its translation, the word's meaning in it and its part of speech.
        assertEquals("我从图书馆借了一本书。", ((TextView) book.findViewById(R.id.sentence_chinese)).getText().toString());
        assertEquals("书", ((TextView) book.findViewById(R.id.sentence_word_meaning)).getText().toString());
        assertEquals("n.", ((TextView) book.findViewById(R.id.sentence_word_disposition)).getText().toString());
    }

    /** Errors that a screen's event handler threw (EventBus catches and logs them). */
    private final List<Throwable> handlerErrors = new ArrayList<>();

    /**
     * EventBus calls this by its onEvent name while this instance is registered, and each handler
     * error is kept for the later assertion.
     */
    public void onEvent(SubscriberExceptionEvent event) {
        handlerErrors.add(event.throwable);
    }

    /** A grid of the given number of stored words, scrolled to its last one, which the user opens. */
    private static Activity lastWordOfGrid(AppStart app, int count) throws Exception {
        // Stores count words with ids g0 to g(count-1), joined by commas with no trailing comma;
        // for count 51 the last id is g50.
        Device.prepare();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            WordTable word = new WordTable();
            word.word_id = "g" + i;
            word.name = "word" + i;
            WordTableDao.save(word);
            ids.append(i == 0 ? "" : ",").append(word.word_id);
        }
        // The grid is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), WordListActivity.class)
                .putExtra(WordListActivity.WORD_IDS_KEY, ids.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity grid = app.followTo("WordListActivity");
        AppStart.settle(1500);
        RecyclerView cells = grid.findViewById(R.id.recycler_view_list);
        // The last cell is the adapter's last position; scrolling to it and drawing frames make
        // its view holder exist before it is tapped.
        int last = cells.getAdapter().getItemCount() - 1;
        cells.scrollToPosition(last);
        AppStart.frames(grid);
        AppStart.tap(cells.findViewHolderForAdapterPosition(last).itemView);
        app.followTo("WordViewPagerActivity");
        AppStart.settle(2000);
        return grid;
    }

    @Test
    public void theLastPageOfAGridLoadsItsNextWords() throws Exception {
        // Registered only around the grid setup so that handler errors thrown while the pages load
        // more words are caught.
        EventBus.getDefault().register(this);
        AppStart app = new AppStart();
        Activity grid = lastWordOfGrid(app, 51);
        EventBus.getDefault().unregister(this);
        // The 50th word's page asks the grid for more: the grid shows its loading row and loads the 51st word.
        assertEquals("[]", handlerErrors.toString());
        // An empty list prints as "[]"; 51 items in both adapters means the extra word reached the
        // grid and the pages, whose screen is the last one in app.screens.
        assertEquals(51, ((RecyclerView) grid.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount());
        ViewPager pager = app.screens.get(app.screens.size() - 1).findViewById(R.id.viewpager);
        assertEquals(51, pager.getAdapter().getCount());
    }

    @Test
    public void theLastPageOfAFullGridSaysThereAreNoMoreWords() throws Exception {
        AppStart app = new AppStart();
        lastWordOfGrid(app, 50);
        ViewPager pager = app.screens.get(app.screens.size() - 1).findViewById(R.id.viewpager);
        // With 50 words the pages open at index 49, the last one.
        assertEquals(49, pager.getCurrentItem());
        // The last page asks the grid for more; it has none left, and the page says so.
        assertEquals("没有更多单词啦！", ShadowToast.getTextOfLatestToast());
    }
}
