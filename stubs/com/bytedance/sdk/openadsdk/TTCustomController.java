// Stand-in for the Pangle (CSJ) ads SDK's TTCustomController (com.bytedance.sdk.openadsdk), which
// no registry serves: the app's answers to what the ads SDK may use on the device.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

public abstract class TTCustomController {

    public abstract MediationPrivacyConfig getMediationPrivacyConfig();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseAndroidId();
}
