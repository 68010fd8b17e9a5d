package com.zaldarel.foreigners.net.http;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.util.PreferenceUtil;

import java.util.UUID;

/**
 * The account parts of each request path ({client}/{channel} in ApiService): the uid and token
 * of the device account, which the server hands out as cookies when the device registers
 * (user/device/post_info), and the device id sent as "uuid". Before the server has answered,
 * the stored user's uid and "0" stand in, so the paths stay well formed.
 */
public class HttpParams {

    private static final String DEVICE_ID_KEY = "HTTP_DEVICE_ID";

    public static String getUid() {
        String uid = OKHttpFactory.INSTANCE.getCookie("uid");
        if (TextUtils.isEmpty(uid) && ForeignersApp.currentUser != null) {
            uid = ForeignersApp.currentUser.uid;
        }
        return TextUtils.isEmpty(uid) ? "0" : uid;
    }

    public static String getToken() {
        String token = OKHttpFactory.INSTANCE.getCookie("token");
        return TextUtils.isEmpty(token) ? "0" : token;
    }

    /**
     * ANDROID_ID where the system has one, else a random id made once and kept in preferences.
     */
    public static String getDeviceId() {
        Context context = ForeignersApp.appContext;
        if (context == null) {
            return "0";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = (String) PreferenceUtil.get(context, DEVICE_ID_KEY, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                PreferenceUtil.put(context, DEVICE_ID_KEY, id);
            }
        }
        return id;
    }
}
