// Stand-in for the Umeng SMS SDK's UMSMSCodeListener (com.umeng.sms.listener), which no registry
// serves: the result of a request for a verification code.
package com.umeng.sms.listener;

public interface UMSMSCodeListener {
    void getCodeSuccess(String status);

    void getCodeFailed(int code, String msg);
}
