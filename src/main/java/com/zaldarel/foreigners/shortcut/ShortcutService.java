/*
 * Keeps a shortcut notification alive through a foreground service. startShortcutService sends
 * ACTION_START through the app context, and onStartCommand then asks ShortcutNotification to show
 * itself with this service as the callback. Once shown, onShown promotes the service to the
 * foreground with that notification. stopShortcutService stops the service.
 */
package com.zaldarel.foreigners.shortcut;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;

import com.zaldarel.foreigners.shortcut.notification.ShortcutNotification;

/**
 * 以前台通知形式常驻的快捷入口服务
 */

public class ShortcutService extends Service implements ShortcutNotification.ShowCallback {

    private static String actionStart = "ACTION_START";

    public static void startShortcutService(){
        // Any exception from starting the service is printed and not thrown to the caller.
        try{
            Intent intent = new Intent(ForeignersApp.appContext, ShortcutService.class);
            intent.setAction(actionStart);
            ForeignersApp.appContext.startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void stopShortcutService(){
        Intent intent = new Intent(ForeignersApp.appContext, ShortcutService.class);
        ForeignersApp.appContext.stopService(intent);
    }

    @Override
    public void onShown() {
        startForeground(ShortcutNotification.NOTIFICATION_ID, ShortcutNotification.getInstance().getNotification());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action does nothing, so only ACTION_START shows the
        // notification.
        if (intent != null && actionStart.equals(intent.getAction())) {
            ShortcutNotification.getInstance().show(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

}
