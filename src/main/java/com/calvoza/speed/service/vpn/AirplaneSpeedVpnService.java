/*
 * Runs the app's VPN tunnel as an Android VpnService, driven by intents and broadcasts.
 * onStartCommand hands every intent to a HandlerThread, where handleIntent picks an action by
 * KEY_TYPE: 1 creates and starts an AirplaneSpeedVpnAgent, 2 shuts down, and 3 adds an allowed
 * package. The agent reports back through the connect listener, whose onConnected builds and
 * establishes the tunnel interface and passes its descriptor to the agent. Control and network
 * broadcasts either stop the service or restart it. A restart is a shutdown followed three seconds
 * later by a fresh type-1 start.
 */
package com.calvoza.speed.service.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvoza.speed.R;

import app.core.AppContext;

import app.util.BroadcastUtil;
import app.util.HandlerProvider;
import app.util.Logger2;
import app.util.NetworkUtils;
import app.util.TimeProvider;
import app.util.ToastUtils;

import java.util.HashMap;

public class AirplaneSpeedVpnService extends VpnService {

    private static final String TAG = AirplaneSpeedVpnService.class.getSimpleName();

    /**
     * The single live agent. It is null while stopped, which getVpnStatus reports as status 1 and
     * handleIntent treats as free to start.
     */
    private AirplaneSpeedVpnAgent vpnAgent;
    //for control the vpn parameters, such as route, dns, ip, etc
    private VpnService.Builder vpnBuilder;
    /**
     * Handler on a dedicated work thread; intents from onStartCommand are
     * processed there instead of on the main thread.
     */
    private Handler workHandler;
    private IBinder binder = new LocalBinder();
    /**
     * Shared by every agent created in handleIntent, so each one reports to the same onConnected.
     */
    private selfBuilderConnectChangeListener vpnlistener = new selfBuilderConnectChangeListener();
    /**
     * Package read from the last type-1 intent. When it is non-empty, onConnected limits the
     * tunnel to that one app.
     */
    private String allowedPackage;
    /**
     * Set by restartVpn and cleared by restartService, so restart requests that arrive during the
     * three-second delay are dropped.
     */
    private boolean starting;


