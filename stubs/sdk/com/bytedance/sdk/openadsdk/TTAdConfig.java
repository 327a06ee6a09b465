/* Stand-in for the ad SDK (not available here): serves a blank ad. See README, "Stand-ins". */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;

    TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
