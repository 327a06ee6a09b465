/* Stand-in for the carrier one-key sign-in SDK (no carrier here): token requests fail unless a
 * test has called answerTokenForTest. See README, "Stand-ins". */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    /** The SDK's code for "no carrier network to ask for a token". */
    public static final String CODE_NO_CARRIER = "600008";

    private static PhoneNumberAuthHelper instance;
    private static volatile String tokenForTest;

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

    /** For tests only: makes the next token requests answer this token (null: fail again). */
    public static void answerTokenForTest(String token) {
        tokenForTest = token;
    }

    /** There is no carrier here, so unless a test gave a token the request fails on the main thread. */
    public void getLoginToken(Context context, int timeoutMs) {
        // timeoutMs is ignored and no login page opens, unlike the real helper, which shows its
        // authorization page before answering.
        final TokenResultListener target = listener;
        final String token = tokenForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null && token != null) {
                target.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}");
            } else if (target != null) {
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
