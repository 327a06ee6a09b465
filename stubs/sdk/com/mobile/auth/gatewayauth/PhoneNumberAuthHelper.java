/* Stand-in for the carrier one-key sign-in SDK (no carrier here): token requests fail. See README, "Stand-ins". */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    /** The SDK's code for "no carrier network to ask for a token". */
    public static final String CODE_NO_CARRIER = "600008";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    /** There is no carrier here, so the request fails on the main thread. */
    public void getLoginToken(Context context, int timeoutMs) {
        final TokenResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onTokenFailed("{\"code\":\"" + CODE_NO_CARRIER + "\",\"msg\":\"no carrier network\"}");
            }
        });
    }

    public void quitLoginPage() {
    }

    public static class PnsReporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
