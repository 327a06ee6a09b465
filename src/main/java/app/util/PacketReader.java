/*
 * Reads big-endian numbers and length-prefixed byte arrays and strings from a byte buffer, moving
 * a read position forward. Each read first checks that enough bytes remain; if not, it throws
 * PacketException with code 3.
 */
package app.util;

public class PacketReader {
	
	public static String CHARSET = "utf-8";
	
	private int readPosition = 0;
	
	private int markPosition = 0;
	private byte[] buffer;
	
	/**
	 * Maps a signed byte to 0 through 255; for example, -1 becomes 255.
	 */
	public static short toUnsignedShort(byte b) {
		short i = b;
		if (i < 0) {
			i += 256;
		}
		return i;
	}
	
	/**
	 * Must be called before any read; it also rewinds the position to 0.
	 */
	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
		readPosition = 0;
	}
	
	public byte readByte() throws PacketException {
		if (buffer.length < readPosition + 1) {
			throw new PacketException(3, "PACK_LENGTH_ERROR");
		}
		byte data = buffer[readPosition];
		readPosition++;
		return data;
	}
	
	public byte[] readBytes() throws PacketException {
		int length = readInt();
		// A length of zero returns null, not an empty array; a negative length is a length error.
		if (length == 0) {
			return null;
		}
		if (length < 0 || buffer.length < readPosition + length) {
			throw new PacketException(3, "PACK_LENGTH_ERROR");
		}
		byte[] binary = new byte[length];
		System.arraycopy(buffer, readPosition, binary, 0, length);
		readPosition += length;
		return binary;
	}
	
	public int readInt() throws PacketException {
		if (buffer.length < readPosition + 4) {
			throw new PacketException(3, "PACK_LENGTH_ERROR");
		}
		// The top byte keeps its sign, which the shift places correctly. For example, bytes 00 00
		// 01 02 give 258, and FF FF FF FF give -1.
		int b4 = buffer[readPosition++] << 24;
		int b3 = toUnsignedShort(buffer[readPosition++]) << 16;
		int b2 = toUnsignedShort(buffer[readPosition++]) << 8;
		int b1 = toUnsignedShort(buffer[readPosition++]);
		return b1 + b2 + b3 + b4;
	}
	
	public short readShort() throws PacketException {
		if (buffer.length < readPosition + 2) {
			throw new PacketException(3, "PACK_LENGTH_ERROR");
		}
		int b2 = ((buffer[readPosition++]) << 8);
		int b1 = toUnsignedShort(buffer[readPosition++]);
		return (short) (b1 + b2);
	}
	
	
	/**
	 * Takes a 4-byte length followed by that many UTF-8 bytes. A decoding failure returns null but
	 * still skips the bytes.
	 */
	public String readString() throws PacketException {
		String str = null;
		int length = readInt();
		if (length == 0) {
			return null;
		}
		if (length < 0 || buffer.length < readPosition + length) {
			throw new PacketException(3, "PACK_LENGTH_ERROR");
		}
		try {
			str = new String(buffer, readPosition, length, CHARSET);
		} catch (Exception ex) {
		}
		readPosition += length;
		return str;
	}
	
}
