package com.zaldarel.foreigners.util;

import android.content.Context;

/**
 * Fetches the device's OAID (open anonymous device id). No OAID provider SDK is built in, so
 * fetch reports an empty id and callers skip their report.
 */
public class OaidHelper {

    public interface Callback {
        void onResult(String oaid);
    }

    private final Callback callback;

    public OaidHelper(Callback callback) {
        this.callback = callback;
    }

    public void fetch(Context context) {
        if (callback != null) {
            callback.onResult("");
        }
    }
}
