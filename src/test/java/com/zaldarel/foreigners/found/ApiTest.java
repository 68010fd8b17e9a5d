package com.zaldarel.foreigners.found;

import static org.junit.Assert.assertEquals;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.WordRespData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

/** Issue 4: a ForeignersApiService call reaches the stand-in server through the base setting. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void wordFileIsFetchedAsZpkAndParsed() {
        TestObserver<WordRespData> observer = ForeignersApiService.INSTANCE.wordList("w101").test();
        for (int i = 0; i < 100 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            AppStart.settle(50);
        }
        observer.assertNoErrors();
        WordRespData word = observer.values().get(0);
        assertEquals(1, word.list.size());
        assertEquals("w101", word.list.get(0).word_id);
        assertEquals("apple", word.list.get(0).name);
    }
}
