/*
 * Stand-in for the native transport libairplanespeednet (not available here): a Robolectric
 * shadow of CommonSpeedUdpSession's natives that speaks plain UDP frames to AccessServer. Frames
 * are kind, id, text, payload; replies to async calls, notifies and tunnelled packets are queued for
 * getNetData in the layout PacketReader reads. See README, "Stand-ins".
 */
package standin;

import com.calvoza.speed.base.jniutil.CommonSpeedUdpSession;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@Implements(CommonSpeedUdpSession.class)
public class ShadowCommonSpeedUdpSession {
    private static final Map<Integer, Connection> connections = new ConcurrentHashMap<>();
    private static final Map<Integer, BlockingQueue<byte[]>> netData = new ConcurrentHashMap<>();
    private static final AtomicLong nextSession = new AtomicLong(1);

    /** One session type's UDP connection to the access server. */
    static class Connection {
        final DatagramSocket socket;
        final String connId;
        final long sessionId = nextSession.getAndIncrement();
        final Map<Long, CompletableFuture<byte[]>> waiting = new ConcurrentHashMap<>();

        Connection(DatagramSocket socket, String connId) {
            this.socket = socket;
            this.connId = connId;
        }
    }

    private static BlockingQueue<byte[]> queue(int sessionType) {
        return netData.computeIfAbsent(sessionType, t -> new LinkedBlockingQueue<>());
    }

    static byte[] frame(int kind, long id, String text, byte[] payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(kind);
        out.writeLong(id);
        out.writeUTF(text);
        out.writeInt(payload == null ? 0 : payload.length);
        if (payload != null) {
            out.write(payload);
        }
        return bytes.toByteArray();
    }

    private static void send(int sessionType, int kind, long id, String text, byte[] payload) {
        Connection c = connections.get(sessionType);
        if (c == null) {
            return;
        }
        try {
            byte[] f = frame(kind, id, text, payload);
            c.socket.send(new DatagramPacket(f, f.length));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Implementation
    protected static void init(boolean isUseSm4) {
    }

    @Implementation
    protected static long newUdpSession() {
        return nextSession.getAndIncrement();
    }

    /** The handshake: true when the access server answers within the timeout (seconds). */
    @Implementation
    protected static boolean connect(int sessionType, byte[] key, String host, int port, String cliUser,
                                     String cliPass, int packetSize, int packetDownOffset, int timeoutSeconds) {
        logout(sessionType);
        try {
            DatagramSocket socket = new DatagramSocket();
            socket.connect(new InetSocketAddress(host, port));
            socket.setSoTimeout(Math.max(timeoutSeconds, 1) * 1000);
            byte[] hello = frame(AccessServer.HELLO, 0, cliUser, null);
            socket.send(new DatagramPacket(hello, hello.length));
            DatagramPacket reply = new DatagramPacket(new byte[512], 512);
            socket.receive(reply);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply.getData(), 0, reply.getLength()));
            in.readByte();
            in.readLong();
            Connection c = new Connection(socket, in.readUTF());
            socket.setSoTimeout(0);
            connections.put(sessionType, c);
            Thread reader = new Thread(() -> receive(sessionType, c), "standin-udp-" + sessionType);
            reader.setDaemon(true);
            reader.start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void receive(int sessionType, Connection c) {
        byte[] buffer = new byte[65536];
        while (!c.socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                c.socket.receive(packet);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
                int kind = in.readByte();
                long id = in.readLong();
                in.readUTF();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                if (kind == AccessServer.CALL) {
                    CompletableFuture<byte[]> waiter = c.waiting.remove(id);
                    if (waiter != null) {
                        waiter.complete(payload);
                        continue;
                    }
                    out.writeShort(1);
                    out.writeInt(0);
                    out.writeInt((int) id);
                } else if (kind == AccessServer.IP) {
                    out.writeShort(2);
                    out.writeByte((int) id);
                } else {
                    continue;
                }
                out.writeInt(payload.length);
                out.write(payload);
                queue(sessionType).put(bytes.toByteArray());
            } catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    @Implementation
    protected static byte[] syncCall(int sessionType, long id, String cmd, byte[] content, int timeoutMs) {
        Connection c = connections.get(sessionType);
        if (c == null) {
            return null;
        }
        CompletableFuture<byte[]> reply = new CompletableFuture<>();
        c.waiting.put(id, reply);
        send(sessionType, AccessServer.CALL, id, cmd, content);
        try {
            return reply.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            c.waiting.remove(id);
            return null;
        }
    }

    @Implementation
    protected static int asyncCall(int sessionType, long id, String cmd, byte[] content, int timeoutMs) {
        send(sessionType, AccessServer.CALL, id, cmd, content);
        return (int) id;
    }

    @Implementation
    protected static void notifyCall(int sessionType, long id, String cmd, byte[] content, int timeoutMs) {
        send(sessionType, AccessServer.NOTIFY, id, cmd, content);
    }

    @Implementation
    protected static void sendIPPacket(int sessionType, int channel, byte[] data) {
        send(sessionType, AccessServer.IP, channel, "", data);
    }

    /** Blocks until a reply, notify or tunnelled packet has arrived for the session type. */
    @Implementation
    protected static byte[] getNetData(int sessionType) throws InterruptedException {
        return queue(sessionType).take();
    }

    @Implementation
    protected static String getConnId(int sessionType) {
        Connection c = connections.get(sessionType);
        return c == null ? null : c.connId;
    }

    @Implementation
    protected static long getSessionId(int sessionType) {
        Connection c = connections.get(sessionType);
        return c == null ? 0 : c.sessionId;
    }

    @Implementation
    protected static int getFd(int sessionType) {
        return -1;
    }

    @Implementation
    protected static void startVPNSession(int sessionType) {
    }

    @Implementation
    protected static void logout(int sessionType) {
        send(sessionType, AccessServer.LOGOUT, 0, "", null);
        Connection c = connections.remove(sessionType);
        if (c != null) {
            c.socket.close();
        }
    }
}
