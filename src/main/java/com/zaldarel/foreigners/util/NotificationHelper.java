/*
 * Posts a notification with sound and vibration that opens MainActivity when tapped. On Android
 * 8.0 and later it first registers the "remind_study" channel and attaches the notification to it.
 */
package com.zaldarel.foreigners.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.main.MainActivity;

public class NotificationHelper {

    /**
     * 显示通知
     */
    public static void showNotification(Context context, String title, String text) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and update the same
        // PendingIntent. The immutable flag is added only on versions that demand an explicit
        // mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntentFlags.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        // The single-argument builder has no channel. On Android 8.0 and later the channel ID set
        // below is what lets the notification be shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE); // 设置振动和声音
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "学习提醒";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Registering a channel whose ID already exists does not create a duplicate, so doing
            // this on every call is harmless.
            NotificationChannel notificationChannel = new NotificationChannel("remind_study", name, importance);

            notificationBuilder.setChannelId("remind_study"); // 设置Channel ID
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed ID 1 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }


}
