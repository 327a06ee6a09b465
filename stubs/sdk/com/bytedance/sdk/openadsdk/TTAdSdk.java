/* Stand-in for the ad SDK (not available here): serves a blank ad. See README, "Stand-ins". */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    /** Null until init has run. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
