/*
 * Reads one field from a JSON string without throwing on bad input. getInt falls back to -1, so a
 * missing error_code reads as a failure, and getString falls back to "".
 */
package com.selrarel.speech_eval_sdk;

import org.json.JSONException;
import org.json.JSONObject;

class JSONUtils {
    static int getInt(String jsonString, String key) {
        int errCode = -1;
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
            errCode = json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errCode;
    }

    static String getString(String jsonString, String key) {
        String errCodeStr = "";
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
            errCodeStr = json.getString(key);
        } catch (JSONException e) {
            return errCodeStr;
        }
        return errCodeStr;
    }

}
