/*
 * Starts a new thread that runs the runnable under the given name.
 */
package app.util;

public class ThreadUtils {

	public static void startNamedThread(Runnable runnable, String name) {
		new Thread(runnable, name).start();
	}
}
