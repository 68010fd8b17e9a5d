/*
 * Runs as a started, unbound service that keeps the playback notification in step with the player
 * and turns notification button presses into playback commands. After onCreate subscribes it to
 * the EventBus, the onEventMainThread handlers pass the Load, Pause, Play and Exit events posted
 * by AudioPlayer to NotificationController on the main thread. Button presses arrive as broadcasts
 * to NotificationReceiver, with the pressed button in the EXTRA_KEY extra. onDestroy tells
 * PlaybackController and drops both registrations.
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.audio.AudioController;
import com.zaldarel.foreigners.audio.mediaplayer.notification.NotificationController;

import de.greenrobot.event.EventBus;

import event.ExitEvent;
import event.LoadEvent;
import event.PauseEvent;
import event.PlayEvent;

/**
 * @description: 监听播放事件并更新通知栏，接收通知栏按钮操作
 */
public class ListenerService extends Service implements NotificationController.NotificationActionListener {
    
    private static String ACTION_START = "ACTION_START";
    
    private NotificationReceiver notificationReceiver;
    
    public static class NotificationReceiver extends BroadcastReceiver {
        
        public final static String PLAY_PAUSE_ACTION = "play_pause";
        public final static String PLAY_NEXT_ACTION = "play_next";
        public final static String PLAY_PREVIOUS_ACTION = "play_previous";
        public final static String PLAY_CLOSE_ACTION = "play_close";
        
        /**
         * Built from AudioController's context when the class is first loaded, so that context
         * must already be available before the receiver class is touched.
         */
        public final static String NOTIFICATION_ACTION = AudioController.getContext().getPackageName() +
                ".NOTIFICATION_ACTIONS";
        public final static String EXTRA_KEY = "extra";
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's action only has to be non-empty; the command is read from the extra,
            // e.g. an EXTRA_KEY of "play_next" calls playNext.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getStringExtra(EXTRA_KEY);
            switch (action) {
                case PLAY_NEXT_ACTION:
                    PlaybackController.getInstance().playNext();
                    break;
                case PLAY_PAUSE_ACTION:
                    PlaybackController.getInstance().togglePlayPause();
                    break;
                case PLAY_PREVIOUS_ACTION:
                    PlaybackController.getInstance().playPrevious();
                    break;
                case PLAY_CLOSE_ACTION:
                    // Closing stops the service, which then runs onDestroy and its
                    // onServiceDestroyed call.
                    stopListenerService();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 释放player
     */
    private void releasePlayer() {
        PlaybackController.getInstance().release();
    }
    
    @Override
    public void showForegroundNotification() {
        // Called through NotificationActionListener; moves the service to the foreground with the
        // controller's current notification under NOTIFICATION_ID.
        startForeground(NotificationController.NOTIFICATION_ID,
                NotificationController.getInstance().getNotification());
    }
    
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here makes EventBus deliver events to the onEventMainThread methods below on
        // the main thread.
        EventBus.getDefault().register(this);
        registerNotificationReceiver();
    }
    
    private void registerNotificationReceiver() {
        // The null check stops a second registration of the receiver for this service instance.
        if (notificationReceiver == null) {
            notificationReceiver = new NotificationReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(NotificationReceiver.NOTIFICATION_ACTION);
            // From Android 14 (targetSdk 34) a receiver of app broadcasts must say whether it is exported.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(notificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED); else
            registerReceiver(notificationReceiver, intentFilter);
        }
    }
    
    /**
     * 开启接收通知栏通知的服务
     */
    public static void startListenerService() {
        Context context = AudioController.getContext();
        Intent intent = new Intent(context, ListenerService.class);
        // With ACTION_START, onStartCommand plays the list from its first word and registers for
        // notification callbacks.
        intent.setAction(ACTION_START);
        // If the service is already running, only onStartCommand runs again; onCreate does not.
        context.startService(intent);
    }
    
    public static void stopListenerService() {
        Intent intent = new Intent(AudioController.getContext(), ListenerService.class);
        AudioController.getContext().stopService(intent);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 服务销毁时通知播放控制器
        PlaybackController.getInstance().onServiceDestroyed();
        // Pairs with the register call in onCreate so events stop reaching a destroyed service.
        EventBus.getDefault().unregister(this);
        unregisterNotificationReceiver();
    }
    
    private void unregisterNotificationReceiver() {
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
    }
    
    /**
     * 加载新的音频时更新通知栏
     */
    public void onEventMainThread(LoadEvent event) {
        NotificationController.getInstance().onLoad(event.word);
    }
    
    /**
     * 暂停播放时更新通知栏
     */
    public void onEventMainThread(PauseEvent event) {
        NotificationController.getInstance().onPause();
    }
    
    /**
     * 开始播放时更新通知栏
     */
    public void onEventMainThread(PlayEvent event) {
        NotificationController.getInstance().onResume();
    }
    
    
    /**
     * AudioPlayer.release posts ExitEvent, so the notification controller hears onExit once the
     * player is released.
     */
    public void onEventMainThread(ExitEvent event) {
        NotificationController.getInstance().onExit();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {
                // Every ACTION_START request plays the list just set from its first word, including a
                // repeated start while playing.
                PlaybackController.getInstance().playAt(0);
                // 注册通知栏的回调
                NotificationController.getInstance().register(this);
            }
        }
        // The return value is the base Service's, so restart behaviour after the process is killed
        // is the platform default.
        return super.onStartCommand(intent, flags, startId);
    }
}
