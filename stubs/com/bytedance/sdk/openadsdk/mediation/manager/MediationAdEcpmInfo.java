// Stand-in for the ad SDK's eCPM report of a shown ad
// (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo).
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String ecpm;
    private final String sdkName;
    private final String slotId;
    private final String requestId;

    public MediationAdEcpmInfo(String ecpm, String sdkName, String slotId,
            String requestId) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
        this.slotId = slotId;
        this.requestId = requestId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRequestId() {
        return requestId;
    }
}
