// Stand-in for the Pangle (CSJ) ads SDK's TTAdManager (com.bytedance.sdk.openadsdk), which no
// registry serves: makes the object that loads ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
