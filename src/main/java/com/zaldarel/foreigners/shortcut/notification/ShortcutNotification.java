/*
 * Builds, once per process, a notification whose custom layout carries two buttons, each opening
 * MainActivity with a different "main_start_action" extra, while tapping the body opens
 * MainActivity with no extra. The shared instance comes from a lazily loaded holder class. show
 * fills notificationManager and packageName from the application context, then calls
 * buildNotification, which needs both: it creates the channel on API 26 and later and assembles
 * the notification that getNotification returns. Because buildNotification returns early once
 * notification is set, later show calls reuse the first notification and only replace the
 * callback.
 */
package com.zaldarel.foreigners.shortcut.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zaldarel.foreigners.ForeignersApp;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.util.PendingIntentFlags;

public class ShortcutNotification {
  public static final int NOTIFICATION_ID = 0x112;
  private Notification notification;

  // This name appears in the 'App info / Notifications' menu
  public static final String CHANNEL_NAME = "快捷方式";

  // The id of the channel.
  public static final String CHANNEL_ID = "channel_id_shortcut";

  private RemoteViews remoteViews;

  private String packageName;

  private NotificationManager notificationManager;

  private ShowCallback callback;

  public static ShortcutNotification getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * The holder's static field is created when the holder class is first loaded, which happens on
   * the first getInstance call, and JVM class initialization runs that creation once even across
   * threads.
   */
  private static class InstanceHolder {
    private static ShortcutNotification INSTANCE = new ShortcutNotification();
    static ShortcutNotification getInstance() {
      return INSTANCE;
    }
  }

  private void buildNotification() {
    // This early return is what makes the build happen once, so remoteViews and all three
    // PendingIntents keep their first values.
    if (notification != null) return;

    setupRemoteViews();

    // 创建 PendingIntent
    Intent mainActivityIntent = new Intent(ForeignersApp.appContext, MainActivity.class);
    // Request code 0 keeps this PendingIntent apart from the learn and search ones (codes 1 and
    // 2), which target the same activity. Intents that differ only in extras count as equal, so
    // with equal codes FLAG_UPDATE_CURRENT would merge them and overwrite each other's extras.
    PendingIntent mainPendingIntent = PendingIntent.getActivity(ForeignersApp.appContext, 0, mainActivityIntent,
        PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    // Notification channels exist only from API 26; below that the channel id passed to the
    // builder goes unused.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
      // Configure the notification channel, NO SOUND
      channel.enableLights(false);
      channel.enableVibration(false);
      // Passing a null sound together with the disabled lights and vibration makes notifications
      // on this channel silent.
      channel.setSound(null, null);
      notificationManager.createNotificationChannel(channel);
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(ForeignersApp.appContext, CHANNEL_ID)
        .setContentIntent(mainPendingIntent)
        .setSmallIcon(R.mipmap.logo_icon)
        .setContent(remoteViews);
    builder.setDefaults(8);
   notification = builder.build();
  }

  private void setupRemoteViews() {
    // Relies on packageName, which show sets before buildNotification runs.
    remoteViews = new RemoteViews(packageName, R.layout.shortcut_notification_layout);

    // 学习
    Intent learnActivityIntent = new Intent(ForeignersApp.appContext, MainActivity.class);
    Bundle learnBundle = new Bundle();
    learnBundle.putString("main_start_action", "MAIN_START_TYPE_LEARN");
    learnActivityIntent.putExtras(learnBundle);
    PendingIntent learnIntent = PendingIntent.getActivity(ForeignersApp.appContext, 1, learnActivityIntent,
        PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT),
        learnBundle);
    remoteViews.setOnClickPendingIntent(R.id.action_learn, learnIntent);

    // 搜索
    Intent searchActivityIntent = new Intent(ForeignersApp.appContext, MainActivity.class);
    Bundle searchBundle = new Bundle();
    searchBundle.putString("main_start_action", "MAIN_START_TYPE_SEARCH");
    searchActivityIntent.putExtras(searchBundle);
    PendingIntent searchIntent = PendingIntent.getActivity(ForeignersApp.appContext, 2, searchActivityIntent,
        PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT),
        searchBundle);
    remoteViews.setOnClickPendingIntent(R.id.action_search, searchIntent);
  }

  /**
   * Returns null until show has run at least once.
   */
  public Notification getNotification() {
    return notification;
  }

  public interface ShowCallback {
    void onShown();
  }

  /**
   * Each call overwrites the stored callback and invokes it synchronously right after building; a
   * null callback is accepted and simply not called.
   */
  public void show(ShowCallback callback) {
    notificationManager = (NotificationManager) ForeignersApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    packageName = ForeignersApp.appContext.getPackageName();
    buildNotification();
    this.callback = callback;
    if (this.callback != null) {
      this.callback.onShown();
    }
  }
}
