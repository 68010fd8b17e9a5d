// Stand-in for the Pangle (CSJ) mediation's MediationBaseManager
// (com.bytedance.sdk.openadsdk.mediation.manager), which no registry serves: the mediation side of
// a loaded ad. The stand-in SDK never loads an ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {

    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
