/*
 * Wraps the mediation ad SDK in one shared enum instance that starts the SDK, then loads and shows
 * splash, full-screen video and reward video ads for callers. initMediationAdSdk must run first:
 * every load method checks initSuccess, which only the asynchronous start callback sets, and while
 * it is false the show-style methods call the caller's listener at once, as if the ad had already
 * finished. Loaded full-screen and reward ads are cached in fields so a later show call can reuse
 * them. The show helpers send SDK interaction events to whichever listener was registered last and
 * destroy the ad on close. updatePersonData pushes a new personalized-ads value into the running
 * SDK, using the same getData helper that builds the init config.
 */
package com.zaldarel.foreigners.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.CrashReporter;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An enum with one constant gives a single instance, so every caller shares the cached ads,
 * listeners and init flag held in its fields.
 */
public enum AdManager {
    INSTANCE;

    /**
     * Set by both full-screen load paths; while non-null, loadFullScreenAdAndShow shows it without
     * a new network load. Only destroyFullScreenAd clears it.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * Filled by the reward cached callbacks and reused by the next loadRewardAdAndShow until
     * destroyRewardAd sets it back to null.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Only the TTAdSdk.start callbacks write this, so it stays false until the SDK reports
     * success; calls made before then take each method's not-ready branch.
     */
    private boolean initSuccess;

    /**
     * The splash and full-screen IDs are read only by the private slot builders, while the public
     * reward IDs are handed in by callers as the codeId argument.
     */
    private String splashCodeId = "YOUR_SPLASH_CODE_ID";
    private String fullScreenCodeId = "YOUR_FULL_SCREEN_CODE_ID";
    public String rewardHpCodeId = "YOUR_REWARD_HP_CODE_ID";
    public String rewardGemCodeId = "YOUR_REWARD_GEM_CODE_ID";
    public String rewardGemDoubleCodeId = "YOUR_REWARD_GEM_DOUBLE_CODE_ID";
    public String rewardHpMinuteCodeId = "YOUR_REWARD_HP_MINUTE_CODE_ID";
    public String signInDoubleCodeId = "YOUR_SIGN_IN_DOUBLE_CODE_ID";

    /**
     * Blocks overlapping loadRewardAdAndShow requests; set before the cached or network branch and
     * cleared after a show call or a load error. Because it is public, outside code can also read
     * or reset it.
     */
    public boolean isLoadingRewardAd;

    /**
     * onAdClose also fires when the SDK is not ready or the load fails, so a caller can resume its
     * flow from this one callback whether or not an ad appeared.
     */
    public interface FullScreenAdListener {
        void onAdClose();

        void onAdShow();
    }

    /**
     * onFinish means the splash is over: it closed, failed to load or render, got a null ad or
     * container, or the SDK was not ready.
     */
    public interface SplashAdListener {
        void onFinish();
    }

    /**
     * On the not-ready and load-error paths all three methods are called in the order cached,
     * arrived, close, so the user gets the reward without watching an ad.
     */
    public interface RewardAdListener {
        void onRewardArrived();

        void onRewardVideoCached();

        void onAdClose();
    }

    /**
     * Holds the listener from the last full-screen load call. showFullScreenAd's handlers read
     * this field when each event fires, so a newer call redirects the events of an ad that is
     * already showing.
     */
    private FullScreenAdListener fullScreenAdListener;

    /**
     * Returns early only after a successful start. Until then, each call runs init and start again
     * and sets up the crash reporter again.
     */
    public void initMediationAdSdk(Context context) {
        AppLogger.verbose("test", "initMediationAdSdk");
        if (initSuccess) {
            return;
        }
        //初始化穿山甲聚合SDK
        TTAdSdk.init(context, buildConfig(context));
        //启动SDK
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                AppLogger.verbose("test", "initMediationAdSdk success");
                initSuccess = true;
            }

