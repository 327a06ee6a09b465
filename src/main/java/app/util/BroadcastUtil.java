/*
 * Sends and receives broadcasts that stay inside this process. Each method fetches
 * LocalBroadcastManager for the application context, so senders and receivers in any screen meet
 * on that one manager.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AppContext;

/**
 * In-app broadcasts over LocalBroadcastManager of the application context.
 */
public class BroadcastUtil {

	public static void send(Intent intent) {
		LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
	}

	public static void sendAction(String action) {
		// The intent carries only the action, with no extras.
		send(new Intent(action));
	}

	public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver, filter);
	}

	public static void unregisterReceiver(BroadcastReceiver receiver) {
		// A receiver must be unregistered here once it no longer wants broadcasts.
		LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(receiver);
	}
}
