/* Stand-in for the ad SDK (not available here): serves a blank ad. See README, "Stand-ins". */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final TTAdLoadType loadType;

    AdSlot(String codeId, TTAdLoadType loadType) {
        this.codeId = codeId;
        this.loadType = loadType;
    }

    public static class Builder {
        private String codeId;
        private TTAdLoadType loadType;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            this.loadType = loadType;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, loadType);
        }
    }
}
