/*
 * Wraps a native UDP session library for Java callers. Each instance carries a UdpSessionType, and
 * every public method passes that type's int value to a static native function. The native side,
 * not this object, therefore keeps the per-type connection state, and two instances of the same
 * type reach the same native session. The class initializer orders the setup: it makes sure the
 * native library is loaded, then calls init(true) once for the process.
 */
package com.calvoza.speed.base.jniutil;

import android.util.Base64;
import android.util.Log;

public class CommonSpeedUdpSession {
    private static native int asyncCall(int sessionType, long id, String cmd, byte[] content, int timeout);

    private static native boolean connect(int session_type, byte[] key, String server_host, int port, String cli_user, String cli_pass, int packet_size, int packet_down_offset, int timeout);

    private static native String getConnId(int sessionType);

    private static native int getFd(int sessionType);

    private static native byte[] getNetData(int sessionType);

    private static native long getSessionId(int sessionType);

    private static native void init(boolean isUseSm4);

    private static native void logout(int sessionType);

    private static native long newUdpSession();

    private static native void notifyCall(int sessionType, long id, String cmd, byte[] content, int timeout);

    private static native void sendIPPacket(int sessionType, int sessionId, byte[] data);

    private static native void startVPNSession(int sessionType);

    private static native byte[] syncCall(int sessionType, long id, String cmd, byte[] content, int timeout);

    static {
        // ensureLoaded forces SpeedNetLoader's class initialization, which loads the native
        // library before init runs. If that load failed, it was only logged there, and init(true)
        // here throws UnsatisfiedLinkError.
        SpeedNetLoader.getInstance().ensureLoaded();
        init(true);
    }

    protected final String logTag = "udpclientsession";
    private final UdpSessionType sessionType;
    /**
     * Set only for EUdpSessionType_Tmp, from newUdpSession; for other types it stays 0.
     * sessionIdValue queries the native side and does not read this field.
     */
    private long sessionId;

    public CommonSpeedUdpSession(UdpSessionType tp) {
        this.sessionType = tp;
        if (tp == UdpSessionType.EUdpSessionType_Tmp) {
            this.sessionId = newUdpSession();
        }
    }

    /**
     * user_key must be Base64 text, decoded with Base64.DEFAULT; input that is not Base64 throws
     * IllegalArgumentException.
     */
    public boolean loginToServer(String user_key, String host, int port, String cli_user, String cli_pass, int packet_size, int packet_down_offset, int timeout) {
        byte[] keyData = Base64.decode(user_key, Base64.DEFAULT);
        Log.e(logTag, "loginToServer connect sessionType= " + this.sessionType.getValue());
        // connect receives the type's code, for example 1 for EUdpSessionType_Rpc, together with
        // the decoded key bytes, and its boolean result is returned unchanged.
        return connect(this.sessionType.getValue(), keyData, host, port, cli_user, cli_pass, packet_size, packet_down_offset, timeout);
    }

    public String connectionId() {
        return getConnId(this.sessionType.getValue());
    }

    public int fd() {
        return getFd(this.sessionType.getValue());
    }

    public byte[] readNetData() {
        return getNetData(this.sessionType.getValue());
    }

    public long sessionIdValue() {
        // Asks the native side for the id of this type's session; the sessionId field is not
        // consulted.
        return getSessionId(this.sessionType.getValue());
    }

    public int sessionTypeValue() {
        return this.sessionType.getValue();
    }

    public void logoutSession() {
        logout(this.sessionType.getValue());
    }

    public void notifyPeer(long id, String cmd, byte[] content, int timeout) {
        notifyCall(this.sessionType.getValue(), id, cmd, content, timeout);
    }

    public int sendAsync(long id, String cmd, byte[] content, int timeout) {
        return asyncCall(this.sessionType.getValue(), id, cmd, content, timeout);
    }

    public byte[] sendSync(long id, String cmd, byte[] content, int timeout) {
        return syncCall(this.sessionType.getValue(), id, cmd, content, timeout);
    }

    /**
     * devid is passed as the native sessionId argument of sendIPPacket.
     */
    public void sendIpPacket(int devid, byte[] packet_data) {
        sendIPPacket(this.sessionType.getValue(), devid, packet_data);
    }

    public void startVpn() {
        startVPNSession(this.sessionType.getValue());
    }
}
