/*
 * Runs the per-game VPN flow from the connect screen down to the tun device. A signed-in user and
 * a selected server line are set up first. openConnectScreen then creates a ServiceHost and opens
 * AppConnectActivity for one game passed as JSON. The tests cover the consent request, the tun
 * configuration, launching the game, a packet relayed back through the tun, stopping, a restart
 * with a null intent, the agent's status callbacks, refused consent, and a refusal broadcast
 * carrying ret_code. The statuses asserted are 3 while connected, 2 then 1 when no line loads, and
 * 1 when idle.
 */
package com.calvoza.speed.views.newappconnect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.calvoza.speed.AppTestCase;
import com.calvoza.speed.R;
import com.calvoza.speed.model.gamelist.SpeedAppModel;
import com.calvoza.speed.service.AirplaneSpeedBizService;
import com.calvoza.speed.service.vpn.AirplaneSpeedVpnAgent;
import com.calvoza.speed.service.vpn.AirplaneSpeedVpnService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVpnService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AppConfig;

import app.util.BroadcastUtil;
import app.util.JsonUtil;
import callback.ResultCallback;
import manager.VpnController;
import standin.ServiceHost;
import standin.ShadowVpnServiceBuilder;

public class AppConnectActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openConnectScreen; deliver() gives the bound VPN service, or null while nothing has
     * bound it.
     */
    private ServiceHost services;
    private AppConnectActivity activity;

    /**
     * Loads the server lines with an empty callback and waits until one is selected, so later
     * steps start with a line already chosen.
     */
    private void selectServerLine() {
        AirplaneSpeedBizService.getInstance().loadServerLinesCached(new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        }, true);
        waitFor(() -> AirplaneSpeedBizService.getInstance().getSelectedServerLine() != null);
    }

    /** The VPN service, bound to whoever binds it, and the connect screen of a game. */
    private void openConnectScreen() {
        services = new ServiceHost(app);
        SpeedAppModel game = new SpeedAppModel();
        game.setName("王者荣耀");
        game.setBundleid("com.tencent.tmgp.sgame");
        // The game reaches the activity as JSON under app_connect_data.
        Intent intent = new Intent(app, AppConnectActivity.class).putExtra("app_connect_data", new JsonUtil().toJson(game));
        activity = Robolectric.buildActivity(AppConnectActivity.class, intent).setup().get();
    }

    /** The game, installed with or without a launcher activity. */
    private void installGame(boolean withLauncher) {
        ComponentName launcher = new ComponentName("com.tencent.tmgp.sgame", "com.tencent.tmgp.sgame.SGameActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.tmgp.sgame";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        pm.installPackage(info);
        // Without a launcher, the package is installed but has no MAIN/LAUNCHER activity to start.
        if (!withLauncher) {
            return;
        }
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Builds a fixed 32-byte packet; the test needs only that the same bytes come back unchanged.
     */
    private static byte[] udpPacket() {
        byte[] packet = new byte[32];
        packet[0] = 0x45;
        packet[3] = 32;
        packet[8] = 64;
        packet[9] = 17;
        byte[] addresses = {10, (byte) 128, (byte) 225, 118, 8, 8, 4, 4};
        System.arraycopy(addresses, 0, packet, 12, 8);
        packet[20] = (byte) 0xC3;
        packet[21] = 0x50;
        packet[23] = 53;
        packet[25] = 12;
        packet[28] = 'p';
        packet[29] = 'i';
        packet[30] = 'n';
        packet[31] = 'g';
        return packet;
    }

    @Test
    public void aVipUserConnectsAfterConsentRelaysPacketsAndStops() throws Exception {
        installGame(true);
        signedIn(true);
        selectServerLine();
        openConnectScreen();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 2 marks the consent result handled below.
        assertEquals("the consent screen is asked for with request 2", 2, consent.requestCode);

        // A null prepare result reports consent as already given, so any later prepare check
        // passes.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        // deliver() becomes non-null once the service is bound, and the connected panel then
        // shows.
        waitFor(() -> services.deliver() != null && shown(R.id.rl_connected_status));
        assertNotNull(VpnController.getInstance().getStartTime("王者荣耀"));
        // The agent reports status 3 before its VPN thread establishes the tun.
        waitFor(() -> ShadowVpnServiceBuilder.lastTun() != null);
        ShadowVpnServiceBuilder.Tun tun = ShadowVpnServiceBuilder.lastTun();
        // The builder records the tun configuration as text, so the session name, allowed package
        // and default route are checked by substring.
        assertTrue(tun.config.contains("session [飞机加速器]"));
        assertTrue(tun.config.contains("allowed com.tencent.tmgp.sgame"));
        assertTrue(tun.config.contains("route 0.0.0.0/0"));

        activity.findViewById(R.id.rl_connect_start_game).performClick();
        assertEquals("the installed game is launched", "com.tencent.tmgp.sgame.SGameActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        byte[] packet = udpPacket();
        // The packet written into the tun must come back byte-for-byte within 5000 ms.
        tun.writePacket(packet);
        assertArrayEquals("the access stand-in's echo comes back into the tun", packet, tun.readPacket(5000));

        activity.findViewById(R.id.rl_stop_vpn_connect).performClick();
        waitFor(() -> shown(R.id.rl_connecting_status_content) && !shown(R.id.rl_connected_status));
        // Status 1 is idle; stopping also clears the controller's app list and finishes the
        // screen.
        waitFor(() -> services.deliver().getVpnStatus() == 1);
        assertEquals(0, VpnController.getInstance().getAppCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startingAGameWithoutALauncherActivityOpensNothing() {
        installGame(false);
        signedIn(true);
        selectServerLine();
        openConnectScreen();
        assertEquals("the consent screen", 2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Drains any plain activity start queued so far, so the check after the click sees only
        // what the click starts.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.rl_connect_start_game).performClick();
        // With no launcher activity, the tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aServiceRestartedWithNoIntentConnectsAndTheStopBroadcastEndsIt() {
        signedIn(true);
        selectServerLine();
        AirplaneSpeedVpnService service = Robolectric.buildService(AirplaneSpeedVpnService.class).create().get();
        // A null intent is what the system passes when it restarts a sticky service; the service
        // still connects and reaches status 3.
        service.onStartCommand(null, 0, 1);
        waitFor(() -> service.getVpnStatus() == 3);
        // The STOP_VPN broadcast returns the service to status 1.
        BroadcastUtil.send(new Intent("STOP_VPN"));
        waitFor(() -> service.getVpnStatus() == 1);
    }

    @Test
    public void theAgentReportsTheExitCountryAndWithNoLineToLoadGoesBackToIdle() {
        signedIn(true);
        selectServerLine();
        AtomicReference<String> country = new AtomicReference<>("not connected");
        // Callbacks may arrive off the test thread, so the country and the status list use
        // thread-safe holders.
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        AirplaneSpeedVpnAgent.ConnectChangeListener listener = new AirplaneSpeedVpnAgent.ConnectChangeListener() {
            @Override
            public void onConnected(String ipCountry, int fd, int byPassFd, int dnsFd, boolean isGlobal) {
                country.set(ipCountry);
            }

            @Override
            public void onStatusChanged(int status) {
                statuses.add(status);
            }
        };
        AirplaneSpeedVpnAgent agent = new AirplaneSpeedVpnAgent();
        agent.setmOnConnectChangeListener(listener, false);
        agent.initUdpClient();
        // The sentinel "not connected" is replaced once onConnected reports a country.
        waitFor(() -> !"not connected".equals(country.get()));
        assertEquals("the access stand-in's exit country", "CN", country.get());
        agent.stopVpn();
        // Cleared after the first agent stops, so only the second agent's statuses are compared.
        statuses.clear();

        // An empty selected line plus a proxy address at local port 1 leaves no line to load.
        AppConfig.getInstance().putString("kVMServerLineCurrentSelectedNow2", "");
        AppConfig.getInstance().putString("kApiProxyServers2", "http://127.0.0.1:1");
        AirplaneSpeedVpnAgent noLine = new AirplaneSpeedVpnAgent();
        noLine.setmOnConnectChangeListener(listener, false);
        noLine.initUdpClient();
        // The agent must report exactly 2 then 1, in that order, and nothing else.
        waitFor(() -> Arrays.asList(2, 1).equals(statuses));
    }

    @Test
    public void refusingConsentLeavesTheScreenIdle() {
        signedIn(true);
        selectServerLine();
        openConnectScreen();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        // Idling the main looper makes sure the result is handled before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(R.id.rl_connecting_status_content));
        assertEquals(null, services.deliver());
    }

    @Test
    public void theAccessServerRefusesANonVipAccount() {
        // Only the profile is loaded here, not signedIn(true), so the account is the one the
        // access server is expected to refuse.
        AirplaneSpeedBizService.getInstance().getUserProfile(new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });
        waitFor(() -> manager.UserManager.getInstance().getLoginedUser() != null);
        selectServerLine();
        AtomicInteger refusedWith = new AtomicInteger();
        // Records the ret_code of the ACTION_LOGIN broadcast; 202 is the refusal value this test
        // waits for.
        BroadcastUtil.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refusedWith.set(intent.getIntExtra("ret_code", 0));
            }
        }, new IntentFilter("ACTION_LOGIN"));
        ServiceController<AirplaneSpeedVpnService> service = Robolectric.buildService(AirplaneSpeedVpnService.class).create();
        // Starts the service with KEY_TYPE 1 through its controller.
        service.withIntent(new Intent(app, AirplaneSpeedVpnService.class).putExtra("KEY_TYPE", 1)).startCommand(0, 1);
        waitFor(() -> refusedWith.get() == 202);
        // After the refusal, the service is back at idle status 1.
        assertEquals(1, service.get().getVpnStatus());
    }
}
