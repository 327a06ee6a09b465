/*
 * Static holder for the application Context, a cached version name and a Handler bound to the
 * looper of the thread that first loads this class.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import app.util.Logger2;

public class AppContext {
	private static final String TAG = "AppContext";

	private static String versionName;
	private static Context context;
	private static Handler mainHandler = new Handler();

	public static Context getContext() {
		return context;
	}

	/**
	 * Caches the version name after a successful lookup. If the package lookup throws, the error
	 * is logged, null is returned and the next call tries again.
	 */
	public static String getVersionName() {
		if (!TextUtils.isEmpty(versionName)) {
			return versionName;
		}
		PackageManager packageManager = context.getPackageManager();
		try {
			versionName = packageManager.getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logger2.logErrorThrowable(TAG, e);
		}
		return versionName;
	}

	public static void postToMainThread(Runnable r) {
		mainHandler.post(r);
	}

	public static void setContext(Context context) {
		AppContext.context = context;
	}

}
