/*
 * Robolectric tests of hands-free listening. The first test opens ListenerActivity, starts the
 * ListenerService it asked for, and checks three things: the shown word, the foreground
 * notification title and the PlaybackController singleton all agree. It then checks that
 * notification actions pause, skip and close. The other two tests drive the same controller
 * directly, collecting what it posts on the EventBus through the onEvent handlers into the events
 * list. StandIn is started once before the class and stopped after it. Each test that registers on
 * the bus releases the controller and unregisters at its end.
 */
package com.zaldarel.foreigners.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.audio.mediaplayer.core.ListenerService;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackController;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.listener.ListenerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import event.CompleteEvent;
import event.CountdownEvent;
import event.PlayModeEvent;

/** Hands-free listening with its notification controls; the playback rules. */
@RunWith(RobolectricTestRunner.class)
public class ListenerJobTest {
    /**
     * Filled in arrival order by the onEvent handlers. A PlayModeEvent is stored as sourceType
     * followed by index, as in "WORD1". JUnit builds a new instance for each test, so each test
     * starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Runs once for the whole class, before any test. The matching stop runs after the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * Runs before each test.
     */
    @Before
    public void media() {
        // Android 14 refuses an app receiver registered without its export flag; Robolectric checks it when asked.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // Every media source reports a 400 ms duration and no preparation delay. Short clips keep
        // the loop test's wait for seven play events well inside its polling budget.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    /**
     * The context is the application context, not an activity, so Android requires
     * FLAG_ACTIVITY_NEW_TASK. The ids and the source type travel as extras. The activity handed
     * back by AppStart.follow() is returned once settle(1000) has passed.
     */
    private static Activity open(Class<?> screen, String ids, int type) throws Exception {
        Context context = ForeignersApp.appContext;
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("WORD_IDS_KEY", ids).putExtra("LISTENER_FROM_TYPE", type));
        Activity activity = new AppStart().follow();
        AppStart.settle(1000);
        return activity;
    }

