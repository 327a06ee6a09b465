package auth;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * The carrier one-key login page shown by the sign-in SDK.
 */
public class AuthPage {
    private final PhoneNumberAuthHelper authHelper;

    /**
     * Private, so pages are made only through create.
     */
    private AuthPage(PhoneNumberAuthHelper authHelper) {
        this.authHelper = authHelper;
    }

    /**
     * The type (0, full screen) and activity are the only page this SDK stand-in has.
     */
    public static AuthPage create(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        // type and activity are not used; only the helper is kept.
        return new AuthPage(authHelper);
    }

    /**
     * Clears any custom page left by an earlier login, so the SDK's own page is shown.
     */
    public void configAuthPage() {
        authHelper.removeAuthRegisterXmlConfig();
    }
}
