// Stand-in for the Umeng SMS SDK's UMSMS (com.umeng.sms), which no registry serves. There is no
// SMS service behind it: no code is sent, and every request and check reports failure through the
// listener it is given, so no phone number is ever verified.
package com.umeng.sms;

import android.content.Context;

import com.umeng.sms.listener.UMSMSCheckListener;
import com.umeng.sms.listener.UMSMSCodeListener;

public class UMSMS {

    private static final int ERROR_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "SMS service is not available";

    private static String sdkKey;

    public static void setSMSSDKInfo(Context context, String key) {
        sdkKey = key;
    }

    public static void getVerificationCode(String phone, String templateCode, UMSMSCodeListener listener) {
        if (listener != null) {
            listener.getCodeFailed(ERROR_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public static void commitVerificationCode(String phone, String code, UMSMSCheckListener listener) {
        if (listener != null) {
            listener.checkCodeFailed(ERROR_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }
}
