/* Stand-in for the ad SDK (not available here): serves a blank ad. See README, "Stand-ins". */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    static volatile boolean initialized;

    public static void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
