/*
 * Broadcast receiver that posts a study-reminder notification for any broadcast it receives.
 * Tapping the notification opens MainActivity, and the notification then dismisses itself. On
 * Android 8.0 and later it first creates the remind_study channel that the notification is bound
 * to.
 */
package com.zaldarel.foreigners.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.util.PendingIntentFlags;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        showStudyNotification(context);
    }

    public void showStudyNotification(Context context) {
        NotificationManager fNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 combined with FLAG_UPDATE_CURRENT makes every reminder reuse and refresh
        // the same pending intent instead of stacking new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle("学习时间到了，赶快来记单词吧")
                .setContentText("")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + ""));

        // Notification channels exist only from API 26 on, and creating the same channel id on
        // each alarm does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //26及以上，设置渠道id
            mBuilder.setChannelId("remind_study");
            NotificationChannel mChannel = new NotificationChannel(
                    "remind_study", "", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + ""), null);
            fNotificationManager.createNotificationChannel(mChannel);
        }
        // The fixed id 1 makes a new reminder replace any that is still showing, rather than
        // adding another.
        fNotificationManager.notify(1, mBuilder.build());
    }
}
