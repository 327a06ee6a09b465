/*
 * Checks the mine tab inside the main screen: the guest view and its login button, the signed-in
 * profile and the sign-out dialog, pages opened from config URLs, a channel-specific fallback VIP
 * page, and WeChat sign-in through the callback activity. mineTab() opens the main screen, waits
 * for a user, selects the mine item in the bottom bar and waits until the tab's views exist.
 * text() and shown() then read those views straight off the activity.
 */
package com.calvoza.speed.views.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvoza.speed.AppTestCase;
import com.calvoza.speed.R;
import com.calvoza.speed.views.login.LoginMobileActivity;
import com.calvoza.speed.views.main.MainActivity;
import com.calvoza.speed.views.webview.PrivacyWebViewActivity;
import com.calvoza.speed.wxapi.WXEntryActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppConfig;
import manager.UserManager;

public class MineFragmentTest extends AppTestCase {
    private MainActivity activity;

    private void mineTab() {
        activity = mainScreen();
        waitFor(() -> UserManager.getInstance().getLoginedUser() != null);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_mine);
        // btn_login appearing shows that the mine tab's view has been inflated.
        waitFor(() -> activity.findViewById(R.id.btn_login) != null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aSignedInUserIsShownAndSignsOutThroughTheDialog() {
        // Storing consent first lets the main screen start without the privacy dialog seen in
        // MainActivityTest.
        AppConfig.getInstance().putInt("nutsAgreePrivacy", 1);
        mineTab();
        waitFor(() -> shown(R.id.btn_login) && shown(R.id.tv_unlogined_text));
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginMobileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After sign-in, tapping the mine item again refreshes the tab into the signed-in layout.
        signedIn(true);
        activity.findViewById(R.id.bottom_navigation).findViewById(R.id.navigation_mine).performClick();
        waitFor(() -> shown(R.id.rl_login_out));
        assertEquals("ID: 10001", text(R.id.tv_mine_user_id));
        assertEquals("13800000001", text(R.id.tv_mobile_content));
        long expire = UserManager.getInstance().getLoginedUser().getVipExpire();
        // The expected text comes from the user's own getExpireTime, so the check holds for any
        // expiry value.
        assertEquals(UserManager.getInstance().getLoginedUser().getExpireTime(expire), text(R.id.tv_mine_expire_time));
        assertEquals("1.0.0", text(R.id.tv_version));

        activity.findViewById(R.id.btn_login_out).performClick();
        // Sign-out needs a click on the dialog's logg_login_out view.
        ShadowDialog.getLatestDialog().findViewById(R.id.logg_login_out).performClick();
        waitFor(() -> shown(R.id.btn_login));
        // The default passed is 1, so a missing key fails the check; sign-out writes 0.
        assertEquals(0, AppConfig.getInstance().getInt("kIsLogout", 1));
    }

    @Test
    public void theServicePagesOpenFromTheConfig() {
        mineTab();
        // The URLs are written after the tab is shown, so the clicks must read them at click time.
        AppConfig.getInstance().putString("kPlanePrivacyUrl", "https://p.example/privacy");
        AppConfig.getInstance().putString("kPlaneContactHtml", "https://p.example/contact");
        activity.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://p.example/privacy", privacy.getStringExtra("web_view_url"));
        activity.findViewById(R.id.rl_mine_tab_kefu).performClick();
        assertEquals("https://p.example/contact", shadowOf(activity).getNextStartedActivity().getStringExtra("web_view_url"));
        activity.findViewById(R.id.rl_power).performClick();
        // rl_power starts an intent whose data is this app's package: URI.
        assertEquals("package:com.calvoza.speed", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theHuaweiChannelFallsBackToItsOwnVipPage() {
        // The CHANNEL meta-data is written before the screen starts, so the config download uses
        // this channel.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.calvoza.speed").applicationInfo.metaData.putString("CHANNEL", "huawei");
        mineTab();
        // Waits for the downloaded config to hold the channel's VIP URL, then removes it so the
        // tap must fall back to the built-in page.
        waitFor(() -> AppConfig.getInstance().getString("kHwAndroidVipNewUrl2", null) != null);
        AppConfig.getInstance().removeKey("kHwAndroidVipNewUrl2");
        activity.findViewById(R.id.rl_buy_mine_vip).performClick();
        assertEquals("https://vip.example/androidwebpay/xiaoplainpayindex_wechat0214.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("web_view_url"));
    }

    @Test
    public void aWeChatCodeSignsTheUserInFromTheCallbackActivity() {
        mineTab();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code is issued for openid-42, so signing in with it should give that openid.
        resp.code = api.issueWeChatCode("openid-42");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // onResp is called directly with a successful SendAuth response, the shape the WeChat SDK
        // delivers.
        entry.onResp(resp);
        waitFor(() -> shown(R.id.rl_login_out));
        assertEquals("openid-42", UserManager.getInstance().getLoginedUser().getWxopenid());
        assertEquals("kWechatLogin", AppConfig.getInstance().getString("kMobileOrWxLogin", null));
    }
}
