// Stand-in for the Umeng SMS SDK's UMSMS (com.umeng.sms), which no registry serves. It relays the
// two requests to an SMS service at the setting "foreigners.sms.base" (else "foreigners.api.base"),
// POST sms/send {phone} and sms/check {phone, code}, and hands the service's answer to the listener
// on a background thread, as the SDK does. With no service set, every request reports failure.
package com.umeng.sms;

import android.content.Context;

import com.umeng.sms.listener.UMSMSCheckListener;
import com.umeng.sms.listener.UMSMSCodeListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UMSMS {

    private static final int ERROR_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "SMS service is not available";

    private static String sdkKey;

    public static void setSMSSDKInfo(Context context, String key) {
        sdkKey = key;
    }

    public static void getVerificationCode(final String phone, String templateCode, final UMSMSCodeListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = post("sms/send", "phone=" + phone);
                if (listener != null) {
                    if (answer != null) {
                        listener.getCodeSuccess(answer);
                    } else {
                        listener.getCodeFailed(ERROR_UNAVAILABLE, MSG_UNAVAILABLE);
                    }
                }
            }
        }).start();
    }

    public static void commitVerificationCode(final String phone, final String code, final UMSMSCheckListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = post("sms/check", "phone=" + phone + "&code=" + code);
                if (listener != null) {
                    if (answer != null) {
                        listener.checkCodeSuccess(answer);
                    } else {
                        listener.checkCodeFailed(ERROR_UNAVAILABLE, MSG_UNAVAILABLE);
                    }
                }
            }
        }).start();
    }

    /** The service's answer, or null when there is no service or it failed. */
    private static String post(String path, String form) {
        String base = System.getProperty("foreigners.sms.base", System.getProperty("foreigners.api.base", ""));
        if (base.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base.endsWith("/") ? base + path : base + "/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
