/*
 * Stand-in for the OS VPN device (not available under Robolectric, whose Builder.addAddress
 * throws): a shadow of VpnService.Builder that records the configuration, and whose establish()
 * gives a descriptor for a stand-in tun. The tun is a connected pair of UDP sockets on loopback,
 * so that, as on a real tun, each read and write is one whole IP packet; the test side of the pair
 * is Tun.writePacket / Tun.readPacket. See README, "Stand-ins".
 */
package standin;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static volatile Tun lastTun;

    @RealObject
    private VpnService.Builder realBuilder;

    private final List<String> config = new ArrayList<>();

    /** The tun that the last establish() made. */
    public static Tun lastTun() {
        return lastTun;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        // Address and prefix go unchecked here; the platform throws IllegalArgumentException for
        // invalid ones.
        config.add("address " + address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        config.add("route " + address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        config.add("dns " + address);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        config.add("session " + session);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        // Any name is accepted; the platform throws NameNotFoundException for an uninstalled
        // package.
        config.add("allowed " + packageName);
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        // This always gives a descriptor; the platform returns null while the app is unprepared.
        Tun tun = new Tun(new ArrayList<>(config));
        File backing = File.createTempFile("standin-tun", null);
        backing.deleteOnExit();
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(backing, ParcelFileDescriptor.MODE_READ_WRITE);
        RandomAccessFile file = ReflectionHelpers.getField(Shadow.extract(descriptor), "file");
        file.close();
        FileDescriptor deviceFd = ReflectionHelpers.getField(tun.device, "fd");
        ReflectionHelpers.setField(file, "fd", deviceFd);
        ReflectionHelpers.setField(file, "closed", false);
        lastTun = tun;
        return descriptor;
    }

    /** The stand-in tun: the device end is the VPN's descriptor, the other end is the "network". */
    public static class Tun {
        public final List<String> config;
        final DatagramChannel device;
        private final DatagramChannel peer;

        Tun(List<String> config) throws IOException {
            this.config = config;
            InetAddress loopback = InetAddress.getLoopbackAddress();
            device = DatagramChannel.open().bind(new InetSocketAddress(loopback, 0));
            peer = DatagramChannel.open().bind(new InetSocketAddress(loopback, 0));
            device.connect(peer.getLocalAddress());
            peer.connect(device.getLocalAddress());
        }

        /** Sends one packet into the VPN, as an app on the device would. */
        public void writePacket(byte[] packet) throws IOException {
            peer.write(ByteBuffer.wrap(packet));
        }

        /** The next packet the VPN writes to the device, or null after the timeout. */
        public byte[] readPacket(int timeoutMs) throws IOException {
            peer.socket().setSoTimeout(timeoutMs);
            java.net.DatagramPacket packet = new java.net.DatagramPacket(new byte[65536], 65536);
            try {
                peer.socket().receive(packet);
            } catch (java.net.SocketTimeoutException e) {
                return null;
            }
            return Arrays.copyOf(packet.getData(), packet.getLength());
        }
    }
}
