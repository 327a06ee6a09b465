/*
 * Wraps the app's private SharedPreferences file, named after the package, in a lazily created
 * singleton built from the context that AppContext holds. Reads go straight to the preferences.
 * Each write opens a fresh editor, commits synchronously and returns whether the commit succeeded.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
	private static AppConfig instance;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;


	private AppConfig(Context context) {
		prefs = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * AppContext.setContext must have run before the first call, because the context is read only
	 * here and the resulting instance is kept for good.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new AppConfig(AppContext.getContext());
		return instance;
	}

	public synchronized String getStringSafe(String name, String defaultValue) {
		return getString(name, defaultValue);
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return prefs.getBoolean(name, defaultValue);
	}

	public int getInt(String name, int defaultValue) {
		return prefs.getInt(name, defaultValue);
	}

	public long getLong(String name, long defaultValue) {
		return prefs.getLong(name, defaultValue);
	}

	public String getString(String name, String defaultValue) {
		return prefs.getString(name, defaultValue);
	}

	public synchronized void saveString(String name, String value) {
		putString(name, value);
	}

	public synchronized boolean putInt(String name, int value) {
		editor = prefs.edit();
		editor.putInt(name, value);
		return editor.commit();
	}

	public synchronized boolean putLong(String name, long value) {
		editor = prefs.edit();
		editor.putLong(name, value);
		return editor.commit();
	}

	/**
	 * commit() writes to storage on the calling thread, and a false result means the value was not
	 * persisted.
	 */
	public synchronized boolean putString(String name, String value) {
		editor = prefs.edit();
		editor.putString(name, value);
		return editor.commit();
	}

	public synchronized boolean removeKey(String name) {
		editor = prefs.edit();
		editor.remove(name);
		return editor.commit();
	}

}
