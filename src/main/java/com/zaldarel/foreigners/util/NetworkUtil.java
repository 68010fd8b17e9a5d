/*
 * Makes one lookup of the active network through ConnectivityManager and maps it to the int codes
 * in the class comment. Nothing is cached, so each call reflects the current state.
 */
package com.zaldarel.foreigners.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network: 0 none, 1 Wi-Fi, 2 mobile, 3 other.
 */
public class NetworkUtil {

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No service, no active network, or a network that is not yet connected all count as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // Any other type, such as Ethernet or Bluetooth, reports 3.
        return 3;
    }
}
