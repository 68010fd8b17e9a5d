// Stand-in for the Pangle (CSJ) mediation's MediationAdEcpmInfo
// (com.bytedance.sdk.openadsdk.mediation.manager), which no registry serves: price and source of a
// shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {

    String getEcpm();

    String getSdkName();

    String getSlotId();
}
