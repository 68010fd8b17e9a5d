// Stand-in for the Pangle (CSJ) ads SDK's CSJAdError (com.bytedance.sdk.openadsdk), which no
// registry serves: why a splash ad could not be loaded or rendered.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
