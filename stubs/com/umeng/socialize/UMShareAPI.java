// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), which no registry serves.
// No share platform is present: no platform counts as installed, and a profile (sign-in) request
// reports an error to its listener, so no user data or credentials ever come back.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareConfig shareConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(media);
        listener.onError(media, ACTION_GET_PROFILE,
                new IllegalStateException("share platform " + media + " is not available"));
    }

    /** There is never a stored authorisation, so there is nothing to delete. */
    public void deleteOauth(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(media, ACTION_DELETE, Collections.<String, String>emptyMap());
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return false;
    }
}
