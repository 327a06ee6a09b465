/*
 * Exercises the SMS sign-in screen. It checks that a malformed mobile number is refused before any
 * code is sent, that a wrong code leaves the screen open, and that the right code signs in and
 * finishes the screen with RESULT_OK. Each test opens the main screen first and waits for a
 * logged-in user, so the login screen starts from that state.
 */
package com.calvoza.speed.views.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.calvoza.speed.AppTestCase;
import com.calvoza.speed.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.core.AppConfig;
import manager.UserManager;

public class LoginMobileActivityTest extends AppTestCase {

    private LoginMobileActivity screen() {
        mainScreen();
        // The login screen is built only once UserManager holds a user.
        waitFor(() -> UserManager.getInstance().getLoginedUser() != null);
        return Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
    }

    private static void type(LoginMobileActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    @Test
    public void aMobileThatIsNotANumberIsRefusedAndNothingIsSent() {
        LoginMobileActivity activity = screen();
        type(activity, R.id.et_login_mobile, "");
        activity.findViewById(R.id.btn_send_sms_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits is not a full mobile number, so no code should be recorded for it.
        type(activity, R.id.et_login_mobile, "1381234");
        activity.findViewById(R.id.btn_send_sms_code).performClick();
        assertNull(api.lastSmsCode("1381234"));
    }

    @Test
    public void theSmsCodeSignsInAndAWrongCodeDoesNot() {
        LoginMobileActivity activity = screen();
        type(activity, R.id.et_login_mobile, "13700001111");
        activity.findViewById(R.id.btn_send_sms_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = api.lastSmsCode("13700001111");

        // Picks whichever of the two fixed codes differs from the real one, so this attempt always
        // fails.
        type(activity, R.id.et_login_sms_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login_mobile).performClick();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        type(activity, R.id.et_login_sms_code, code);
        activity.findViewById(R.id.btn_login_mobile).performClick();
        // isFinishing turns true once the successful sign-in closes the screen.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Any sign-in stores kIsLogout as 1; because the default passed here is 0, the check fails
        // if the key was never written.
        assertEquals(1, AppConfig.getInstance().getInt("kIsLogout", 0));
        assertEquals(13700001111L, UserManager.getInstance().getLoginedUser().getMobile());
        assertEquals("kMobileLogin", AppConfig.getInstance().getString("kMobileOrWxLogin", null));
        assertTrue(!UserManager.getInstance().getLoginedUser().isNeedLogin());
    }
}
