/*
 * Drives the app under Robolectric, with StandIn started once before the class and stopped after
 * it. The test chooses a book, opens the word card for "apple" and adds the word to the
 * vocabulary. It then goes through the Mine tab to the vocabulary screen and checks which tab page
 * is shown and the counts in two of the page titles.
 */
package com.zaldarel.foreigners.dictionary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A word added from its card shows in the vocabulary book with the tab counts. */
@RunWith(RobolectricTestRunner.class)
public class VocabBookTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void wordAddedFromItsCardIsInTheVocabularyBook() throws Exception {
        AppStart app = new AppStart();
        Activity main = Screens.main(app);
        Screens.chooseBook();
        Activity search = Screens.openCard(app, main, "apple");
        AppStart.tap(search.findViewById(R.id.word_add_vocab));
        AppStart.settle(300);
        // Only the search screen is finished, so the main activity found earlier is still the one
        // whose views are tapped next.
        search.finish();

        AppStart.tap(main.findViewById(R.id.mineTag_layout));
        AppStart.settle(800);
        AppStart.tap(main.findViewById(R.id.profile_vocab));
        Activity vocab = app.follow();
        assertEquals("MyVocabulary", vocab.getClass().getSimpleName());
        AppStart.settle(1500);
        ViewPager pager = vocab.findViewById(R.id.viewpager);
        // The screen is expected to open on page index 3, the page whose title carries the
        // vocabulary count; page 2 carries the other count.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("1,生词本", pager.getAdapter().getPageTitle(3).toString());
        assertEquals("24,未学习", pager.getAdapter().getPageTitle(2).toString());
    }
}
