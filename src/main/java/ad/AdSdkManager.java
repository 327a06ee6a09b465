package ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK and makes the loaders that request ads from it.
 */
public class AdSdkManager {
    /**
     * One shared instance, created when the class loads. Call init before createAdNative, because
     * loaders come from the SDK's ad manager.
     */
    private static final AdSdkManager instance = new AdSdkManager();

    public static AdSdkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_CSJ_APP_ID").build());
    }

    public TTAdNative createAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
