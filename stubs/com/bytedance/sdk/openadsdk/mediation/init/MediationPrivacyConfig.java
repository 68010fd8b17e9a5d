// Stand-in for the Pangle (CSJ) mediation's MediationPrivacyConfig
// (com.bytedance.sdk.openadsdk.mediation.init), which no registry serves: the app's privacy answers
// for mediated ads.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {

    public abstract boolean isLimitPersonalAds();

    public abstract boolean isProgrammaticRecommend();
}
