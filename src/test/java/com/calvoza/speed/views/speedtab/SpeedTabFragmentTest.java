/*
 * Robolectric tests of the game list tab: each test gets the tab from the main screen once a user
 * is signed in, calls its click, refresh or one-key login method directly, and checks the next
 * activity started or the latest toast. The tests share process-wide state (preferences,
 * AppConfig, the UserManager user), and the carrier token that PhoneNumberAuthHelper hands out is
 * cleared after each test.
 */
package com.calvoza.speed.views.speedtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calvoza.speed.AppTestCase;
import com.calvoza.speed.model.gamelist.SpeedAppModel;
import com.calvoza.speed.views.login.LoginMobileActivity;
import com.calvoza.speed.views.main.MainActivity;
import com.calvoza.speed.views.newappconnect.AppConnectActivity;
import com.calvoza.speed.views.webview.GeneralWebViewActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.core.AppConfig;
import manager.UserManager;

public class SpeedTabFragmentTest extends AppTestCase {
    private MainActivity activity;

    /**
     * Keeps a carrier token set by one test from reaching the tests after it.
     */
    @After
    public void noCarrier() {
        PhoneNumberAuthHelper.answerTokenForTest(null);
    }

    /**
     * Waiting for a signed-in user lets startup finish before the search; the test fails with an
     * AssertionError when no SpeedTabFragment is attached.
     */
    private SpeedTabFragment tab() {
        activity = mainScreen();
        waitFor(() -> UserManager.getInstance().getLoginedUser() != null);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SpeedTabFragment) {
                return (SpeedTabFragment) f;
            }
        }
        throw new AssertionError("no game list tab");
    }

    private static SpeedAppModel game() {
        SpeedAppModel game = new SpeedAppModel();
        game.setName("王者荣耀");
        game.setBundleid("com.tencent.tmgp.sgame");
        return game;
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so the one-element array keeps the
     * intent the poll saw instead of asking a second time.
     */
    private Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aTapWithoutLoginFetchesTheProfileAndEndsOnSmsLogin() {
        SpeedTabFragment tab = tab();
        // Removing the saved user under kLoginedUserModel makes the click run as if nobody had
        // signed in.
        activity.getSharedPreferences(activity.getPackageName(), 0).edit().remove("kLoginedUserModel").commit();
        tab.onSpeedItemClick(game());
        Intent next = started();
        assertEquals(LoginMobileActivity.class.getName(), next.getComponent().getClassName());
        // The mask keeps the low 16 bits, which is where the fragment's own request code sits once
        // its host activity adds bits above it.
        assertEquals(1002, shadowOf(activity).getNextStartedActivityForResult().requestCode & 0xffff);
    }

    @Test
    public void aFailedProfileFetchShowsTheToast() {
        SpeedTabFragment tab = tab();
        activity.getSharedPreferences(activity.getPackageName(), 0).edit().remove("kLoginedUserModel").commit();
        // Pointing the API address at loopback port 1 makes the profile request fail, and that
        // failure should end in the toast awaited below.
        AppConfig.getInstance().putString("kApiProxyServers2", "http://127.0.0.1:1");
        tab.onSpeedItemClick(game());
        waitFor(() -> "获取信息失败，请检查网络权限是否开启".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aVipUserGoesToTheConnectScreenWithTheGame() {
        SpeedTabFragment tab = tab();
        signedIn(true);
        tab.onSpeedItemClick(game());
        Intent next = started();
        assertEquals(AppConnectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("app_connect_data").contains("com.tencent.tmgp.sgame"));
    }

    @Test
    public void aNonVipUserGetsTheVipPageWhicheverCheckComesFirst() {
        SpeedTabFragment tab = tab();
        signedIn(false);
        tab.onSpeedItemClick(game());
        Intent next = started();
        assertEquals(GeneralWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("开通会员", next.getStringExtra("web_view_title"));
        assertEquals(api.url() + "/html/vip.html", next.getStringExtra("web_view_url"));

        // With both flags at 0 the login branches could apply, so a second click by the same
        // non-VIP user shows that the VIP check comes first.
        AppConfig.getInstance().putInt("kRegMobileFirstLocal", 0);
        AppConfig.getInstance().putInt("kIsLogout", 0);
        tab.handleSpeedClick(UserManager.getInstance().getLoginedUser(), game());
        assertEquals("VIP is checked before login", GeneralWebViewActivity.class.getName(),
                started().getComponent().getClassName());
    }

    @Test
    public void aListThatComesBackAfterTheTabLeftIsDropped() {
        SpeedTabFragment tab = tab();
        AppConfig.getInstance().putInt("kServerGameVer", 0);
        tab.refreshSpeedList();
        // commitNow detaches the tab at once, before the reply arrives; with no assertion, the
        // test fails only if handling the late reply throws.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        // The reply is handled on the main thread when the test's calls have come back.
    }

    @Test
    public void aCarrierTokenSignsTheUserIn() {
        SpeedTabFragment tab = tab();
        PhoneNumberAuthHelper.answerTokenForTest(api.issueCarrierToken(13800000001L));
        tab.startOneKeyLogin();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, AppConfig.getInstance().getInt("kIsLogout", 0));
        // New accounts are numbered from 20001, so 10001 is not an account made during this
        // sign-in.
        assertEquals(10001, UserManager.getInstance().getLoginedUser().getUid());
    }
}
