package com.zaldarel.foreigners.found;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.table.SecondQuestion;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.CourseChapterGroupRespData;
import com.zaldarel.foreigners.net.resp.SecondQuestionResp;
import com.zaldarel.foreigners.net.resp.WordRespData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/** A ForeignersApiService call reaches the stand-in server through the base setting. */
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
        // test() subscribes at once. The loop then waits up to 100 × 50 ms and stops early on a
        // value or an error, so assertNoErrors sees the real outcome and not an empty observer.
        TestObserver<WordRespData> observer = ForeignersApiService.INSTANCE.wordList("w101").test();
        for (int i = 0; i < 100 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            AppStart.settle(50);
        }
        observer.assertNoErrors();
        WordRespData word = observer.values().get(0);
        assertEquals(1, word.list.size());
        assertEquals("w101", word.list.get(0).word_id);
        assertEquals("apple", word.list.get(0).name);
        // The word page's sentence: its meaning of the word and part of speech, read as NewSentence reads them.
        assertEquals("苹果", word.list.get(0).newMoreSentences.get(0).getTrans_extra());
        assertEquals("n", word.list.get(0).newMoreSentences.get(0).disposition);
        // The test questions' confusing sentence reads as text through NewSentence2's getters.
        TestObserver<SecondQuestionResp> second = ForeignersApiService.INSTANCE.getWordSecondSentence("b1", "w101").test();
        for (int i = 0; i < 100 && second.valueCount() == 0 && second.errorCount() == 0; i++) {
            AppStart.settle(50);
        }
        second.assertNoErrors();
        SecondQuestion stored = new SecondQuestion(); // as the database column keeps them
        stored.newSentence2s = second.values().get(0).newSentence2s;
        SecondQuestion read = new SecondQuestion();
        // The getter writes the list out as JSON and the setter parses it back into newSentence2s,
        // so the text checks below cover both directions.
        read.setNew_sentence2_json(stored.getNew_sentence2_json());
        assertEquals("I borrowed a book from the library.", read.newSentence2s.get(0).getConfuse_body());
        assertEquals("我从图书馆借了一本书。", read.newSentence2s.get(0).getConfuse_interpret());
    }

    @Test
    public void aResponseWithItsInfoCanBeSerialized() throws Exception {
        CourseChapterGroupRespData resp = new Gson().fromJson("{\"code\":0,\"info\":{\"nfid\":0}}", CourseChapterGroupRespData.class);
        // writeObject throws if the response or anything it holds, such as info, cannot be
        // serialized; that exception alone fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(resp);
    }
}
