/*
 * Robolectric tests of the in-app web page and its payments. vipPage() opens the VIP page and
 * returns the script bridge it registered, and guest() puts a server-made guest account into
 * UserManager. The tests then call the bridge or the WeChat result activity and watch for toasts,
 * for the page closing and for the orders the ApiServer records. The test sets the client-side
 * payment results (PayTask's paid flag and a proxy WeChat API), and markPaid grants VIP on the
 * server; PayTask is reset to unpaid after each test.
 */
package com.calvoza.speed.views.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calvoza.speed.AppTestCase;
import com.calvoza.speed.R;
import com.calvoza.speed.application.AirplaneSpeedApplication;
import com.calvoza.speed.shared.LoginedUserModel;
import com.calvoza.speed.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import manager.UserManager;
import standin.ApiServer;

public class GeneralWebViewActivityTest extends AppTestCase {
    private GeneralWebViewActivity activity;

    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    /**
     * setup() takes the activity to resumed, so the fragment has built its WebView and registered
     * the bridge under the script name "android" before the bridge is fetched.
     */
    private GeneralWebViewFragment.JavascriptBridge vipPage() {
        activity = Robolectric.buildActivity(GeneralWebViewActivity.class,
                GeneralWebViewActivity.newIntent(RuntimeEnvironment.getApplication(), "开通会员", api.url() + "/html/vip.html")).setup().get();
        return (GeneralWebViewFragment.JavascriptBridge) shadowOf((android.webkit.WebView) activity.findViewById(R.id.greenspeed_webview))
                .getJavascriptInterface("android");
    }

    /**
     * An empty user with uid 0 and no token makes the profile call land in ApiServer.caller, which
     * returns the device's guest account or a new one; the callbacks are empty because the wait
     * below watches only the stored user.
     */
    private LoginedUserModel guest() {
        LoginedUserModel user = new LoginedUserModel();
        UserManager.getInstance().saveLoginedUser(user);
        com.calvoza.speed.service.AirplaneSpeedBizService.getInstance().getUserProfile(new callback.ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });
        waitFor(() -> UserManager.getInstance().getLoginedUser().getUid() != 0);
        return UserManager.getInstance().getLoginedUser();
    }

    /** Waits, without running the main thread, for the stand-in to hold an order newer than the given one. */
    private static ApiServer.Order newOrderAfter(ApiServer.Order before) throws InterruptedException {
        // 500 polls of 20 ms give the server about 10 s to record the order.
        for (int i = 0; i < 500; i++) {
            ApiServer.Order last = api.lastOrder();
            // lastOrder returns the stored Order object itself, so comparing references tells a
            // new order from the one taken before; before may be null when no order exists yet.
            if (last != null && last != before) {
                return last;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no order");
    }

    @Test
    public void thePageShowsItsTitleAndUrlAndClosesFromTheBridge() {
        GeneralWebViewFragment.JavascriptBridge bridge = vipPage();
        assertTrue(hasTitle("开通会员"));
        assertEquals(api.url() + "/html/vip.html", shadowOf((android.webkit.WebView) activity.findViewById(R.id.greenspeed_webview)).getLastLoadedUrl());
        bridge.closePage();
        assertTrue(activity.isFinishing());
    }

    private boolean hasTitle(String title) {
        return title.equals(((TextView) activity.findViewById(R.id.base_title_text)).getText().toString());
    }

    @Test
    public void anUnpaidAlipayOrderEndsInTheFailedToast() {
        GeneralWebViewFragment.JavascriptBridge bridge = vipPage();
        guest();
        bridge.alipayJS("vip_month");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment does not close the page.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidAlipayOrderRefreshesTheProfileAndClosesThePage() throws Exception {
        GeneralWebViewFragment.JavascriptBridge bridge = vipPage();
        LoginedUserModel user = guest();
        // Taking the last order first keeps an order left by an earlier test from being mistaken
        // for this one.
        ApiServer.Order before = api.lastOrder();
        PayTask.answerPaidForTest(true);
        bridge.alipayJS("vip_month");
        ApiServer.Order order = newOrderAfter(before);
        assertEquals(user.getUid(), order.uid);
        // The success toast, the closing page and the refreshed profile are awaited only after the
        // server marks the order paid, which gives the user vipType 1 and 30 more days.
        api.markPaid(order.orderId);
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()) && activity.isFinishing());
        waitFor(() -> UserManager.getInstance().getLoginedUser().getVipType() == 1);
    }

    @Test
    public void aWeChatOrderSendsThePayRequestAndUidZeroSendsNothing() throws Exception {
        AtomicReference<PayReq> sent = new AtomicReference<>();
        // The proxy records the PayReq given to sendReq and returns true for it; any other call
        // returns false when its return type is boolean, and null otherwise.
        AirplaneSpeedApplication.setWxApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.set((PayReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        GeneralWebViewFragment.JavascriptBridge bridge = vipPage();
        UserManager.getInstance().saveLoginedUser(new LoginedUserModel());
        ApiServer.Order before = api.lastOrder();
        bridge.wechatJS("vip_month");
        // The empty user has uid 0; the 300 ms sleep gives any request time to reach the server
        // before the check that no new order was stored.
        Thread.sleep(300);
        assertEquals(before, api.lastOrder());

        guest();
        bridge.wechatJS("vip_month");
        waitFor(() -> sent.get() != null);
        // The prepay id is the order id with a "wx" prefix, and the package and app id are fixed
        // values in the server's reply, so these checks show the reply made it into the request.
        assertEquals("wx" + api.lastOrder().orderId, sent.get().prepayId);
        assertEquals("Sign=WXPay", sent.get().packageValue);
        assertEquals("YOUR_WECHAT_APP_ID", sent.get().appId);
    }

    @Test
    public void theWeChatPayResultShowsItsToastAndAPaymentClosesTheVipPage() {
        vipPage();
        guest();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancel);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        PayResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(ok);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The toast is checked straight after onResp, but the page's closing is waited for, so the
        // page may close after onResp returns.
        waitFor(activity::isFinishing);
    }

    @Test
    public void thePrivacyPageShowsItsTitleAndUrlAndGoesBack() {
        // The privacy page reads the same web_view_title and web_view_url extras as the general
        // page, but it has its own title, web view and back views.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), PrivacyWebViewActivity.class);
        intent.putExtra("web_view_title", "隐私政策");
        intent.putExtra("web_view_url", "https://policy.example/html/privacy.html");
        PrivacyWebViewActivity page = Robolectric.buildActivity(PrivacyWebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_privacy_title_center)).getText().toString());
        assertEquals("https://policy.example/html/privacy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.greenspeed_privacy_webview)).getLastLoadedUrl());
        page.findViewById(R.id.rl_privacy_title_back_left).performClick();
        assertTrue(page.isFinishing());
    }
}
