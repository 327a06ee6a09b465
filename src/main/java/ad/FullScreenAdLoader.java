/*
 * Keeps the full-screen video ad this listener receives and shows it later in the activity it was
 * built with. The SDK first hands over the ad through onFullScreenVideoAdLoad and later reports
 * through onFullScreenVideoCached that it is cached. Only the cached report reaches the callback,
 * so a caller that waits for onSuccess before calling show finds the ad already stored.
 */
package ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.util.Logger2;
import callback.AdSuccessCallback;

/**
 * Receives a full-screen video ad; the callback hears when it is cached and ready to show.
 */
public class FullScreenAdLoader implements TTAdNative.FullScreenVideoAdListener {
    private final Activity activity;
    private final AdSuccessCallback callback;
    private TTFullScreenVideoAd ad;

    public FullScreenAdLoader(Activity activity, AdSuccessCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        // The code and message are joined with no separator, so code -1 with "timeout" logs
        // "-1timeout"; the callback is not told of the error.
        Logger2.logError("FullScreenAdLoader", code + message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Replaces any ad stored earlier, so show always uses the latest one loaded.
        this.ad = ad;
    }

    @Override
    public void onFullScreenVideoCached() {
        callback.onSuccess();
    }

    public void show(TTAdConstant.RitScenes scene, String sceneName) {
        // Before the ad has arrived, show does nothing.
        if (ad != null) {
            ad.showFullScreenVideoAd(activity, scene, sceneName);
        }
    }
}
