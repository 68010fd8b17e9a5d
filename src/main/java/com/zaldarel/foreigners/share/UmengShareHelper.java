/*
 * Wraps the Umeng social SDK for third-party login through QQ or WeChat, revoking that login and
 * checking whether a platform's app is installed. login asks the SDK for the platform user's info
 * with authorization required. It then copies the SDK's result fields into the key names the
 * caller receives through AuthCallback. The callback may be null: the request still runs, but
 * nothing is reported back.
 */
package com.zaldarel.foreigners.share;

import android.app.Activity;

import com.zaldarel.foreigners.util.MapUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UmengShareHelper {

    public static final SHARE_MEDIA QQ_MEDIA = SHARE_MEDIA.QQ;
    public static final SHARE_MEDIA WEIXIN_MEDIA = SHARE_MEDIA.WEIXIN;

    public static void login(Activity activity, SHARE_MEDIA shareMedia, AuthCallback callback) {
        // The config is set on the API before getPlatformInfo, so this request asks for
        // authorization before returning user info.
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(umShareConfig);
        UMShareAPI.get(activity).getPlatformInfo(activity, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (callback != null) {
                    Map<String, String> userInfo = new HashMap<>();
                    // A QQ result stores openid as qq_uid. Any other platform is handled as WeChat
                    // and stores openid as weixin_uid, along with unionid.
                    if (SHARE_MEDIA.QQ == share_media) {
                        userInfo.put("qq_uid", map.get("openid"));
                    } else {
                        userInfo.put("weixin_uid", map.get("openid"));
                        userInfo.put("unionid", map.get("unionid"));
                    }
                    userInfo.put("nickname", map.get("name"));
                    String gender = map.get("gender");
                    String sex;
                    // sex is "1" only for exactly "男" and "2" only for "女" or "f". Anything else,
                    // null included, gives "0".
                    if ("男".equals(gender)) {
                        sex = "1";
                    } else if ("女".equals(gender) || "f".equals(gender)) {
                        sex = "2";
                    } else {
                        sex = "0";
                    }
                    // Keys the SDK did not return are still put, with a null value, before the map
                    // passes through MapUtils.removeEmptyValues.
                    userInfo.put("access_token", map.get("accessToken"));
                    userInfo.put("sex", sex);
                    userInfo.put("header", map.get("iconurl"));
                    MapUtils.removeEmptyValues(userInfo);
                    callback.onSuccess(userInfo);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public static void logout(Activity activity, SHARE_MEDIA shareMedia) {
        // Passing a null listener means the result of revoking authorization is not reported.
        UMShareAPI.get(activity).deleteOauth(activity, shareMedia, null);
    }

    public static boolean isInstalled(Activity activity, SHARE_MEDIA shareMedia) {
        // The answer comes straight from the SDK for the given platform, so callers can check
        // before calling login or sharing.
        return UMShareAPI.get(activity).isInstall(activity, shareMedia);
    }

    /**
     * Receives login results; onSuccess gets the converted map, while cancel and error carry no
     * details from the SDK.
     */
    public interface AuthCallback {
        void onSuccess(Map<String, String> param);
        void onCancel();
        void onError();
    }
}
