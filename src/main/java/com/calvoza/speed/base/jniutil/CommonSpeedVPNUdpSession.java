/*
 * Keeps one UDP VPN session per process: it logs in to a list of access servers, keeps the login
 * alive, and routes RPC calls, server notifications and tunnel packets between the session object
 * and the app. initWithInfo must run first, because it creates clientSessionPtr, the two RPC
 * collections and three endless background threads, and registers a network receiver. A login
 * request posts startLoginRunnable to a named work-thread handler, which tries each active server
 * and then either decodes the login response or schedules another attempt. doTaskAfterLogin then
 * starts the health check on the main handler and sends queued RPCs. The loginThread flag and the
 * two RPC collections are shared between threads and are changed under the instance lock.
 */
package com.calvoza.speed.base.jniutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.calvoza.speed.base.rpcservice.RpcCallBack;
import com.calvoza.speed.base.utils.DataChannel;

import vpn.client.api.VpnControl;
import vpn.client.api.VpnListener;

import app.core.AppContext;
import app.util.BroadcastUtil;
import app.util.ClientInfoProvider;
import app.util.DeviceInfo;
import app.util.Frame;
import app.util.HandlerProvider;
import app.util.Logger2;
import app.util.NetworkUtils;
import app.util.PacketReader;
import app.util.Record;
import app.util.RpcCall;
import app.util.ServerResponse;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.TimeProvider;

