/*
 * Hands out background handlers by name and the main-thread handler from one shared instance. The
 * first request for a name starts a HandlerThread that keeps running and returns the same Handler
 * for later requests.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * One handler thread per name, started on first use, and the main thread's handler.
 */
public class HandlerProvider {
	private static final HandlerProvider instance = new HandlerProvider();

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	private Handler mainHandler;

	public static HandlerProvider getInstance() {
		return instance;
	}

	/**
	 * Synchronized, so two threads asking for a new name at once start only one thread.
	 */
	public synchronized Handler getHandler(String name) {
		Handler handler = handlers.get(name);
		if (handler == null) {
			HandlerThread thread = new HandlerThread(name);
			thread.start();
			// getLooper waits until the new thread has prepared its looper, so the handler is
			// usable as soon as it returns.
			handler = new Handler(thread.getLooper());
			handlers.put(name, handler);
		}
		return handler;
	}

	public synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			// Made on first request and reused after that.
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
