// Stand-in for the Pangle (CSJ) ads SDK's TTAdSdk (com.bytedance.sdk.openadsdk), which no registry
// serves. There is no ad network behind it: start reports failure, and any ad requested anyway
// reports no fill through its load-error callback, so no ad is shown and no reward is given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    static final int ERROR_NOT_AVAILABLE = -1;
    static final String MSG_NOT_AVAILABLE = "ad SDK is not available";

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;

    public static synchronized void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (callback != null) {
            callback.fail(ERROR_NOT_AVAILABLE, MSG_NOT_AVAILABLE);
        }
    }

    public static synchronized void updateAdConfig(TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new NoFillAdNative();
            }
        };
    }

    /** Answers every load with no fill. */
    private static class NoFillAdNative implements TTAdNative {

        private static String noFill(AdSlot adSlot) {
            return MSG_NOT_AVAILABLE + ", no ad for code id " + (adSlot == null ? null : adSlot.getCodeId());
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            if (listener != null) {
                listener.onError(ERROR_NOT_AVAILABLE, noFill(adSlot));
            }
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            if (listener != null) {
                listener.onError(ERROR_NOT_AVAILABLE, noFill(adSlot));
            }
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
            if (listener != null) {
                listener.onSplashLoadFail(new CSJAdError(ERROR_NOT_AVAILABLE, noFill(adSlot)));
            }
        }
    }
}
