/*
 * Holds the token reply in the form Auth parses it: status and message at the top level, and data
 * only when the reply had a data object.
 */
package com.selrarel.speech_eval_sdk.auth;

/**
 * Reply of the token and activation endpoints: status "00000" is success.
 */
public class Rsp {

    private String status;
    private String message;
    /**
     * Null when the reply had no data object or its body failed to parse.
     */
    private DataBean data;

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public DataBean getData() { return data; }

    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Filled from optString, so a missing field is "" rather than null.
         */
        private String appId;
        private String token;
        /**
         * Filled with optInt, so a missing or non-numeric field is 0.
         */
        private int expireTime;
        private int currentTime;

        public String getAppId() { return appId; }

        public void setAppId(String appId) { this.appId = appId; }

        public String getToken() { return token; }

        public void setToken(String token) { this.token = token; }

        public int getExpireTime() { return expireTime; }

        public void setExpireTime(int expireTime) { this.expireTime = expireTime; }

        public int getCurrentTime() { return currentTime; }

        public void setCurrentTime(int currentTime) { this.currentTime = currentTime; }
    }
}
