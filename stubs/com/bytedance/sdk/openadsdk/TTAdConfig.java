// Stand-in for the ad SDK's init configuration (com.bytedance.sdk.openadsdk.TTAdConfig) and its
// Builder: TTAdSdk only needs a config to exist, so the values set are not kept.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder customController(TTCustomController customController) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
