/* Stand-in for the ad SDK (not available here): serves a blank ad. See README, "Stand-ins". */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    /**
     * Each load answers on the main thread: before init with an error, after it with a blank ad
     * that is at once cached.
     */
    public TTAdNative createAdNative(Context context) {
        return (slot, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (!TTAdSdk.initialized) {
                listener.onError(4000, "SDK not initialized");
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }
}