    /**
     * Handles intents forwarded from onStartCommand on the work thread.
     */
    private class MyHandler extends Handler {

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the intent set in onStartCommand, which may be null.
            AirplaneSpeedVpnService.this.handleIntent((Intent) msg.obj);
        }
    }

    /**
     * Handles VPN control broadcasts.
     */
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A TCP error and an explicit stop both end the service through the work thread, not
            // directly in this callback.
            if ("VPNERROR_TCP".equals(intent.getAction()) || "STOP_VPN".equals(intent.getAction()))
                stopVpnOnHandler();
            else if ("RESTART_VPN".equals(intent.getAction())) {
                restartVpn();
            }else if("CONNECT_TIMEOUT".equals(intent.getAction())){
                stopVpnOnHandler();
                // A connect timeout is treated as no network: the service stops, then the user is
                // told.
                ToastUtils.showToast(getApplicationContext(),getResources().getString(R.string.speed_no_network));
            }
        }
    };

    /**
     * Milliseconds from TimeProvider. It starts at 0, so the first off notice forces a restart
     * whenever the clock reads above 10000.
     */
    private long lastNetworkOffTime; //上次通知网络断开的时间
    private boolean networkUp; //网络是否开启


    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // True when connectivity differs from the last recorded state. The state is then
            // refreshed, so the next broadcast compares against this one.
            boolean  needRestartVpn = NetworkUtils.isNetworkConnected() != networkUp;
            networkUp = NetworkUtils.isNetworkConnected();

            if("action_network_off".equals(action)){
                // Example: an off notice 12000 ms after the recorded time forces a restart and
                // records a new time, while one 4000 ms after it restarts only if connectivity
                // changed since the last broadcast.
                long vtime = TimeProvider.getInstance().currentTimeMillis() - lastNetworkOffTime;
                long timeout = 10000; //距上次断网通知超过这个时间时 强制重启vpnservice
                if(vtime > timeout){
                    lastNetworkOffTime = TimeProvider.getInstance().currentTimeMillis();
                    needRestartVpn = true;
                }
                if(!needRestartVpn)return;
            } else if("action_network_on".equals(action)){
                // On reconnect, the service restarts only when an agent exists and its checkIp
                // returns true.
                if(null == vpnAgent || !vpnAgent.checkIp())return;
            } else {
                // Any other action is ignored.
                return;
            }

            restartVpn();

        }

    };

    private void stopSelfNow(){
        shutdown();
    }

    private void restartService(){
        Intent intent = new Intent(AppContext.getContext(),AirplaneSpeedVpnService.class);
        intent.putExtra("KEY_TYPE",1);
        AppContext.getContext().startService(intent);
        // KEY_TYPE 1 makes handleIntent start a new agent. Clearing the flag here allows the next
        // restart.
        starting = false;
    }

    /**
     * 重启vpn
     */
    private void restartVpn(){
        // Only one restart runs at a time, because the flag stays set until restartService runs.
        if(starting)return;
        starting = true;
        shutdown();
        // The 3000 ms delay runs on the TAG handler from HandlerProvider, not on the work thread,
        // whose looper is quit in onDestroy.
        HandlerProvider.getInstance().getHandler(TAG).postDelayed(() -> restartService(),3000);
    }

    private void stopVpnAgent() {
        // Stops and drops the agent so getVpnStatus reads 1 again. With no agent, only a debug
        // line is logged.
        if (null != vpnAgent) {
            vpnAgent.stopVpn();
            vpnAgent = null;
        } else {
            Logger2.logDebug("stopVPN", "mGreenSpeedVpnProxy = " + vpnAgent);
        }
    }



    class selfBuilderConnectChangeListener implements AirplaneSpeedVpnAgent.ConnectChangeListener {

        @Override
        public void onConnected(String ipCountry, int fd, int byPassFd, int dnsFd, boolean isGlobal) {
            Logger2.logDebug(TAG, "onCreateSucess fd = " + fd);
            String excludeIp = NetworkUtils.excludedIpAddress;
            String sessionName = getString(R.string.app_name);

            // Kept in a field so a later type-3 intent can call addAllowedApplication on it.
            vpnBuilder = new Builder();
            //vpn client ip, dns, net route
            vpnBuilder.addAddress(excludeIp, 32);
            // Routes, address and allowed app go on the builder before establish; once establish
            // has returned, later add calls on this builder do not affect the live interface.
            vpnBuilder.addDnsServer("8.8.8.8");
            vpnBuilder.setSession("[" + sessionName + "]");
            //route all traffic; only the allowed app's when one is set
            vpnBuilder.addRoute("0.0.0.0", 0);
            if(!TextUtils.isEmpty(allowedPackage)) {
                try {
                    vpnBuilder.addAllowedApplication(allowedPackage);
                } catch (PackageManager.NameNotFoundException e) {
                    // An unknown package is only logged, which leaves the route open to all apps.
                    e.printStackTrace();
                }
            }

            ParcelFileDescriptor mInterface = null;

            try {
                // establish returns null when the app is not prepared as the VPN. Any exception is
                // logged and also leaves the interface null, so the method returns without
                // starting the agent.
                mInterface = vpnBuilder.establish();
            } catch (Exception e) {
                Logger2.logErrorThrowable(TAG, e);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("error", e.toString());
            }
            if (mInterface == null)
                return;

            // protect keeps the agent's socket out of the tunnel, so the agent's own traffic does
            // not loop back through the VPN.
            protect(fd);

            // The agent may have been cleared by a shutdown while connecting; if so, the
            // established interface is not handed on.
            if (vpnAgent != null) {
                vpnAgent.startVpn(mInterface);
            }

        }

        @Override
        public void onStatusChanged(int status) {
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.logDebug(TAG, "onCreate");
        // The thread's looper backs workHandler, so intents and stopVpnOnHandler work run one at a
        // time, in order.
        HandlerThread thread = new HandlerThread("GreenSpeedVpnServiceThread");

        IntentFilter filter = new IntentFilter();
        filter.addAction("RESTART_VPN");
        filter.addAction("VPNERROR_TCP");
        filter.addAction("CONNECT_TIMEOUT");
        filter.addAction("STOP_VPN");
        BroadcastUtil.registerReceiver(controlReceiver, filter);
        thread.start();
        workHandler = new MyHandler(thread.getLooper());
    }

    @Override
    public void onDestroy() {

        // Quitting the looper drops any messages still queued.
        workHandler.getLooper().quit();
        workHandler = null;

        BroadcastUtil.unregisterReceiver(controlReceiver);
        BroadcastUtil.unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onRevoke() {
        // Runs when VPN permission is revoked. The agent is stopped and the service ends.
        shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            // Forwards the intent, including a null one from a system restart, to the work thread;
            // handleIntent catches a failed extra read and falls back to type 1 with no package.
            Message msg = workHandler.obtainMessage();
            msg.obj = intent;
            msg.arg1 = startId;
            workHandler.sendMessage(msg);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public int getVpnStatus() {
        // Returns 1 when there is no agent, otherwise the agent's own status code.
        return null == vpnAgent ? 1 : vpnAgent.getStatus();
    }

    protected void handleIntent(Intent intent) {


        // Defaults used when the intent is null or an extra cannot be read: type 1, not global.
        int type = 1;
        boolean global = false;
        try {
            type = intent.getIntExtra("KEY_TYPE", 1);
            global = intent.getBooleanExtra("KEY_START_GLOBAL",false);
        } catch (Exception e) {
            Logger2.logErrorThrowable(TAG, e);
        }
        Logger2.logDebug(TAG, "onHandleIntent type ＝ " + type);
        if (type == 1) {
            // only start when the agent is stopped (1) or failed (4)
            if (getVpnStatus() != 1 && getVpnStatus() != 4) {
                return;
            } else {
                // A missing network only shows a toast; the start continues.
                if (!NetworkUtils.isNetworkConnected()) {
                    Toast.makeText(this, R.string.speed_no_network, Toast.LENGTH_SHORT).show();
                }
            }
            // A null intent clears allowedPackage, so the next tunnel covers all apps.
            allowedPackage = intent != null ? intent.getStringExtra("KEY_ADD_PACKAGE_NAME") : null;
            // Any remaining agent, for example one in status 4, is stopped first, so the null
            // check below always creates a new one.
            stopVpnAgent();
            if (null == vpnAgent) {
                vpnAgent = new AirplaneSpeedVpnAgent();
                vpnAgent.setmOnConnectChangeListener(vpnlistener, global);
            }
            // 监听网络开关广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_network_off");
            filter.addAction("action_network_on");
            // Network broadcasts are watched only from the first type-1 start onward.
            BroadcastUtil.registerReceiver(networkReceiver, filter);
            networkUp = NetworkUtils.isNetworkConnected();
            // The tunnel itself is built later, in onConnected, when the agent reports a
            // connection.
            vpnAgent.initUdpClient();

        } else if (type == 2) {
            shutdown();
        }else if(type == 3){
            String addPackageName = intent.getStringExtra("KEY_ADD_PACKAGE_NAME");
            addAllowedPackage(addPackageName);
        }

    }

    /**
     * Adds a package to the kept builder. Any exception is only logged, including the one raised
     * when no connection has built a builder yet.
     */
    void addAllowedPackage(String packageName){
        try {
            vpnBuilder.addAllowedApplication(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVpnOnHandler() {
        if (null != workHandler) {
            // Posted to the work thread so the shutdown is ordered with pending intents. After
            // onDestroy clears workHandler, the call does nothing.
            workHandler.post(() -> stopSelfNow());
        }

    }


    /**
     * Returned from onBind for every intent. getService gives in-process callers this instance.
     */
    public class LocalBinder extends Binder {
        public AirplaneSpeedVpnService getService() {
            return AirplaneSpeedVpnService.this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // VpnService's own binder signals revocation with transaction code
            // LAST_CALL_TRANSACTION. This binder handles that code the same way, by calling
            // onRevoke, and passes every other code on.
            if (code == IBinder.LAST_CALL_TRANSACTION) {
                onRevoke();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }


    public void shutdown() {
        // Stops the agent before calling stopSelf, so the tunnel is closed even while the service
        // stays alive because it is still bound.
        stopVpnAgent();
        stopSelf();
    }


}
