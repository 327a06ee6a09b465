/*
 * A checked exception that carries an integer error code along with its message.
 */
package app.util;

public class PacketException extends Exception {
    private int errorCode;
	
	public PacketException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}
	
}
