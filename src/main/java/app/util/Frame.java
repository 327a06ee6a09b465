/*
 * Holds an integer code and a payload byte array as public fields.
 */
package app.util;

public class Frame {

	public int code;

	public byte[] payload;

	public int getCode() {
		return code;
	}

	public byte[] getPayload() {
		return payload;
	}
}
