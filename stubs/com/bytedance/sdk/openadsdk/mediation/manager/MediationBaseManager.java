// Stand-in for the ad SDK's per-ad mediation manager
// (com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager): the eCPM report of the ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(MediationAdEcpmInfo showEcpm) {
        this.showEcpm = showEcpm;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
