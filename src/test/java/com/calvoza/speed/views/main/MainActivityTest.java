/*
 * Covers the main screen's startup and tabs: the privacy-consent dialog and its links, the home
 * tab's category and game list with live VPN status, the empty-category page, the startup
 * full-screen ad, OAID upload, fragment reuse after recreation, and exit on a double back press.
 * launch() builds a fresh activity through setup(), while agreedAndLaunched() uses the base screen
 * and waits until the three category tabs exist. The helpers tabsOf and hasText search the
 * fragment manager and the view tree, so the assertions do not depend on which fragment instance
 * or view position holds the result.
 */
package com.calvoza.speed.views.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvoza.speed.AppTestCase;
import com.calvoza.speed.R;
import com.calvoza.speed.application.AirplaneSpeedApplication;
import com.calvoza.speed.views.login.LoginMobileActivity;
import com.calvoza.speed.views.setting.MineFragment;
import com.calvoza.speed.views.speedtab.SpeedTabFragment;
import com.calvoza.speed.views.webview.PrivacyWebViewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig;
import event.VpnStatusEvent;
import manager.VpnController;

public class MainActivityTest extends AppTestCase {

    /**
     * setup() runs create, start and resume, so a due consent dialog is already showing when this
     * returns.
     */
    private ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private MainActivity agreedAndLaunched() {
        MainActivity activity = mainScreen();
        // Three tabs means the category list has arrived and been bound.
        waitFor(() -> tabs(activity).getTabCount() == 3);
        return activity;
    }

    private static TabLayout tabs(MainActivity activity) {
        return activity.findViewById(R.id.tableLayout);
    }

    @Test
    public void aNewUserAgreesToThePolicyAndTheSdksStart() {
        MainActivity activity = launch().get();
        // With no stored consent, the dialog opens on launch.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.isShowing());
        // Accepting stores nutsAgreePrivacy as 1, and the WeChat API object is available
        // afterwards.
        assertEquals(1, AppConfig.getInstance().getInt("nutsAgreePrivacy", 0));
        assertNotNull(AirplaneSpeedApplication.getWxApi());
        assertNotNull(activity.findViewById(R.id.bottom_navigation));
    }

    @Test
    public void refusingThePolicyClosesTheApp() {
        MainActivity activity = launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Refusing finishes the activity and leaves the consent flag at its default of 0.
        assertTrue(activity.isFinishing());
        assertEquals(0, AppConfig.getInstance().getInt("nutsAgreePrivacy", 0));
    }

    @Test
    public void policyLinksOpenTheTermsAndPrivacyPages() {
        MainActivity activity = launch().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The dialog text carries four clickable spans; the first two are checked by the text they
        // cover.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // Clicking the second span opens PrivacyWebViewActivity, with the title and URL passed as
        // the web_view_title and web_view_url extras.
        links[1].onClick(content);
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("隐私政策", opened.getStringExtra("web_view_title"));
        assertEquals("https://policy.example/html/privacy.html", opened.getStringExtra("web_view_url"));
    }

    @Test
    public void theHomeTabListsTheCategoriesAndGamesWithTheirStatus() {
        MainActivity activity = agreedAndLaunched();
        TabLayout tabs = tabs(activity);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("即将上线", tabs.getTabAt(2).getText().toString());
        // The list may not exist yet while the tab page loads, so the null check runs before the
        // child count.
        waitFor(() -> activity.findViewById(R.id.speed_line_list) != null
                && ((ListView) activity.findViewById(R.id.speed_line_list)).getChildCount() == 3);
        ListView list = activity.findViewById(R.id.speed_line_list);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_speed_name);
        TextView status = list.getChildAt(0).findViewById(R.id.tv_speed_item_status);
        assertEquals("王者荣耀", name.getText().toString());
        assertEquals("加速", status.getText().toString());

        // Waits until the home tab's page visit shows up in the api page log.
        waitFor(() -> api.pageLog().contains("SpeedTabFragment"));

        // Adding the game to VpnController and posting a VpnStatusEvent makes the row redraw its
        // status label.
        VpnController.getInstance().addApp("王者荣耀");
        EventBus.getDefault().post(new VpnStatusEvent());
        waitFor(() -> "加速中...".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_speed_item_status)).getText().toString()));

        list.getChildAt(0).performClick();
        // A one-element array lets the lambda keep the intent, since getNextStartedActivity
        // removes it from the queue and a second call would return something else.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("a tap routes a guest to login", LoginMobileActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aCategoryWithoutGamesShowsTheEmptyPage() {
        MainActivity activity = agreedAndLaunched();
        tabs(activity).getTabAt(2).select();
        waitFor(() -> hasText(activity.findViewById(R.id.viewPager), "该分类暂无游戏"));
    }

    private static boolean hasText(View view, String text) {
        // isShown stops text on hidden tab pages from matching; the search is depth-first and
        // stops at the first hit.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aReturningUserGetsTheFullScreenAdWhenTheConfigArrives() {
        // Consent is stored and the application's onCreate is run again, so startup takes the
        // already-agreed path before the activity launches.
        AppConfig.getInstance().putInt("nutsAgreePrivacy", 1);
        RuntimeEnvironment.getApplication().onCreate();
        launch();
        // The ad dialog is expected only after the config has set kAndroidHomeLocalShowAD to 1.
        waitFor(() -> AppConfig.getInstance().getInt("kAndroidHomeLocalShowAD", 0) == 1
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOaidIsUploadedAndKeptOnlyWhenValid() {
        MainActivity activity = agreedAndLaunched();
        // "000" is passed first and must not be stored; only "oaid-1234" should reach
        // KEK_OAID_DATA and the user record on the server.
        activity.onOaidObtained("000");
        activity.onOaidObtained("oaid-1234");
        waitFor(() -> "oaid-1234".equals(AppConfig.getInstance().getString("KEK_OAID_DATA", "")));
        long uid = manager.UserManager.getInstance().getLoginedUser().getUid();
        assertEquals("oaid-1234", api.userByUid(uid).oaid);
    }

    private static <T extends Fragment> List<T> tabsOf(MainActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Collects every attached fragment of the given type in fragment-manager order, giving an
        // empty list when none match.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
        }
        return found;
    }

    @Test
    public void aRebuiltScreenKeepsOneHomeTabAndShowsItAlone() {
        AppConfig.getInstance().putInt("nutsAgreePrivacy", 1);
        ActivityController<MainActivity> controller = launch();
        waitFor(() -> controller.get().findViewById(R.id.speed_line_list) != null);
        // recreate() destroys and rebuilds the activity, and the restored fragment manager may
        // already hold a home tab.
        controller.recreate();
        MainActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.speed_line_list) != null);
        assertEquals("the restored home tab is reused", 1, tabsOf(activity, SpeedTabFragment.class).size());

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_mine);
        // Idling the main looper lets the tab switch's fragment transactions run before
        // MainFragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment main = tabsOf(activity, MainFragment.class).get(0);
        FragmentManager fm = activity.getSupportFragmentManager();
        // Detaching and then reattaching MainFragment with commitNow rebuilds its view, including
        // the bottom bar, while the mine tab is selected.
        fm.beginTransaction().detach(main).commitNow();
        fm.beginTransaction().attach(main).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the mine tab is hidden under the rebuilt bar", tabsOf(activity, MineFragment.class).get(0).isHidden());
        assertFalse(tabsOf(activity, SpeedTabFragment.class).get(0).isHidden());
    }

    @Test
    public void aSecondBackPressWithinTwoSecondsExits() {
        MainActivity activity = agreedAndLaunched();
        // The first press only shows a toast; a second press within two seconds finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
