/*
 * Calls the app's API service and repository directly against the StandIn server, with no screens,
 * blocking on each call with Taps.await. The steps run in an order the later checks rely on. The
 * device binds, and its user is fetched twice to show the uid is stable, then applied as the
 * current user. Changing the book to b2 then fills local records and sections and moves the
 * server's last course. Finally, a progress report for b2 changes what userProcess returns.
 */
package com.zaldarel.foreigners.account;

import static com.zaldarel.foreigners.onboarding.Taps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.ProcessRespData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own API and repository code against the stand-in server: a device registers,
 * its user comes back, a book is chosen and synced, and a lesson report changes what the server
 * answers later.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void deviceBookAndLessonReportRoundTrip() {
        // A code of 1 is the success value this test expects from bindDevice.
        assertEquals(1, await(ForeignersApiService.INSTANCE.bindDevice()).code);
        UserTable user = await(ForeignersApiService.INSTANCE.userInfo());
        assertFalse(user.uid.isEmpty());
        assertEquals(user.uid, await(ForeignersApiService.INSTANCE.userInfo()).uid);
        // Makes the fetched user the app's current user before the repository calls below run.
        ForeignersApp.applyUserData(user);

        // Only course_id is set, so changeCourse is given nothing but the id of the book to switch
        // to.
        CourseTable book = new CourseTable();
        book.course_id = "b2";
        assertTrue(await(StudyRecordRepository.INSTANCE.changeCourse(book)));
        assertEquals("24 words in lessons of the user's target", 24, StudyRecordLocalSource.countAllRecords());
        // More than one section for b2 must now be stored locally.
        assertTrue(SectionDao.countSections("b2") > 1);
        assertEquals("b2", await(ForeignersApiService.INSTANCE.userInfo()).last_course.course_id);

        // Before any report, the server answers word_id "0" for the book; after w210 is reported
        // with "2", the same call returns that word and a frequency of 2.
        assertEquals("0", await(ForeignersApiService.INSTANCE.userProcess("b2")).word_id);
        await(ForeignersApiService.INSTANCE.reportProcess("b2", "w210", "2"));
        ProcessRespData process = await(ForeignersApiService.INSTANCE.userProcess("b2"));
        assertEquals("w210", process.word_id);
        assertEquals(2, process.frequency);
    }
}
