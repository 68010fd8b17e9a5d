/*
 * Obtains and caches the token for the evaluation service. updateToken either reports a stored
 * token whose expiry is still ahead, or signs a request with HMAC-SHA1 over the appId and a
 * seconds timestamp and posts it to the token endpoint. A reply with status "00000" and a
 * non-empty token is saved in shared preferences (whole body and bare token) before onResult.
 * Anything else goes to onError. getTokenExpireTime reads the saved body back, and that is how the
 * cache check decides whether the stored token is still valid.
 */
package com.selrarel.speech_eval_sdk.auth;

import android.content.Context;
import android.util.Base64;

import com.selrarel.speech_eval_sdk.Constants;
import com.selrarel.speech_eval_sdk.HttpUtils;
import com.selrarel.speech_eval_sdk.SpUtils;
import com.selrarel.speech_eval_sdk.SpeechEval;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online token: POST {sdk, timestamp, signature} to /auth/v2/createToken/<appId>; the reply's
 * data.token authorises the evaluation websocket. The reply is kept under "soe-token-json-<appId>"
 * and the token under "soe-token-<appId>".
 */
public class Auth {

    private final SpeechEval speechEval;
    private final String appId;
    private final String appSecret;
    private final String langType;

    public Auth(SpeechEval speechEval, String appId, String appSecret, String langType) {
        this.speechEval = speechEval;
        this.appId = appId;
        this.appSecret = appSecret;
        this.langType = langType;
    }

    /**
     * Expiry (data.expireTime of the stored token reply), 0 when no token is stored.
     */
    public long getTokenExpireTime(Context context) {
        try {
            // Stored text that isn't a JSON object makes the constructor throw JSONException,
            // which is caught below as 0. A body without a data object also gives 0.
            JSONObject data = new JSONObject(SpUtils.getString(context, "soe-token-json-" + appId)).optJSONObject("data");
            return data == null ? 0 : data.optLong("expireTime");
        } catch (JSONException e) {
            return 0;
        }
    }

    /** Code reported when the token server cannot be reached. */
    public static final String NETWORK_ERROR = "11111";

    public interface UpdateTokenListener {
        void onError(String code, String msg);

        void onResult(String token, boolean doInited);
    }

    public static void updateToken(Context context, SpeechEval speechEval, String appId, String appSecret,
                                   String langType, UpdateTokenListener listener) {
        // This overload passes useCache false, so every call asks the server.
        updateToken(context, speechEval, appId, appSecret, langType, false, listener);
    }

    /**
     * With useCache a stored token that has not expired is reported without asking the server.
     * onResult's doInited is true once the token is stored and usable.
     */
    public static void updateToken(final Context context, SpeechEval speechEval, final String appId, String appSecret,
                                   String langType, boolean useCache, final UpdateTokenListener listener) {
        String cached = SpUtils.getString(context, "soe-token-" + appId);
        // expireTime is in seconds and the clock in milliseconds, hence the × 1000. With
        // expireTime 5000 the cached token is used only while currentTimeMillis is below
        // 5,000,000. A missing expiry gives 0, which never passes.
        if (useCache && !cached.isEmpty()
                && new Auth(speechEval, appId, appSecret, langType).getTokenExpireTime(context) * 1000L > System.currentTimeMillis()) {
            listener.onResult(cached, true);
            return;
        }
        // The token server receives this timestamp in seconds, both in the body and inside the
        // signed string, so both come from this one variable.
        long timestamp = System.currentTimeMillis() / 1000;
        JSONObject json = new JSONObject();
        try {
            json.put("sdk", "android");
            json.put("timestamp", timestamp);
            json.put("langType", langType);
            // Signs "appId=<appId>&timestamp=<timestamp>" with the secret. Base64.DEFAULT ends its
            // output with a line break, which trim() removes.
            json.put("signature", Base64.encodeToString(
                    HmacSha1Signature.calculateRFC2104HMAC("appId=" + appId + "&timestamp=" + timestamp, appSecret), Base64.DEFAULT).trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postJson(Constants.getTokenUrl() + "/" + appId, json.toString(), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(NETWORK_ERROR, "token request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is kept as a string for both
                // parsing and saving.
                String body = response.body() != null ? response.body().string() : "";
                Rsp rsp = new Rsp();
                try {
                    JSONObject reply = new JSONObject(body);
                    rsp.setStatus(reply.optString("status"));
                    rsp.setMessage(reply.optString("message"));
                    JSONObject data = reply.optJSONObject("data");
                    if (data != null) {
                        Rsp.DataBean bean = new Rsp.DataBean();
                        bean.setAppId(data.optString("appId"));
                        bean.setToken(data.optString("token"));
                        bean.setExpireTime(data.optInt("expireTime"));
                        bean.setCurrentTime(data.optInt("currentTime"));
                        rsp.setData(bean);
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON reports the HTTP status code as the error code and
                    // the raw body as the message.
                    rsp.setStatus(String.valueOf(response.code()));
                    rsp.setMessage(body);
                }
                // optString gives "" for a missing token, so it is the emptiness check, not the
                // null check, that rejects a reply without one.
                if ("00000".equals(rsp.getStatus()) && rsp.getData() != null && rsp.getData().getToken() != null
                        && !rsp.getData().getToken().isEmpty()) {
                    // Both entries are written before onResult, so a listener that reads the cache
                    // or getTokenExpireTime at once sees the new token.
                    SpUtils.save(context, "soe-token-json-" + appId, body);
                    SpUtils.save(context, "soe-token-" + appId, rsp.getData().getToken());
                    listener.onResult(rsp.getData().getToken(), true);
                } else {
                    listener.onError(rsp.getStatus(), rsp.getMessage());
                }
            }
        });
    }
}
