/*
 * Stand-in for the service's VPN access server (not available here): UDP on loopback. It answers
 * the session handshake, the "qauth" login (VPNLoginRequest in, VPNLoginResponse out, checking uid,
 * token and VIP against the API stand-in's users) and echoes tunnelled IP packets back. The frames
 * are those of ShadowCommonSpeedUdpSession: kind, id (a call's id, or an IP packet's channel),
 * text, payload. See README, "Stand-ins".
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;

import okio.ByteString;
import vpn.VPNLoginRequest;
import vpn.VPNLoginResponse;

public class AccessServer {
    /** Frame kinds, client to server and back. */
    static final int HELLO = 1;
    static final int CALL = 2;
    static final int NOTIFY = 3;
    static final int IP = 4;
    static final int LOGOUT = 5;

    /** Login results: accepted, not a VIP user, unknown uid or token. */
    public static final int RET_OK = 0;
    public static final int RET_NOT_VIP = 202;
    public static final int RET_BAD_TOKEN = 401;

    private final ApiServer api;
    private final DatagramSocket socket;

    private AccessServer(ApiServer api) throws IOException {
        this.api = api;
        this.socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    }

    static AccessServer start(ApiServer api) throws IOException {
        AccessServer server = new AccessServer(api);
        Thread thread = new Thread(server::serve, "access-standin");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[65536];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
                int kind = in.readByte();
                long id = in.readLong();
                String text = in.readUTF();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                if (kind == HELLO) {
                    send(packet.getSocketAddress(), HELLO, 0, "conn-" + packet.getPort(), new byte[0]);
                } else if (kind == CALL && text.equals("qauth")) {
                    send(packet.getSocketAddress(), CALL, id, "", login(payload, packet.getAddress()));
                } else if (kind == IP) {
                    send(packet.getSocketAddress(), IP, id, "", payload);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] login(byte[] payload, InetAddress from) throws IOException {
        VPNLoginRequest request = VPNLoginRequest.ADAPTER.decode(payload);
        ApiServer.User user = api.authenticated(request.uid, request.token);
        int ret = user == null ? RET_BAD_TOKEN
                : user.vipType == 0 || user.vipExpire < System.currentTimeMillis() / 1000 ? RET_NOT_VIP : RET_OK;
        VPNLoginResponse.Builder response = new VPNLoginResponse.Builder().setRet(ret)
                .setUserId(request.uid).setSrvTime(System.currentTimeMillis() / 1000)
                .setExtradata(ByteString.EMPTY);
        if (ret == RET_OK) {
            response.setClientIp(from.getHostAddress()).setIpCountry("CN").setAccessSrvIp("127.0.0.1");
        } else {
            response.setErrStr(ret == RET_NOT_VIP ? "not a VIP user" : "bad uid or token");
        }
        return VPNLoginResponse.ADAPTER.encode(response.build());
    }

    private void send(SocketAddress to, int kind, long id, String text, byte[] payload) throws IOException {
        byte[] frame = ShadowCommonSpeedUdpSession.frame(kind, id, text, payload);
        socket.send(new DatagramPacket(frame, frame.length, to));
    }
}
