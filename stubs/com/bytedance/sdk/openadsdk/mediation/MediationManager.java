// Stand-in for the ad SDK's mediation manager handle (TTAdSdk.getMediationManager()); the app only
// logs it, so it carries no members.
package com.bytedance.sdk.openadsdk.mediation;

public final class MediationManager {
}