import vpn.VPNLoginRequest;
import vpn.VPNLoginResponse;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class CommonSpeedVPNUdpSession implements VpnControl {

    /**
     * Passed as the access type to every VpnListener callback, to the session's loginToServer and
     * to DataChannel.onNotify.
     */
    private static final int AccessType = 1;
    /**
     * 4 min 45 s, which is 285000 ms; the Wi-Fi and mobile constants hold the same value, so
     * choosing between them does not change the delay.
     */
    private final static int HEALTH_CHECK_WIFI = 1000 * 60 * 4 + 45 * 1000;
    private final static int HEALTH_CHECK_MOBILE = 1000 * 60 * 4 + 45 * 1000;
    /**
     * startLoginLoop compares this against the time elapsed since startTime to decide when to send
     * the one-off timeout broadcast.
     */
    private static final int LOGIN_TIMEOUT = 30 * 1000;//30秒算登录

    /**
     * Set during field initialisation through getTag, which uses the runtime class name, so a
     * subclass logs under its own name.
     */
    protected final String TAG = this.getTag();
    /**
     * Handler thread used for both the login runnable and the logout teardown, so those run one
     * after another and never at the same time.
     */
    private final String workThread = this.getWorkThread();
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CommonSpeedVPNUdpSession mCommonSpeedVPNUdpSession;

    private static final int deaultTimeOut = 10 * 1000;
    private String accessDns;
    private DataChannel registedDataChannel;

    private VpnListener vpnListener;
    private String srvEccPubKey;

    protected long uid;
    protected String token;
    private byte[] loginRspData;

    /**
     * Delay in ms between health-check runs; set from the network type on init and on
     * "action_network_on", or explicitly by changeHealthCheckPeriod when the value is positive.
     */
    private int healthCheckPeriod = HEALTH_CHECK_WIFI;
    /**
     * Created once in initWithInfo; several methods call it without a null check, so they need
     * initWithInfo to have run first.
     */
    protected CommonSpeedUdpSession clientSessionPtr;
    /**
     * Set only by doTaskAfterLogin; cleared when a login loop starts, by logout, by the RPC-mode
     * idle check and by an IP change in RPC mode. getFd and sendIPPacket depend on it.
     */
    protected boolean isLogined = false;
    private boolean inited;
    private boolean supportDoubleDataChannel = false;

    private long startTime;

    private String localIPString;

    private String currentLoginedIp;
    private String currentIp;

    private static final int CONNECT_JOBID = 1;

    /**
     * checkTimeOut enables the login-timeout broadcast, and timeOutRepoted limits it to one
     * broadcast per login start; both are set by the asyncStartLogin variants.
     */
    private boolean checkTimeOut = false;
    private boolean timeOutRepoted = false;
    /**
     * Next RPC sequence number; see the constructor for its starting range and getSeqId for how it
     * advances.
     */
    protected int seqId;
    private String loginSuccessServer;
    private long lastHealthCheckTime;
    /**
     * Calls waiting for a login. processDeferRpcs sends and clears them, and doCheckDeferRpcLoop
     * fails expired ones; always read and written under the instance lock.
     */
    protected List<RpcCall> deferRpcMap;
    /**
     * Maps a sequence id to a call that is still waiting for a response. An entry leaves the map
     * on response, on send failure or on timeout, so its callback fires at most once from those
     * paths.
     */
    private Map<Long, RpcCall> rpcCallBackMap;
    /**
     * Used only in RPC mode: when 60 s pass without an update, the health check drops the login.
     */
    protected long lastRpcCallTime;

    /**
     * Servers tried in list order by doLoginTask; switchServers moves the previous list into
     * badServers.
     */
    private List<String> activeServers = new LinkedList<String>();
    private List<String> badServers = new LinkedList<String>();
    /**
     * Runs on the main handler every healthCheckPeriod and posts itself again at the end, except
     * on the early returns. Those returns end the loop until startHealthCheckLoop runs again; in
     * non-RPC mode the loginInner path leads back there through doTaskAfterLogin.
     */
    protected Runnable healthCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRpcProcy()) {
                if (!CommonSpeedVPNUdpSession.this.isLogined) {
                    stopHealthCheckLoop();
                    return;
                }
                // The first run starts the idle clock now, so a missing timestamp does not count
                // as an immediate timeout.
                if (CommonSpeedVPNUdpSession.this.lastRpcCallTime == 0) {
                    CommonSpeedVPNUdpSession.this.lastRpcCallTime = SystemClock.elapsedRealtime();
                }
                // Example: lastRpcCallTime 10000 and now 70000 give a difference of 60000 ms,
                // which is at least 60 s, so the login is dropped and the loop stops.
                if (SystemClock.elapsedRealtime() - CommonSpeedVPNUdpSession.this.lastRpcCallTime >= 1000 * 60) {
                    CommonSpeedVPNUdpSession.this.isLogined = false;
                    stopHealthCheckLoop();
                    return;
                }
                // Only advances the timestamp once a full period has passed; nothing else is done
                // here.
                if (SystemClock.elapsedRealtime() - CommonSpeedVPNUdpSession.this.lastHealthCheckTime >
                        CommonSpeedVPNUdpSession.this.healthCheckPeriod) {
                    CommonSpeedVPNUdpSession.this.lastHealthCheckTime = SystemClock.elapsedRealtime();
                }
            } else {
                if (!CommonSpeedVPNUdpSession.this.isLogined) {
                    // Without a uid or token no login is possible, so the loop stops here without
                    // being posted again.
                    if (CommonSpeedVPNUdpSession.this.uid == 0
                            || !CommonSpeedVPNUdpSession.this.isValidToken()) {
                        return;
                    }
                    // true restarts the timeout clock through startTime; loginInner returns at
                    // once if a login is already queued or running.
                    CommonSpeedVPNUdpSession.this.loginInner(true);
                    return;
                }

                if (SystemClock.elapsedRealtime() - CommonSpeedVPNUdpSession.this.lastHealthCheckTime >
                        CommonSpeedVPNUdpSession.this.healthCheckPeriod) {
                    CommonSpeedVPNUdpSession.this.lastHealthCheckTime = SystemClock.elapsedRealtime();
                }
            }
            postHealthCheck();
        }
    };
    /**
     * loginThread is true while a login run is queued or in progress and stops loginInner from
     * posting a second one. bRun keeps the login loop going and is cleared by logout.
     */
    private boolean loginThread;
    private boolean bRun;
    /**
     * Runs on the work thread; if startLoginLoop throws, it waits 100 ms and calls it again, and
     * it stops only after one call returns normally.
     */
    private Runnable startLoginRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.logError(TAG, "startLoginRunnable isproxy = " + isRpcProcy());
            while (true) {
                try {
                    startLoginLoop();
                    loginThread = false;
                    break;
                } catch (Throwable e) {
                    Logger2.logErrorThrowable("ZusNet", e);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * "action_network_off" is ignored. "action_network_on" recomputes the health-check period and,
     * in RPC mode, drops the login when checkIp reports a new local address.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_network_off".equals(action)) {
                //do nothing.
            } else if ("action_network_on".equals(action)) {
                boolean isWifi = NetworkUtils.isWifiConnected();
                CommonSpeedVPNUdpSession.this.healthCheckPeriod = isWifi ? HEALTH_CHECK_WIFI : HEALTH_CHECK_MOBILE;
                try {
                    boolean isChanged = CommonSpeedVPNUdpSession.this.checkIp();
                    if (isChanged && isRpcProcy()) {
                        CommonSpeedVPNUdpSession.this.isLogined = false;
                    }
                } catch (Throwable e) {
                    Logger2.logErrorThrowable(TAG, e);
                }
            }
        }
    };

    protected CommonSpeedVPNUdpSession() {
        // Starting value: a random 0..99999 plus 2^30 - 1, giving a range of 1073741823 to
        // 1073841822.
        this.seqId = new Random().nextInt(100000) + 1024 * 1024 * 1024 - 1;
    }

    /**
     * Background thread that, every second and under the instance lock, fails each call in
     * deferRpcMap that is no longer alive with ERROR_TIMEOUT and removes it. An exception from a
     * callback is logged so it does not stop the scan.
     */
    private void doCheckDeferRpcLoop() {
        ThreadUtils.startNamedThread(new Runnable() {
            @Override
            public void run() {
                if (deferRpcMap == null) return;
                List<RpcCall> tmp;
                while (true) {
                    synchronized (CommonSpeedVPNUdpSession.this) {
                        // Expired calls are collected first and removed after the loop, so the
                        // list is not shortened while it is walked by index.
                        tmp = new ArrayList<RpcCall>();
                        for (int i = 0; i < deferRpcMap.size(); i++) {
                            RpcCall rpcCall = deferRpcMap.get(i);
                            if (!rpcCall.isAlive()) {
                                tmp.add(rpcCall);
                                RpcCallBack cb = rpcCall.getCallback();
                                if (cb != null) {
                                    try {
                                        cb.onFail(RpcCallBack.ERROR_TIMEOUT, "timeout");
                                    } catch (Throwable e) {
                                        Logger2.logErrorThrowable(TAG, e);
                                    }
                                }
                            }
                        }
                        deferRpcMap.removeAll(tmp);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Logger2.logErrorThrowable(TAG, e);
                    }
                }
            }
        }, "doCheckDeferRpcLoop");
    }

    /**
     * Runs doCheckRpcCallbackTimeoutLoopTask, which loops on its own, and starts it again 500 ms
     * after any exception.
     */
    private void doCheckRpcCallbackTimeoutLoop() {
        ThreadUtils.startNamedThread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        doCheckRpcCallbackTimeoutLoopTask();
                    } catch (Exception e) {
                        Logger2.logErrorThrowable(TAG, e);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "doCheckRpcCallbackTimeoutLoop");
    }

    /**
     * Calls rpcNotifyCallbackLoop over and over; each call handles one buffer read from the
     * session, and a failure is logged without ending the thread.
     */
    private void doRpcNotifyCallbackLoop() {
        ThreadUtils.startNamedThread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        rpcNotifyCallbackLoop();
                    } catch (Throwable e) {
                        Logger2.logErrorThrowable(TAG, e);
                    }
                }

            }
        }, "rpcLoopThread");
    }

    /**
     * Marks the session logged in, starts the health check, sends every queued call, then sends
     * again any pending callback calls that were sent at least 500 ms earlier.
     */
    private void doTaskAfterLogin() {
        isLogined = true;
        loginThread = false;
        startHealthCheckLoop();
        processDeferRpcs();
        processWaitAsyncCalls();

    }

    private static <T> String formatStr(String pattern, T value) {
        // Locale.ENGLISH keeps the log output the same whatever the device locale.
        return String.format(Locale.ENGLISH, pattern, value);
    }

    /**
     * Lazily builds the shared instance using double-checked locking on the class.
     */
    public static CommonSpeedVPNUdpSession getInstance() {
        if (mCommonSpeedVPNUdpSession == null) {
            synchronized (CommonSpeedVPNUdpSession.class) {
                if (mCommonSpeedVPNUdpSession == null) {
                    mCommonSpeedVPNUdpSession = new CommonSpeedVPNUdpSession();
                }
            }
        }
        return mCommonSpeedVPNUdpSession;
    }

    public static int getNetTypeForUdp() {
        int netTypeCode = NetworkUtils.getNetworkTypeCode();
        // Codes 1, 4 and 5 map to 4, code 2 maps to 2, and any other code maps to 3. Example: code
        // 5 gives 4.
        int nettype = 3;
        // maps the network type code to the net type sent to the UDP session
        switch (netTypeCode) {
            case 2:
                nettype = 2;
                break;
            case 1:
            case 4:
            case 5:
                nettype = 4;
                break;
            default:
                nettype = 3;
                break;
        }

        return nettype;
    }

    /**
     * Returns the current number and then advances it, under the lock, so the login, deferred-RPC
     * and logout paths never share an id.
     */
    private synchronized long getSeqId() {
        return this.seqId++;
    }

    /**
     * Re-decodes the string's default-charset bytes as UTF-8; if that throws, the input is
     * returned unchanged.
     */
    private String getUtf8(String origin) {
        String out = origin;
        try {
            out = new String(origin.getBytes(), "UTF-8");
        } catch (Exception e) {
        }
        return out;
    }

    private boolean hasInternet() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * Under the lock: returns if a login is already queued or running, so only one login runs at a
     * time. When isSwitch is true it restarts the clock that the login timeout measures from. It
     * then posts the login runnable and reports onLogining to the listener.
     */
    private void loginInner(final boolean isSwitch) {
        synchronized (this) {
            supportDoubleDataChannel = false;
            if (loginThread) return;

            if (isSwitch) {
                startTime = TimeProvider.getInstance().now();
            }

            loginThread = true;
            try {
                HandlerProvider.getInstance().getHandler(workThread).post(startLoginRunnable);
                if (null != vpnListener) {
                    vpnListener.onLogining(AccessType);
                }
            } catch (Throwable e) {
                Logger2.logErrorThrowable(TAG, e);
            }
        }

    }

    private boolean loginToServer(String accessServerPort, int timeoutSecond) {
        if (!isValidToken()) return false;
        HashMap<String, String> connectParam = null;

        // Cleared first so startLoginLoop never decodes a response left over from an earlier
        // server.
        loginRspData = null;

        if (accessServerPort.contains("udp://")) {
            accessServerPort = accessServerPort.replace("udp://", "");
        }

        if (accessServerPort.length() < 4
                || accessServerPort.length() > 1024) {
            return false;
        }

        String[] ipParts = accessServerPort.split(":");

        String srvhost = getUtf8(ipParts[0]);
        int port = 443;
        if (ipParts.length >= 2) {
            port = Integer.parseInt(ipParts[1]);
        }
        Logger2.logError(TAG, "loginToServer accessServerPort = " + accessServerPort + " isRpc = " + isRpcProcy() + "srvEccPubKey = " + srvEccPubKey);
        String devuuid = DeviceInfo.getDeviceId();
        Logger2.logError(TAG, "loginToServer srvhost = " + srvhost + " port = " + port + "devuuid = " + devuuid);
        String packageName = AppContext.getContext().getPackageName();
        // The session handshake uses the server public key and the app package name, with
        // timeoutSecond applied to this step.
        if (!clientSessionPtr.loginToServer(srvEccPubKey, srvhost, port, packageName, devuuid, 0, AccessType, timeoutSecond)) {
            Logger2.logError(TAG, formatStr("loginToServer %s syncInitSession Failed", accessServerPort));
            if (!isRpcProcy()) {
                connectParam = new HashMap<>();
                connectParam.put("accessServerPort", accessServerPort);
            }
            return false;
        } else {
            Logger2.logError(TAG, formatStr("loginToServer %s syncInitSession Success", accessServerPort));
            if (!isRpcProcy()) {
                connectParam = new HashMap<>();
                connectParam.put("accessServerPort", accessServerPort);
            }
        }
        // In RPC mode a successful handshake alone counts as logged in; no auth request is sent.
        if (isRpcProcy()) {
            loginSuccessServer = srvhost;
            return true;
        }
        VPNLoginRequest.Builder builder = new VPNLoginRequest.Builder();
        builder.setToken(this.token);
        builder.setUid(this.uid);
        builder.setLoginseq(System.currentTimeMillis());
        builder.setDevInfo(ClientInfoProvider.getInfo());
        try {
            loginRspData = null;
            long seqId = this.getSeqId();
            // Sends the encoded VPNLoginRequest as method "qauth" and waits up to timeoutSecond
            // seconds. Any non-empty reply counts as success here, and its ret code is checked
            // later in startLoginLoop.
            loginRspData = clientSessionPtr.sendSync(seqId,
                    "qauth", VPNLoginRequest.ADAPTER.encode(builder.build()),
                    timeoutSecond * 1000);
            if (loginRspData != null && loginRspData.length > 0) {
                loginSuccessServer = srvhost;
                return true;
            } else {
                Logger2.logError(TAG, "login fail");
            }
        } catch (Exception e) {
            Logger2.logError(TAG, formatStr(
                    "loginToServer %s AuthLogin Unkown Exception Failed",
                    accessServerPort));
        }
        if (!this.isRpcProcy()) {
            connectParam = new HashMap<>();
            connectParam.put("accessServerPort", accessServerPort);
            connectParam.put("success", "false");
        }

        return false;
    }

    private void postHealthCheck() {
        HandlerProvider.getInstance().getMainHandler()
                .removeCallbacks(healthCheckRunnable);
        HandlerProvider.getInstance().getMainHandler()
                .postDelayed(healthCheckRunnable, healthCheckPeriod);

    }

    /**
     * For each queued call a new sequence id is taken. A call with a callback is put in
     * rpcCallBackMap before sendAsync, so its response can be matched; a call without one is sent
     * with notifyPeer and nothing waits for it. If a send throws, the callback gets onFail(-1, "")
     * and its map entry is removed. The queue is emptied at the end whatever the outcome.
     */
    private void processDeferRpcs() {
        synchronized (this) {
            long seqid = 0;
            for (RpcCall call : deferRpcMap) {
                try {
                    seqid = this.getSeqId();
                    if (call.getCallback() != null) {
                        Logger2.logError(TAG, "processDeferRpcs asyncSendRpc method = " + call.getMethod());
                        // The send time is what the timeout loop and processWaitAsyncCalls measure
                        // from.
                        call.setSendTime(SystemClock.elapsedRealtime());
                        this.rpcCallBackMap.put(seqid, call);
                        clientSessionPtr.sendAsync(seqid, call.getMethod(),
                                call.getParams(), call.getTimeoutMs());
                    } else {
                        Logger2.logError(TAG, "processDeferRpcs notifyRpc method = " + call.getMethod());
                        clientSessionPtr.notifyPeer(seqid, call.getMethod(), call.getParams(), call.getTimeoutMs());
                    }
                } catch (Throwable e) {
                    Logger2.logErrorThrowable(TAG, e);
                    if (call.getCallback() != null) {
                        try {
                            call.getCallback().onFail(-1, "");
                        } catch (Throwable f) {
                            Logger2.logErrorThrowable(TAG, f);
                        }
                        rpcCallBackMap.remove(seqid);
                    }
                }
            }
            this.deferRpcMap.clear();
        }
    }

    /**
     * Sends pending calls again under their existing ids once at least 500 ms have passed since
     * sendTime. Example: sendTime 1000 and now 1400 means the call is skipped; now 1600 means it
     * is sent again. sendTime is not updated here.
     */
    private void processWaitAsyncCalls() {
        long currentTime = SystemClock.elapsedRealtime();
        synchronized (this) {
            for (Long key : rpcCallBackMap.keySet()) {
                RpcCall call = rpcCallBackMap.get(key);
                if (call == null) continue;
                if (currentTime - call.getSendTime() < 500) {
                    continue;
                } else {
                    if (call.getCallback() != null) {
                        Logger2.logError(TAG, "processWaitAsyncCalls asyncSendRpc method = " + call.getMethod());
                        clientSessionPtr.sendAsync(key.longValue(), call.getMethod(), call.getParams(), call.getTimeoutMs());
                    } else {
                        Logger2.logError(TAG, "processDeferRpcs notifyRpc method = " + call.getMethod());
                        clientSessionPtr.notifyPeer(key.longValue(), call.getMethod(), call.getParams(), call.getTimeoutMs());
                    }

                }
            }
        }
    }

    /**
     * Reads one buffer and reads the fields in the order given below. A notify is passed on only
     * when its url equals the session's connectionId. A response fires onSuccess when its code is
     * 0 and otherwise onFail with the data as a string. Tunnel data goes to handleInputData with
     * its one-byte code. Any other type is ignored.
     */
    private void rpcNotifyCallbackLoop() throws Exception {
        byte[] datas = clientSessionPtr.readNetData();
        PacketReader reader = new PacketReader();
        reader.setBuffer(datas);
        short type = reader.readShort();
        // 0: server notify, 1: rpc response, 2: tunnel data
        if (type == 0) {
            ServerResponse response = new ServerResponse();
            response.code = reader.readInt();
            response.name = reader.readString();
            response.message = reader.readString();
            response.content = reader.readBytes();
            response.url = reader.readString();

            String url = clientSessionPtr.connectionId();
            if (StringUtils.equalsNullSafe(response.getUrl(), url)) {
                onNotify(response.getCode(), response.getName(),
                        response.getMessage(), response.getContent());
            }
        } else if (type == 1) {
            Record record = new Record();
            record.code = reader.readInt();
            record.seqId = reader.readInt();
            record.data = reader.readBytes();

            // Removing the entry before the callback runs means the timeout loop cannot also fail
            // this call.
            RpcCall call = rpcCallBackMap.remove(record.getSeqId());
            if (call == null) {
                return;
            }
            RpcCallBack callback = call.getCallback();
            if (callback == null) {
                return;
            }

            if (record.getCode() == 0) {
                callback.onSuccess(record.getData());
            } else {
                callback.onFail(record.getCode(), new String(record.getData()));
            }
        } else if (type == 2) {
            Frame frame = new Frame();
            frame.code = reader.readByte();
            frame.payload = reader.readBytes();

            handleInputData(frame.getPayload(), frame.getCode());
        }
    }

    private void startHealthCheckLoop() {
        // The timestamp is reset before posting so the first run does not see a stale gap.
        lastHealthCheckTime = SystemClock.elapsedRealtime();
        postHealthCheck();
    }

    /**
     * Runs on the work thread. It retries the whole server list about once a second until a server
     * accepts, logout clears bRun, or the token becomes empty. It then finishes the login, or
     * posts a new attempt through loginInner.
     */
    private void startLoginLoop() {
        bRun = true;
        loginThread = true;
        isLogined = false;
        currentLoginedIp = null;
        boolean isLoginSuccess = false;
        // The address is cached on the first login only; checkIp uses it later to detect a change.
        if (TextUtils.isEmpty(localIPString)) {
            localIPString = NetworkUtils.getLocalIpAddress();
        }

        isRpcProcy();

        while (bRun && this.isValidToken()) {
            try {
                loginRspData = null;
                isLoginSuccess = doLoginTask();
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }

            if (isLoginSuccess) break;

            try {
                Thread.sleep(1 * 1000);
            } catch (Exception e) {
            }

            long now = TimeProvider.getInstance().now();
            long cost = now - startTime;
            // The timeout broadcast fires at most once per login start. asyncStartLogin sets
            // checkTimeOut and clears timeOutRepoted, and until then a slow login sends no
            // broadcast. Example: a login started at t=0 that is still failing at t=31 s (cost
            // 31000 > 30000) sends "CONNECT_TIMEOUT" once.
            if (!isRpcProcy() && !this.timeOutRepoted && this.checkTimeOut && (cost > LOGIN_TIMEOUT)) {// login timeout
                this.timeOutRepoted = true;
                BroadcastUtil.send(new Intent("CONNECT_TIMEOUT"));

                HashMap<String, String> param = new HashMap<String, String>();
                param.put("cost", cost + "");
            }
        }
        // In RPC mode a successful handshake is enough; there is no response to decode.
        if (this.isRpcProcy() && isLoginSuccess) {
            currentLoginedIp = currentIp;
            synchronized (this) {
                loginThread = false;
            }
            doTaskAfterLogin();
            return;
        }
        if (bRun && this.isValidToken()) {
            // Takes a local copy so that logout clearing the field during decoding does not affect
            // this decode.
            byte[] loginRspData = this.loginRspData;
            if (loginRspData != null && loginRspData.length > 0) {
                try {
                    VPNLoginResponse authLoginReturn = VPNLoginResponse.ADAPTER.decode(loginRspData);
                    final int ret = authLoginReturn.ret;
                    final String clientIp = authLoginReturn.clientip;
                    final String ipCountry = authLoginReturn.ipcountry;
                    ByteString tmp = authLoginReturn.extradata;
                    final byte[] extraData = tmp != null ? tmp.toByteArray() : null;

                    synchronized (this) {
                        loginThread = false;
                    }
                    // Only ret 0 logs the session in and sets server time. Any other code still
                    // returns below without retrying, and the listener gets onLogingFail with that
                    // code.
                    if (ret == 0) {
                        currentLoginedIp = currentIp;
                        doTaskAfterLogin();
                        if (authLoginReturn.srvtime != null) {
                            TimeProvider.getInstance().setServerTime(authLoginReturn.srvtime);
                        }
                    }
                    AppContext.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (vpnListener != null) {
                                    if (ret == 0) {
                                        // On the main thread: on success the VPN is started before
                                        // onLoginSuccess is reported.
                                        clientSessionPtr.startVpn();
                                        vpnListener.onLoginSuccess(AccessType, clientIp, ipCountry, extraData);
                                    } else {
                                        vpnListener.onLogingFail(AccessType, ret, extraData);
                                    }
                                }
                            } catch (Throwable e) {
                                Logger2.logErrorThrowable(TAG, e);
                            }
                        }
                    });
                    return;
                } catch (IOException e) {
                    Logger2.logErrorThrowable(TAG, e);
                } catch (Exception e) {
                    Logger2.logErrorThrowable(TAG, e);
                }
            }
        }
        // Reached when no server accepted or the response could not be decoded. If the session is
        // still running with a token, it waits 1 s and posts another attempt with false, so
        // startTime, and with it the timeout measurement, is kept.
        synchronized (this) {
            loginThread = false;
        }
        Logger2.logError(TAG,
                String.format(Locale.ENGLISH, "Exit loginThreadFunc,bRun=%s,tokenSize=%s", bRun,
                        token == null ? 0 : token.length()));
        if (bRun && this.isValidToken()) {
            try {
                Thread.sleep(1 * 1000);
            } catch (Exception e) {
            }

            loginInner(false);
        }
    }

    private void stopHealthCheckLoop() {
        // Removes only the pending health-check post; a run already in progress finishes normally.
        HandlerProvider.getInstance().getMainHandler()
                .removeCallbacks(healthCheckRunnable);
    }

    void asyncStartLogin() {
        // loginInner runs before the flags are set. startLoginLoop reads them only after a failed
        // round and a 1 s wait.
        this.loginInner(true);
        this.checkTimeOut = true;
        this.timeOutRepoted = false;
    }

    @Override
    public void asyncStartLogin(List<String> servers) {
        // Copies into the existing list instead of keeping the caller's list.
        this.activeServers.clear();
        this.activeServers.addAll(servers);
        this.loginInner(true);
        this.checkTimeOut = true;
        this.timeOutRepoted = false;
    }

    public void asyncStartLoginByCountryChange() {
        this.loginInner(true);
        this.checkTimeOut = true;
        this.timeOutRepoted = false;
    }

    @Override
    public void changeHealthCheckPeriod(int period) {
        // A period of zero or less keeps the current one, but the check is still rescheduled and
        // replaces any pending post.
        if (period > 0) {
            healthCheckPeriod = period;
        }
        Logger2.logError(TAG, "changeHealthCheckPeriod = " + period);
        this.postHealthCheck();
    }

    @Override
    public boolean checkIp() {
        // Returns true and stores the new address only when connected and the address differs from
        // the cached one (null-safe). Example: cached null and current non-null gives true. While
        // disconnected it returns false and leaves the cache alone.
        if (NetworkUtils.isNetworkConnected()) {
            String nowIps = NetworkUtils.getLocalIpAddress();
            boolean isequal = StringUtils.equalsNullSafe(nowIps, localIPString);
            Logger2.logError("ip", "isequal = " + (isequal ? "true" : "false") + "nowIps = " + nowIps + " localIPString = " + localIPString);
            if (StringUtils.equalsNullSafe(nowIps, localIPString)) {
                return false;
            } else {
                localIPString = nowIps;
            }

            return true;
        }
        return false;
    }

    public void clearLastLoginServerCache() {
    }

    /**
     * Every 500 ms it collects, under the lock, the keys whose call is missing or no longer alive.
     * Under a second lock it removes those keys and calls onFail(-4, "timeouted"). If the read
     * loop already removed an entry, remove returns null and no second callback fires.
     */
    void doCheckRpcCallbackTimeoutLoopTask() {
        while (true) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ArrayList<Long> waitRemoveKeys = new ArrayList<Long>();
            synchronized (this) {
                for (Long key : rpcCallBackMap.keySet()) {
                    RpcCall call = rpcCallBackMap.get(key);
                    if (call != null && call.isAlive()) continue;
                    waitRemoveKeys.add(key);
                }
            }
            synchronized (this) {
                for (Long key : waitRemoveKeys) {
                    RpcCall call = rpcCallBackMap.remove(key);
                    if (call == null) continue;
                    if (call.getCallback() != null) {
                        try {
                            call.getCallback().onFail(-4, "timeouted");
                        } catch (Exception e) {
                            Logger2.logErrorThrowable(TAG, e);
                        }
                    }

                }
            }

        }
    }

    boolean doLoginTask() {
        Logger2.logError(TAG, "doLoginTask isproxy = " + this.isRpcProcy());
        if (!this.isValidToken()) return false;
        boolean isFirst = true;
        for (String server : activeServers) {
            if (!hasInternet()) break;
            if (!bRun) break;
            int timeout = 4;
            if (isFirst) {
                timeout = 3;
                isFirst = false;
            }
            if (this.loginToServer(server, timeout)) {
                currentIp = server;
                return true;
            }
        }
        return false;
    }

    public int getByPassFd() {
        return -1;
    }

    /**
     * Returns 0 when no channel is registered or when asking the channel throws.
     */
    public int getChannelId() {
        int ret = 0;
        if (registedDataChannel != null) {
            try {
                ret = registedDataChannel.getChannelId();
            } catch (Throwable e) {
                ret = 0;
                Logger2.logErrorThrowable(TAG, e);
            }
        }
        return ret;
    }

    public String getCurrentLoginedIp() {
        return currentLoginedIp;
    }

    public int getDnsFd() {
        return -1;
    }

    @Override
    public int getFd() {
        int ret = -1;
        if (isLogined) {
            if (clientSessionPtr != null) {
                ret = clientSessionPtr.fd();
            }
        }
        return ret;
    }

    public int getSessionType() {
        // Needs initWithInfo to have run first, because clientSessionPtr is used without a check.
        return clientSessionPtr.sessionTypeValue();
    }

    protected String getTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * Always returns this base class's name, so subclasses that do not override it share one work
     * thread.
     */
    public String getWorkThread() {
        return CommonSpeedVPNUdpSession.class.getSimpleName();
    }

    /**
     * Exceptions from the channel are logged and not thrown, so the read loop keeps running.
     */
    public void handleInputData(byte[] data, int reqId) {
        if (registedDataChannel != null) {
            try {
                registedDataChannel.handleInputData(data, reqId);
            } catch (Throwable e) {
                Logger2.logErrorThrowable(TAG, e);
            }
        }
    }

    @Override
    public void initWithInfo(VpnListener callback, String accessDns, String srvEccPubKey, long uid, String token) {
        this.accessDns = accessDns;
        this.vpnListener = callback;
        this.srvEccPubKey = srvEccPubKey;
        this.uid = uid;
        this.token = token;
        //initHealthCheckPeriod
        boolean isWifi = NetworkUtils.isWifiConnected();
        healthCheckPeriod = isWifi ? HEALTH_CHECK_WIFI : HEALTH_CHECK_MOBILE;
        if (inited) return;
        this.clientSessionPtr = new CommonSpeedUdpSession(isRpcProcy() ? UdpSessionType.EUdpSessionType_Rpc : UdpSessionType.EUdpSessionType_Access);
        inited = true;
        bRun = true;
        // Both collections are created before the threads that read them are started.
        deferRpcMap = new LinkedList<RpcCall>();
        rpcCallBackMap = new ConcurrentHashMap<Long, RpcCall>();

        this.doCheckDeferRpcLoop();
        this.doRpcNotifyCallbackLoop();
        this.doCheckRpcCallbackTimeoutLoop();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_network_off");
        filter.addAction("action_network_on");
        BroadcastUtil.registerReceiver(this.receiver, filter);
    }

    /**
     * false here, which selects the access-session paths throughout; a subclass can override it to
     * return true.
     */
    protected boolean isRpcProcy() {
        return false;
    }

    protected boolean isValidToken() {
        // A null or empty token counts as invalid; this condition alone ends the login loop.
        return !TextUtils.isEmpty(this.token);
    }

    @Override
    public void logout() {
        bRun = false;
        loginThread = false;
        HandlerProvider.getInstance().getHandler(workThread).removeCallbacks(this.startLoginRunnable);
        HandlerProvider.getInstance().getHandler(workThread).post(new Runnable() {
            @Override
            public void run() {
                stopHealthCheckLoop();
                bRun = false;
                token = null;
                loginRspData = null;
                CommonSpeedVPNUdpSession.this.isLogined = false;
                CommonSpeedVPNUdpSession.this.loginThread = false;
                CommonSpeedVPNUdpSession.this.currentLoginedIp = null;
                if (CommonSpeedVPNUdpSession.this.clientSessionPtr != null) {
                    try {
                        CommonSpeedVPNUdpSession.this.clientSessionPtr.logoutSession();
                    } catch (Throwable e) {
                        Logger2.logErrorThrowable(TAG, e);
                    }
                }
            }
        });
    }

    public void manualLogout() {
        // Same teardown as logout, except that a ".logout" notify is sent to the peer before the
        // session is closed.
        bRun = false;
        HandlerProvider.getInstance().getHandler(workThread).removeCallbacks(this.startLoginRunnable);
        HandlerProvider.getInstance().getHandler(workThread).post(new Runnable() {
            @Override
            public void run() {
                stopHealthCheckLoop();
                bRun = false;
                token = null;
                loginRspData = null;
                CommonSpeedVPNUdpSession.this.isLogined = false;
                CommonSpeedVPNUdpSession.this.currentLoginedIp = null;
                if (CommonSpeedVPNUdpSession.this.clientSessionPtr != null) {
                    try {
                        CommonSpeedVPNUdpSession.this.clientSessionPtr.notifyPeer(getSeqId(), ".logout", "logout".getBytes(), 3000);
                        CommonSpeedVPNUdpSession.this.clientSessionPtr.logoutSession();
                    } catch (Throwable e) {
                        Logger2.logErrorThrowable(TAG, e);
                    }
                }
            }
        });

    }

    /**
     * Receives the server notify's code, name and message, in that order, and passes them on with
     * content to the registered channel.
     */
    public void onNotify(int jobId, String url, String action, byte[] content) {
        Logger2.logError(TAG, "ntfType = " + jobId + " serverport = " + url + " method = " + action + " param = " + content);
        if (this.registedDataChannel != null) {
            this.registedDataChannel.onNotify(AccessType, jobId, url, action, content);
        }
    }

    @Override
    public void sendIPPacket(int threadId, byte[] data) {
        if (clientSessionPtr != null && data != null) {
            try {
                if (this.isLogined && clientSessionPtr.sessionIdValue() != 0) {
                    clientSessionPtr.sendIpPacket(threadId, data);
                } else if (null != this.vpnListener) {
                    this.vpnListener.onLossConnect(AccessType);
                }
            } catch (Throwable e) {
                Logger2.logErrorThrowable(TAG, e);
            }
        }
    }

    public void setVpnListener(VpnListener vpnListener) {
        this.vpnListener = vpnListener;
    }

    @Override
    public void startVPNSession(DataChannel registedDataChannel) {
        this.registedDataChannel = registedDataChannel;
    }

    /**
     * Keeps the caller's list as the new active list and moves the old one to badServers. Unlike
     * asyncStartLogin, this does not enable the timeout broadcast.
     */
    public void switchServers(List<String> servers) {
        this.badServers = this.activeServers;
        this.activeServers = servers;
        this.loginInner(true);
    }


    /**
     * An empty token makes the posted login exit at once without scheduling a retry.
     */
    public void updateToken(String token) {
        this.token = token;
        this.loginInner(true);
    }

}
