/*
 * Keeps one process-wide notification for the word player and rebuilds it whenever the current
 * word or the play state changes. onLoad, onPause and onResume set the word and the playing flag,
 * then call update. update either hands off to the registered listener or posts the notification
 * directly. onExit cancels it. Each button carries which control was pressed as an extra.
 */
package com.zaldarel.foreigners.audio.mediaplayer.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioController;
import com.zaldarel.foreigners.audio.mediaplayer.core.ListenerService.NotificationReceiver;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.PendingIntentFlags;

/**
 * 播放通知栏：显示当前单词，按钮（上一个、播放/暂停、下一个、关闭）以广播发给 ListenerService.NotificationReceiver
 */
public class NotificationController {

    /**
     * Posting and cancelling use the same id, so each post replaces the previous notification.
     */
    public static final int NOTIFICATION_ID = 273;
    public static final String CHANNEL_ID = "channel_id_listener";
    public static final String CHANNEL_NAME = "听单词";

    private NotificationActionListener listener;
    private Notification notification;
    private WordTable word;
    private boolean playing;

    public interface NotificationActionListener {
        void showForegroundNotification();
    }

    private static class InstanceHolder {
        /**
         * Created the first time getInstance runs; class initialisation makes this thread-safe.
         */
        private static final NotificationController INSTANCE = new NotificationController();
    }

    public static NotificationController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void register(NotificationActionListener listener) {
        this.listener = listener;
    }

    public Notification getNotification() {
        // Built on first request when no update has run yet. onExit clears it, so the next request
        // rebuilds it.
        if (notification == null) {
            notification = build();
        }
        return notification;
    }

    public void onLoad(WordTable word) {
        this.word = word;
        playing = true;
        update();
    }

    public void onPause() {
        playing = false;
        update();
    }

    public void onResume() {
        playing = true;
        update();
    }

    /**
     * The player was released: the notification goes away.
     */
    public void onExit() {
        notification = null;
        manager().cancel(NOTIFICATION_ID);
    }

    private void update() {
        notification = build();
        // The first update makes the service foreground; later ones only refresh the notification.
        if (listener != null) {
            listener.showForegroundNotification();
        } else {
            manager().notify(NOTIFICATION_ID, notification);
        }
    }

    private NotificationManager manager() {
        return (NotificationManager) AudioController.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification build() {
        Context context = AudioController.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing, so doing it on every build is
            // harmless. Low importance and no sound keep updates silent.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            manager().createNotificationChannel(channel);
        }
        // setOngoing(playing) lets the user swipe the notification away only while paused. The
        // play/pause icon follows the same flag.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo_icon)
                .setContentTitle(word != null ? word.name : "")
                .setOngoing(playing)
                .addAction(R.drawable.audio_notification_previous_selector, "", action(context, 1, NotificationReceiver.PLAY_PREVIOUS_ACTION))
                .addAction(playing ? R.drawable.listener_pause_selector : R.drawable.listener_play_selector, "",
                        action(context, 2, NotificationReceiver.PLAY_PAUSE_ACTION))
                .addAction(R.drawable.audio_notification_next_selector, "", action(context, 3, NotificationReceiver.PLAY_NEXT_ACTION))
                .addAction(R.drawable.audio_notification_close_selector, "", action(context, 4, NotificationReceiver.PLAY_CLOSE_ACTION));
        return builder.build();
    }

    private PendingIntent action(Context context, int requestCode, String extra) {
        Intent intent = new Intent(NotificationReceiver.NOTIFICATION_ACTION);
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(NotificationReceiver.EXTRA_KEY, extra);
        // Request codes 1–4 keep the four PendingIntents apart. The intents differ only in an
        // extra, which PendingIntent matching ignores, so with a single code FLAG_UPDATE_CURRENT
        // would give every button the last extra.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntentFlags.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
