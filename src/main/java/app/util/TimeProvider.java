package app.util;

/**
 * Clock of the app: the device clock, moved by the offset to the access server's time once a login
 * reply has carried it.
 */
public class TimeProvider {
	private static final TimeProvider instance = new TimeProvider();

	/**
	 * Volatile so every thread sees a new offset without locking.
	 */
	private volatile long serverOffset = 0;

	public static TimeProvider getInstance() {
		return instance;
	}

	public long currentTimeMillis() {
		return System.currentTimeMillis() + serverOffset;
	}

	public long now() {
		return currentTimeMillis();
	}

	/**
	 * The server time is in seconds.
	 */
	public void setServerTime(Long serverTimeSeconds) {
		// Seconds are turned into ms; a server 1000 s ahead gives an offset of 1000000. A null
		// value throws when unboxed.
		serverOffset = serverTimeSeconds * 1000 - System.currentTimeMillis();
	}
}
