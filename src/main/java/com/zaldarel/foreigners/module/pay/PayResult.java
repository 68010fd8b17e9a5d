/*
 * Wraps the payment result map. parse copies the three known keys into fields, and each getter
 * returns null until parse has run or when its key is absent.
 */
package com.zaldarel.foreigners.module.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Reads the map PayTask.payV2 answers with: resultStatus ("9000" paid), result and memo.
 */
public class PayResult {

    private Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        // A null map leaves all three fields null. Keys other than the three are ignored.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
