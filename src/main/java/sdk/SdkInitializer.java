package sdk;

import android.content.Context;

import com.calvoza.speed.application.AirplaneSpeedApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ad.AdSdkManager;

/**
 * Starts the third-party SDKs once the user has agreed to the privacy policy: the ad SDK, and the
 * WeChat API that login and payment use.
 */
public class SdkInitializer {
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final SdkInitializer instance = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return instance;
    }

    /**
     * Must run only after privacy consent, as the class comment requires.
     */
    public void initialize(Context context) {
        AdSdkManager.getInstance().init(context);
        // The third argument asks the WeChat SDK to check the app signature.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        wxApi.registerApp(WECHAT_APP_ID);
        // Registered before being stored, so login and payment only ever get a registered
        // instance.
        AirplaneSpeedApplication.setWxApi(wxApi);
    }
}