            @Override
            public void fail(int code, String msg) {
                AppLogger.verbose("test", "initMediationAdSdk fail " + code + " " + msg);
                initSuccess = false;
            }
        });
        // Runs right after start is requested, without waiting for its result, so crash reporting
        // is set up even if the SDK fails to start.
        CrashReporter.getInstance().init(ForeignersApp.appContext, AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/log/"));
    }

    /**
     * Preloads a reward ad for loadRewardAdAndShow to use later. Nothing is shown here, and no
     * listener method is called.
     */
    public void loadRewardAd(Activity activity, final String codeId, final RewardAdListener listener) {
        AppLogger.verbose("test", "loadRewardAd");
        // The listener is stored even when the SDK is not ready, so the show handlers later report
        // to this listener.
        rewardAdListener = listener;
        if (!initSuccess) {
            return;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        mTTAdNative.loadRewardVideoAd(buildRewardAdslot(codeId), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached() {
            }

            // The ad is cached only here, because onRewardVideoAdLoad ignores it; the field is
            // filled once the video is ready to play.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                mTTRewardVideoAd = ad;
            }
        });
    }

    /**
     * Shows the cached reward ad if there is one, otherwise loads one and shows it once cached.
     * Example: a second call during a pending load returns at the isLoadingRewardAd check and gets
     * no callbacks, yet rewardAdListener has already been replaced, so the first ad's events reach
     * the second caller.
     */
    public void loadRewardAdAndShow(Activity activity, final String codeId, final RewardAdListener listener) {
        AppLogger.verbose("test", "loadRewardAdAndShow");
        rewardAdListener = listener;
        if (!initSuccess) {
            // When the SDK is not ready, the reward is granted at once, in the same order as the
            // load-error path.
            if (listener != null) {
                listener.onRewardVideoCached();
                listener.onRewardArrived();
                listener.onAdClose();
            }
            return;
        }
        if (isLoadingRewardAd) {
            return;
        }
        // Set before both branches, so a repeat tap during a slow network load is ignored.
        isLoadingRewardAd = true;
        if (mTTRewardVideoAd != null) {
            if (listener != null) {
                listener.onRewardVideoCached();
            }
            showRewardAd(activity, mTTRewardVideoAd);
            // Cleared as soon as showRewardAd returns, not when the user closes the ad.
            isLoadingRewardAd = false;
            return;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        mTTAdNative.loadRewardVideoAd(buildRewardAdslot(codeId), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure acts like the not-ready case: the reward is granted without an
                // ad, then the flag is cleared so a later call can try again.
                if (listener != null) {
                    listener.onRewardVideoCached();
                    listener.onRewardArrived();
                    listener.onAdClose();
                }
                isLoadingRewardAd = false;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Cached before showing. The close handler then calls destroyRewardAd, so the
                // field is null again after the user closes the ad.
                mTTRewardVideoAd = ad;
                if (listener != null) {
                    listener.onRewardVideoCached();
                }
                showRewardAd(activity, ad);
                isLoadingRewardAd = false;
            }
        });
    }

    /**
     * Holds the listener from the last reward load call; showRewardAd's handlers read it when
     * events fire rather than capturing it.
     */
    private RewardAdListener rewardAdListener;

    /**
     * Releases the ad's mediation resources and drops the cache. If getMediationManager returns
     * null, the field is left unchanged.
     */
    public void destroyRewardAd() {
        if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
            mTTRewardVideoAd.getMediationManager().destroy();
            mTTRewardVideoAd = null;
        }
    }

    /**
     * Preload only: stores the ad for loadFullScreenAdAndShow. No listener method is called from
     * here, even when the load fails.
     */
    public void loadFullScreenAd(Activity activity, FullScreenAdListener fullScreenAdListener) {
        AppLogger.verbose("test", "loadFullScreenAd");
        this.fullScreenAdListener = fullScreenAdListener;
        if (!initSuccess) {
            return;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        mTTAdNative.loadFullScreenVideoAd(buildFullScreenAdslot(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                AppLogger.verbose("test", "InterstitialFull onError code = " + code + " msg = " + message);
            }

            // Both this callback and the cached one store the ad, so a later show call may use it
            // before its video has finished caching.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AppLogger.verbose("test", "InterstitialFull onFullScreenVideoLoaded");
                mTTFullScreenVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                AppLogger.verbose("test", "InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                AppLogger.verbose("test", "InterstitialFull onFullScreenVideoCached");
                mTTFullScreenVideoAd = ad;
            }
        });
    }

    /**
     * Shows the cached full-screen ad if present, otherwise loads one and shows it once cached.
     * Unlike the reward path, there is no in-flight flag, and the not-ready and error paths call
     * only onAdClose.
     */
    public void loadFullScreenAdAndShow(Activity activity, FullScreenAdListener listener) {
        AppLogger.verbose("test", "loadFullScreenAdAndShow");
        this.fullScreenAdListener = listener;
        if (!initSuccess) {
            if (listener != null) {
                listener.onAdClose();
            }
            return;
        }
        if (mTTFullScreenVideoAd != null) {
            showFullScreenAd(activity, mTTFullScreenVideoAd);
            return;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        mTTAdNative.loadFullScreenVideoAd(buildFullScreenAdslot(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                AppLogger.verbose("test", "InterstitialFull onError code = " + code + " msg = " + message);
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AppLogger.verbose("test", "InterstitialFull onFullScreenVideoLoaded");
            }

            @Override
            public void onFullScreenVideoCached() {
                AppLogger.verbose("test", "InterstitialFull onFullScreenVideoCached");
            }

            // Only the cached callback shows the ad; onFullScreenVideoAdLoad here just logs, so
            // playback starts from cache.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                AppLogger.verbose("test", "InterstitialFull onFullScreenVideoCached");
                mTTFullScreenVideoAd = ad;
                showFullScreenAd(activity, mTTFullScreenVideoAd);
            }
        });
    }

    /**
     * The close handler calls this before the caller's onAdClose, so that callback already sees an
     * empty cache.
     */
    public void destroyFullScreenAd() {
        if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
            mTTFullScreenVideoAd.getMediationManager().destroy();
            mTTFullScreenVideoAd = null;
        }
    }

    /**
     * Requests a splash sized to the container's current pixel width and height. If this is called
     * before layout, both are 0, and that is the size passed to the slot.
     */
    public void loadSplashAd(Activity activity, FrameLayout container, SplashAdListener listener) {
        AppLogger.verbose("test", "loadSplashAd container=" + container.getWidth() + " container=" + container.getHeight());
        // Stored in a field because showSplashAd's handlers read splashAdListener rather than this
        // parameter.
        splashAdListener = listener;
        if (!initSuccess) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        // The ad is shown on render success, not load success. Both the load-fail and render-fail
        // callbacks end the splash through onFinish.
        mTTAdNative.loadSplashAd(buildSplashAdslot(container.getWidth(), container.getHeight())
                , new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                        AppLogger.verbose("test", "onSplashLoadSuccess ");
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError adError) {
                        AppLogger.verbose("test", "onSplashLoadFail ");
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        AppLogger.verbose("test", "onSplashRenderSuccess ");
                        showSplashAd(ad, container);
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                        AppLogger.verbose("test", "onSplashRenderFail csjAdError" + error.getCode() + " " + error.getMsg());
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }, 3500);
    }

    /**
     * Replaced on each loadSplashAd call; showSplashAd reads it for both its null-input exit and
     * the close event.
     */
    private SplashAdListener splashAdListener;

    /**
     * Asks for an image the size of the container, with mediated sources muted and their volume
     * set to 0.
     */
    private AdSlot buildSplashAdslot(int width, int height) {
        return new AdSlot.Builder().setCodeId(splashCodeId)
                //开屏广告代码位ID
                .setImageAcceptedSize(width, height)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).setVolume(0f).build()) //聚合维度参数
                .build();
    }

    /**
     * Example: updatePersonData("0") sends [{"name":"personal_ads_type","value":"0"}] to the
     * running SDK. It does nothing until initSuccess is true, and it does not write the
     * PERSONAL_ADS_TYPE preference that buildConfig reads.
     */
    public void updatePersonData(String val) {
        if (!initSuccess) {
            return;
        }
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .data(getData(val)) //修改聚合透传参数

                .build();
        TTAdSdk.updateAdConfig(ttAdConfig);
    }

    /**
     * The personalized flag comes from the PERSONAL_ADS_TYPE preference, defaulting to true, and
     * becomes "1" or "0" for getData. Mediation is on, and the custom controller supplies the
     * privacy answers.
     */
    private TTAdConfig buildConfig(Context context) {
        boolean isConvertPersonalType = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "PERSONAL_ADS_TYPE", true);
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName("傻瓜英语_android")
                .useMediation(true)
                .debug(false)
                .themeStatus(0) //不是灰色主题
                .supportMultiProcess(false)
                .customController(getTTCustomController())
                .setMediationConfig(new MediationConfig.Builder().setHttps(true).build())
                .data(getData(isConvertPersonalType ? "1" : "0")) //聚合参数
                .build();
    }

    //聚合透传参数
    private String getData(String val) {
        // Example: val "1" produces the string [{"name":"personal_ads_type","value":"1"}]. If
        // building the JSON throws, the method returns an empty string instead.
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", val);
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    //隐私权限配置项
    private TTCustomController getTTCustomController() {
        // Every answer here is a fixed value. None depends on the PERSONAL_ADS_TYPE preference,
        // which reaches the SDK only through the data string.
        return new TTCustomController() {
            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        //不限制个性化广告
                        return false;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        //默认开启个性化推荐
                        return true;
                    }
                };
            }

            @Override
            public boolean isCanUseLocation() {
                //不允许sdk获取位置信息
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                //允许sdk获取设备信息
                return true;
            }


            @Override
            public boolean isCanUseWifiState() {
                //允许sdk获取wifi信息
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                //允许sdk访问sd卡
                return true;
            }

            @Override
            public boolean isCanUseAndroidId() {
                //允许sdk获取android_id
                return true;
            }

        };
    }

    /**
     * A null ad or container ends the splash at once; otherwise onFinish waits until the SDK
     * reports that the splash closed.
     */
    private void showSplashAd(CSJSplashAd ad, FrameLayout container) {
        if (ad == null || container == null) {
            if (splashAdListener != null) {
                splashAdListener.onFinish();
            }
            return;
        }
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                // Logs the ecpm, network name and slot ID of the mediated source that was shown,
                // but only when the SDK provides that info.
                MediationBaseManager mediationManager = ad.getMediationManager();
                if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    AppLogger.verbose("test", "onSplashAdShow ecpm="+showEcpm.getEcpm() + ",sdkName="+showEcpm.getSdkName()+",slotId="+showEcpm.getSlotId());
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                AppLogger.verbose("test", "onSplashAdClick ");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                AppLogger.verbose("test", "onSplashAdClose ");
                if (splashAdListener != null) {
                    splashAdListener.onFinish();
                }
            }
        });
        ad.showSplashView(container);
    }

    //展示全屏广告
    private void showFullScreenAd(Activity activity, TTFullScreenVideoAd ttFullScreenVideoAd) {
        // Returns on a null activity or ad without calling any listener method.
        if (activity == null || ttFullScreenVideoAd == null) {
            return;
        }
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                AppLogger.verbose("test", "InterstitialFull onAdShow");
                if (fullScreenAdListener != null) {
                    fullScreenAdListener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AppLogger.verbose("test", "InterstitialFull onAdVideoBarClick");
            }

            // The ad is destroyed before the caller is notified, so onAdClose can start a fresh
            // load against an empty cache.
            @Override
            public void onAdClose() {
                AppLogger.verbose("test", "InterstitialFull onAdClose");
                destroyFullScreenAd();
                if (fullScreenAdListener != null) {
                    fullScreenAdListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                AppLogger.verbose("test", "InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                AppLogger.verbose("test", "InterstitialFull onSkippedVideo");
            }
        });

        ttFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    /**
     * Attaches handlers that report to the rewardAdListener field, then starts playback. It
     * returns without any callback if the activity or ad is null.
     */
    private void showRewardAd(Activity activity, TTRewardVideoAd ttRewardVideoAd) {
        AppLogger.verbose("test", "showRewardAd");
        if (activity == null || ttRewardVideoAd == null) {
            return;
        }
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AppLogger.verbose("test", "onAdShow");
                // Logs the ecpm, network name and slot ID of the mediated source that won, when
                // available.
                MediationBaseManager mediationManager = ttRewardVideoAd.getMediationManager();
                if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    AppLogger.verbose("test", "onAdShow ecpm="+showEcpm.getEcpm() + ",sdkName="+showEcpm.getSdkName()+",slotId="+showEcpm.getSlotId());
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AppLogger.verbose("test", "onAdVideoBarClick");
            }

            // The order is the reverse of the full-screen close: the caller hears onAdClose while
            // the ad is still cached, and destroyRewardAd runs afterwards.
            @Override
            public void onAdClose() {
                AppLogger.verbose("test", "onAdClose");
                if (rewardAdListener != null) {
                    rewardAdListener.onAdClose();
                }
                destroyRewardAd();
            }

            @Override
            public void onVideoComplete() {
                AppLogger.verbose("test", "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                AppLogger.verbose("test", "onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                AppLogger.verbose("test", "onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                AppLogger.verbose("test", "onSkippedVideo");
            }

            // The caller is told only about a valid reward. onRewardVerify just logs, so granting
            // the reward depends on this callback alone.
            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                AppLogger.verbose("test", "onRewardArrived");
                if (isRewardValid && rewardAdListener != null) {
                    rewardAdListener.onRewardArrived();
                }
            }
        });

        ttRewardVideoAd.showRewardVideoAd(activity);
    }


    //插全屏广告代码位
    private AdSlot buildFullScreenAdslot() {
        // Same settings as buildRewardAdslot, except the code ID is always fullScreenCodeId.
        return new AdSlot.Builder()
                .setCodeId(fullScreenCodeId)
                .setOrientation(1) //期望视频的播放方向：竖屏
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).build()) //聚合维度参数
                .build();
    }

    /**
     * The caller passes the code ID, for example rewardHpCodeId or signInDoubleCodeId, so one
     * builder serves every reward placement.
     */
    private AdSlot buildRewardAdslot(String codeId) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1) //期望视频的播放方向：竖屏
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).build()) //聚合维度参数
                .build();
    }

    public boolean hasNotAd() {
        return false;
    }
}
