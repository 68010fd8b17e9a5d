// Stand-in for the Umeng SMS SDK's UMSMSCheckListener (com.umeng.sms.listener), which no registry
// serves: the result of checking a verification code.
package com.umeng.sms.listener;

public interface UMSMSCheckListener {
    void checkCodeSuccess(String status);

    void checkCodeFailed(int code, String msg);
}
