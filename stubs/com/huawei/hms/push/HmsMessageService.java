// Stand-in for Huawei HMS Push's HmsMessageService (com.huawei.hms.push), which no registry
// serves. A plain service base: there is no push service behind it, so no token ever arrives.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
