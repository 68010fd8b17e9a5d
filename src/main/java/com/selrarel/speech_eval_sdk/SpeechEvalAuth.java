/*
 * Runs offline activation: onlineAuth signs a request, posts it and reports either the auth code
 * or a code and message, with every error passing through fail so the main Listener and the
 * optional RenewalListener hear the same result. check reports through CheckListener as well as
 * its return value.
 */
package com.selrarel.speech_eval_sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.selrarel.speech_eval_sdk.auth.HmacSha1Signature;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offline licence: online activation (/auth/v2/activate) that yields an auth code for this device,
 * and the check of an auth code.
 */
class SpeechEvalAuth {

    interface Listener {
        void logErrorMsg(String code, String msg);

        void onError(String code, String msg);

        void onAuth(String auth);
    }

    interface RenewalListener {
        void onError(String code, String msg);

        void onResult(String token);
    }

    interface CheckListener {
        void onResult(String result);
    }

    static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A device without an Android id reports an empty deviceId rather than null.
        return id == null ? "" : id;
    }

    /**
     * Asks the activation server for an auth code of this device and reports it through
     * listener.onAuth, or the server's refusal / the network failure through onError.
     */
    static void onlineAuth(Context context, String i18n, String appId, String appSecret, String userId,
                           String[] langTypes, boolean renew, final Listener listener, final RenewalListener callback) {
        // Without a connection the error is reported at once and no request is made.
        if (!HttpUtils.isConnectedToInternet(context)) {
            fail(listener, callback, ErrorCodes.errNoInternetConnection.getCode(), ErrorCodes.errNoInternetConnection.getMsg());
            return;
        }
        // The timestamp is in seconds, and the same value goes into both the signed string and the
        // body.
        long timestamp = System.currentTimeMillis() / 1000;
        JSONObject json = new JSONObject();
        try {
            json.put("sdk", "android");
            json.put("sdkVersion", SpeechEval.VERSION);
            json.put("timestamp", timestamp);
            // The signature is HMAC-SHA1 of appId=<appId>&timestamp=<seconds> keyed by appSecret,
            // Base64-encoded; trim drops the line break that Base64.DEFAULT appends.
            json.put("signature", Base64.encodeToString(
                    HmacSha1Signature.calculateRFC2104HMAC("appId=" + appId + "&timestamp=" + timestamp, appSecret), Base64.DEFAULT).trim());
            json.put("deviceId", getAndroidId(context));
            json.put("userId", userId);
            json.put("langTypes", new JSONArray(langTypes));
            json.put("renew", renew);
            json.put("i18n", i18n);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postJson(Constants.getActivateUrl() + "/" + appId, json.toString(), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The log line carries the exception message, while the listeners get only the
                // generic network error.
                ErrorCodes.ErrorCode err = ErrorCodes.errNetwork;
                listener.logErrorMsg(err.getCode(), err.getMsg() + ":" + e.getMessage());
                fail(listener, callback, err.getCode(), err.getMsg());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                String status = JSONUtils.getString(body, "status");
                String message = JSONUtils.getString(body, "message");
                String authCode = "";
                try {
                    // A body that is not a JSON object throws here and leaves authCode empty.
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    if (data != null) {
                        authCode = data.optString("authCode", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success needs status 00000 and a non-empty authCode; status 00000 with no data
                // object is reported as an error with code 00000.
                if ("00000".equals(status) && !authCode.isEmpty()) {
                    listener.onAuth(authCode);
                    if (callback != null) {
                        callback.onResult(authCode);
                    }
                } else {
                    if (status.isEmpty()) {
                        status = ErrorCodes.errInvalidAuth.getCode();
                        message = ErrorCodes.errInvalidAuth.getMsg();
                    }
                    listener.logErrorMsg(status, message);
                    fail(listener, callback, status, message);
                }
            }
        });
    }

    private static void fail(Listener listener, RenewalListener callback, String code, String msg) {
        listener.onError(code, msg);
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    /**
     * Checks an auth code for this appId and device. The verifier belongs to the native engine,
     * which this build does not have, so no code passes: the result is error_code -40001 and
     * errInvalidAuth.
     */
    static ErrorCodes.ErrorCode check(SpeechEval speechEval, Context context, String appId, String appSecret,
                                      String authCode, CheckListener listener) {
        if (listener != null) {
            listener.onResult("{\"error_code\":-40001}");
        }
        return ErrorCodes.errInvalidAuth;
    }
}
