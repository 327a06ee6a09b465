/*
 * Parses an IPv4 packet that starts at the buffer's position. IpHeader reads the fixed fields, and
 * the header length it finds tells the constructor where the transport header begins. For protocol
 * 6 or 17 a PortHeader is read there. Every read uses an absolute index, so the buffer's position
 * is unchanged.
 */
package app.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/**
 * IPv4 packet read from a buffer at its current position: the IP header, and the ports of a TCP or
 * UDP header that follows it.
 */
public class IpPacket {
	public static final int PROTOCOL_ICMP = 1;
	public static final int PROTOCOL_TCP = 6;
	public static final int PROTOCOL_UDP = 17;

	public final IpHeader ipHeader;
	/**
	 * Set only for TCP; null otherwise, as udpHeader is for anything but UDP.
	 */
	public PortHeader tcpHeader;
	public PortHeader udpHeader;

	public IpPacket(ByteBuffer buffer) throws UnknownHostException {
		int start = buffer.position();
		ipHeader = new IpHeader(buffer, start);
		// Transport header offset: with a first byte of 0x45 the header is 20 bytes, so ports are
		// read from start + 20.
		int transport = start + ipHeader.headerLength;
		// ICMP and other protocols get no port header, and both port fields stay null.
		if (isTcp()) {
			tcpHeader = new PortHeader(buffer, transport);
		} else if (isUdp()) {
			udpHeader = new PortHeader(buffer, transport);
		}
	}

	public boolean isTcp() {
		return ipHeader.protocol == PROTOCOL_TCP;
	}

	public boolean isUdp() {
		return ipHeader.protocol == PROTOCOL_UDP;
	}

	public boolean isIcmp() {
		return ipHeader.protocol == PROTOCOL_ICMP;
	}

	public static class IpHeader {
		public final int version;
		public final int headerLength;
		public final int totalLength;
		public final int protocol;
		public final InetAddress srcAddress;
		public final InetAddress dstAddress;

		IpHeader(ByteBuffer buffer, int start) throws UnknownHostException {
			// Masked so the byte reads as 0 to 255 rather than as a negative value.
			int versionAndLength = buffer.get(start) & 0xff;
			version = versionAndLength >> 4;
			// The low four bits count 32-bit words: 5 gives 20 bytes, 15 gives 60.
			headerLength = (versionAndLength & 0x0f) * 4;
			// Masking makes the 16-bit field unsigned, so 0xFFFF reads as 65535 rather than -1.
			totalLength = buffer.getShort(start + 2) & 0xffff;
			protocol = buffer.get(start + 9) & 0xff;
			byte[] address = new byte[4];
			for (int i = 0; i < 4; i++) {
				// The source address is bytes 12 to 15 of the header and the destination is bytes
				// 16 to 19.
				address[i] = buffer.get(start + 12 + i);
			}
			srcAddress = InetAddress.getByAddress(address);
			address = new byte[4];
			for (int i = 0; i < 4; i++) {
				address[i] = buffer.get(start + 16 + i);
			}
			dstAddress = InetAddress.getByAddress(address);
		}
	}

	/**
	 * The first four bytes of a TCP or UDP header.
	 */
	public static class PortHeader {
		public final int srcPort;
		public final int dstPort;

		PortHeader(ByteBuffer buffer, int start) {
			// Ports are unsigned 16-bit values read in the buffer's byte order, which is
			// big-endian, network order, unless changed.
			srcPort = buffer.getShort(start) & 0xffff;
			dstPort = buffer.getShort(start + 2) & 0xffff;
		}
	}
}
