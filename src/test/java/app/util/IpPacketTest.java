/*
 * Checks that IpPacket reads the source and destination addresses from a hand-built IPv4 header,
 * finds the transport ports after the header length, and uses the protocol byte to pick TCP, UDP
 * or ICMP.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;

public class IpPacketTest {

    /** An IPv4 header of the given length and protocol, 10.0.0.2 to 8.8.4.4, then ports 50000 and 443. */
    private static ByteBuffer packet(int headerWords, int protocol) {
        ByteBuffer buffer = ByteBuffer.allocate(64);
        // High nibble 4 is the IPv4 version; the low nibble is the header length in 32-bit words,
        // so 6 means 24 bytes with one option word.
        buffer.put(0, (byte) (0x40 | headerWords));
        buffer.putShort(2, (short) 60);
        buffer.put(9, (byte) protocol);
        buffer.put(12, (byte) 10).put(15, (byte) 2);
        buffer.put(16, (byte) 8).put(17, (byte) 8).put(18, (byte) 4).put(19, (byte) 4);
        // Ports start right after the header: byte 24 for six words, byte 20 for five. The short
        // cast keeps the same two bytes, so srcPort reads 50000 only when they are read as
        // unsigned.
        buffer.putShort(headerWords * 4, (short) 50000);
        buffer.putShort(headerWords * 4 + 2, (short) 443);
        return buffer;
    }

    @Test
    public void readsTheAddressesAndTheTransportPortsAfterTheHeaderLength() throws Exception {
        // Six words puts the ports past an option word, so a parser that assumed a 20-byte header
        // would read the wrong bytes.
        IpPacket tcp = new IpPacket(packet(6, IpPacket.PROTOCOL_TCP));
        assertTrue(tcp.isTcp());
        assertEquals("10.0.0.2", tcp.ipHeader.srcAddress.getHostAddress());
        assertEquals("8.8.4.4", tcp.ipHeader.dstAddress.getHostAddress());
        assertEquals("ports follow a header with options", 50000, tcp.tcpHeader.srcPort);
        assertEquals(443, tcp.tcpHeader.dstPort);

        IpPacket udp = new IpPacket(packet(5, IpPacket.PROTOCOL_UDP));
        assertTrue(udp.isUdp());
        assertEquals(443, udp.udpHeader.dstPort);

        IpPacket icmp = new IpPacket(packet(5, IpPacket.PROTOCOL_ICMP));
        assertTrue(icmp.isIcmp());
        assertFalse(icmp.isTcp() || icmp.isUdp());
    }
}
