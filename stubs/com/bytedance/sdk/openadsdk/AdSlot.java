// Stand-in for the ad SDK's request description (com.bytedance.sdk.openadsdk.AdSlot) and Builder.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final float expressViewWidth;
    private final float expressViewHeight;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        expressViewWidth = b.expressViewWidth;
        expressViewHeight = b.expressViewHeight;
    }

    String getCodeId() {
        return codeId;
    }

    /** Express view width in dp; 0 when the request gave none. */
    float getExpressViewAcceptedWidth() {
        return expressViewWidth;
    }

    /** Express view height in dp; 0 when the request gave none. */
    float getExpressViewAcceptedHeight() {
        return expressViewHeight;
    }

    public static class Builder {
        private String codeId;
        private float expressViewWidth;
        private float expressViewHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            this.expressViewWidth = widthDp;
            this.expressViewHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
