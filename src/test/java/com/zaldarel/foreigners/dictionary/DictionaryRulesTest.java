/*
 * Checks the word search's local index and the daily free video quota against the app's
 * WordRepository and PropertyManager singletons. The search test saves rows through index and
 * reads the first emission of searchLocalWords as a list of names. The quota test depends on its
 * call order, with Db.drain between some calls, before later checks read the counts.
 */
package com.zaldarel.foreigners.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldarel.foreigners.Db;
import com.zaldarel.foreigners.data.bean.table.LocalSearchWordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.memebership.PropertyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the word search and the word videos rest on: how the local index matches and orders, and the daily free video quota. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryRulesTest {

    @Test
    public void searchPutsExactWordFirstThenPrefixesByRankAndChineseSearchesMeanings() {
        // From the assertions: the exact word comes first, then prefixes by higher sort ("apply" 9
        // before "apple" 5). "happy" contains "app" but is not a prefix match, so it is left out.
        index("w1", "apple", "苹果", 5);
        index("w2", "apply", "申请", 9);
        index("w3", "app", "应用", 1);
        index("w4", "happy", "快乐的", 10);
        assertEquals("[app, apply, apple]", names(WordRepository.getInstance().searchLocalWords("app", "1").blockingFirst()));
        // With "2" the query is looked up in translations, so "快乐" finds the row whose translation
        // is "快乐的".
        assertEquals("[happy]", names(WordRepository.getInstance().searchLocalWords("快乐", "2").blockingFirst()));
        assertEquals("[]", names(WordRepository.getInstance().searchLocalWords("zzz", "1").blockingFirst()));
    }

    @Test
    public void dailyFreeVideosAreCountedPerWordUpToTheLimit() throws InterruptedException {
        PropertyManager quota = PropertyManager.getInstance();
        // The quota is kept for the user set here.
        quota.setUserId("u1");
        assertFalse("no quota, no free video", quota.tryUseExplainVideo("w1", 0, true));
        assertTrue(quota.tryUseExplainVideo("w1", 2, false));
        assertTrue(quota.tryUseExplainVideo("w2", 2, false));
        assertTrue("a check without saving uses nothing", quota.tryUseExplainVideo("w3", 2, true));
        Db.drain();
        assertTrue(quota.tryUseExplainVideo("w1", 2, true));
        Db.drain();
        assertFalse("the third word of the day is over the limit", quota.tryUseExplainVideo("w2", 2, true));
        assertTrue("a word already watched today plays again", quota.tryUseExplainVideo("w3", 2, true));
        // Synonym videos are counted apart from explain videos, so w2 passes here although it was
        // refused just above.
        assertTrue("each kind of video has its own count", quota.tryUseSynonymVideo("w2", 2, true));
    }

    /**
     * Saves one index row; sort is the rank that orders prefix matches.
     */
    private static void index(String wid, String name, String translation, int sort) {
        LocalSearchWordTable row = new LocalSearchWordTable();
        row.wid = wid;
        row.name = name;
        row.translation = translation;
        row.sort = sort;
        row.save();
    }

    /**
     * List.toString keeps the result order, e.g. "[app, apply, apple]", so the assertions check
     * order as well as content.
     */
    private static String names(List<WordTable> words) {
        List<String> names = new ArrayList<>();
        for (WordTable word : words) {
            names.add(word.name);
        }
        return names.toString();
    }
}
