package app.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import n4.e_2;

public class AppBootstrap {

	static AppBootstrap instance = new AppBootstrap();

	Map<String, String> values = new HashMap<String, String>();

	public static AppBootstrap getInstance() {
		return instance;
	}

	/**
	 * Keeps the current values when nothing is stored; otherwise the parsed map replaces the whole
	 * map.
	 */
	public void load() {
		String data = AppConfig.getInstance().getString("kAppCfgKey", null);
		if (TextUtils.isEmpty(data)) {
			return;
		}
		e_2 parser = new e_2();
		Map<String, String> map = parser.h(data,
				new r4.a_2<Map<String, String>>() {
				}.e());
		values = map;
	}

	public synchronized void setValues(Map<String, String> map) {
		this.values = map;
	}

}