    /** The system starts the service the screen asked for. */
    private static ServiceController<ListenerService> startService() {
        // getNextStartedService takes the next recorded start intent off the shadow application's
        // queue. It is null when the screen started no service, which is why the assert follows.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the screen starts the listening service", start);
        // Building the service from that same intent gives it the screen's extras. The service
        // then gets onCreate and onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(ListenerService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void listenerPlaysTheListAndTheNotificationControlsIt() throws Exception {
        Activity listener = open(ListenerActivity.class, "w101,w102,w103,", 13);
        ServiceController<ListenerService> service = startService();
        AppStart.settle(300);
        PlaybackController playback = PlaybackController.getInstance();
        assertTrue(playback.isPlaying());
        TextView word = listener.findViewById(R.id.listener_word_name);
        // Later steps read the latest foreground notification afresh. Only the pause step uses
        // this first capture.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(playback.getCurrentWord().name, word.getText().toString());
        assertEquals(word.getText().toString(), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The play list opens as a dialog, which AppStart.dialog() returns below.
        AppStart.tap(listener.findViewById(R.id.listener_play_list)); // the play list: a tap on its second word plays it
        AppStart.settle(300);
        RecyclerView list = AppStart.dialog().findViewById(R.id.recycler_view_list);
        // Adapter position 1 is the second word, w102. findViewHolderForAdapterPosition returns
        // null if that row is not laid out.
        AppStart.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.listener_word_item));
        AppStart.settle(300);
        assertEquals(1, playback.getIndex());
        assertEquals(playback.getPlaylist().get(1).name, word.getText().toString());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.listener_word_playing_view).isShown());
        AppStart.dialog().cancel();

        // By the assertions, action 1 pauses, action 2 skips to the next word and action 3 closes.
        // Action 0 is not exercised.
        notification.actions[1].actionIntent.send();
        AppStart.settle(200);
        assertTrue("pause from the notification", playback.isPaused());

        String before = word.getText().toString();
        shadowOf(service.get()).getLastForegroundNotification().actions[2].actionIntent.send();
        AppStart.settle(200);
        assertNotEquals("next from the notification", before, word.getText().toString());
        assertTrue(playback.isPlaying());

        shadowOf(service.get()).getLastForegroundNotification().actions[3].actionIntent.send();
        AppStart.settle(100);
        // A non-null stopped-service intent shows that the service was asked to stop. The
        // controller does not destroy the service itself, so the next line runs onDestroy.
        assertNotNull("close stops the service", shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        service.destroy();
        AppStart.settle(100);
        assertTrue("closing ends the listening screen", listener.isFinishing());
        NotificationManager manager = (NotificationManager) listener.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once the service is destroyed, no notification may remain posted.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /**
     * greenrobot EventBus delivers events to public methods named onEvent by parameter type, once
     * this object is registered.
     */
    public void onEvent(PlayModeEvent event) {
        events.add(event.sourceType + "" + event.index);
    }

    public void onEvent(CompleteEvent event) {
        events.add("complete");
    }

    @Test
    public void loopRepeatsEachSourceThenWrapsAndOnceStopsAtTheEnd() {
        EventBus.getDefault().register(this);
        PlaybackController playback = PlaybackController.getInstance();
        // By this test's assertions, start(false) selects loop mode and start(true) selects once
        // mode.
        playback.start(false);
        playback.setPlaylist(words("w101", "w102"));
        // Starting on the last of two words is what lets the seventh event, WORD1, show the wrap
        // back to index 0.
        playback.playAt(1);
        // Polls up to 200 times, 20 ms each, stopping as soon as seven events have arrived.
        for (int i = 0; i < 200 && events.size() < 7; i++) {
            AppStart.settle(20);
        }
        // default loop settings: the word three times, then its translation three times, then the next word
        assertEquals("[WORD1, WORD2, WORD3, TRANSLATE1, TRANSLATE2, TRANSLATE3, WORD1]", events.subList(0, 7).toString());
        assertEquals("the loop wraps to the first word", 0, playback.getIndex());
        // In loop mode, going back from the first word wraps to the last, index 1.
        playback.playPrevious();
        assertEquals("and back to the last", 1, playback.getIndex());

        playback.start(true);
        playback.setPlaylist(words("w101", "w102"));
        playback.playAt(0);
        // In once mode neither end wraps: going back from 0 stays at 0, and going forward from 1
        // stays at 1 and posts a CompleteEvent.
        playback.playPrevious();
        assertEquals("once mode stays on the first word", 0, playback.getIndex());
        // Cleared so that "complete" can only come from the step that follows.
        events.clear();
        playback.playAt(1);
        playback.playNext();
        assertEquals("once mode ends on the last word", 1, playback.getIndex());
        assertTrue(events.contains("complete"));
        // The controller is a shared singleton, so it is released before another test obtains it.
        playback.release();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(CountdownEvent event) {
        events.add("countdown");
    }

    @Test
    public void aWordPickedDuringTheGapIsNotSkipped() throws Exception {
        EventBus.getDefault().register(this);
        PlaybackController playback = PlaybackController.getInstance();
        playback.start(true);
        // A nonzero interval puts a countdown gap between words, which the CountdownEvent signals.
        playback.setIntervalTime(1);
        playback.setPlaylist(words("w101", "w102", "w103"));
        playback.playAt(0);
        // Polls up to 100 times, 20 ms each, until the first word's gap has begun.
        for (int i = 0; i < 100 && !events.contains("countdown"); i++) {
            AppStart.settle(20);
        }
        assertTrue("the first word ends and the gap begins", events.contains("countdown"));
        playback.playAt(1); // the user picks the second word in the gap
        // Waits in real time past the gap. The end of the old countdown must not move playback on
        // from the picked word to index 2.
        Thread.sleep(1700);
        assertEquals("the picked word is still playing", 1, playback.getIndex());
        playback.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each word gets its id as both word_id and name, so assertions on displayed names compare
     * against the ids.
     */
    private static ArrayList<WordTable> words(String... ids) {
        ArrayList<WordTable> list = new ArrayList<>();
        for (String id : ids) {
            WordTable word = new WordTable();
            word.word_id = id;
            word.name = id;
            list.add(word);
        }
        return list;
    }
}
