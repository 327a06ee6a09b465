/*
 * Keeps one shared string-to-string map, filled by load() from the JSON stored under "kAppCfgKey"
 * in AppConfig, or replaced whole by setValues().
 */
package app.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import app.util.JsonUtil;

public class AppBootstrap {

	static AppBootstrap instance = new AppBootstrap();

	Map<String, String> values = new HashMap<String, String>();

	public static AppBootstrap getInstance() {
		return instance;
	}

	public void load() {
		String data = AppConfig.getInstance().getString("kAppCfgKey", null);
		// An absent or empty stored string leaves the current map as it is.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		JsonUtil parser = new JsonUtil();
		Map<String, String> map = parser.fromJsonType(data,
				new TypeToken<Map<String, String>>() {
				}.getType());
		values = map;
	}

	public synchronized void setValues(Map<String, String> map) {
		this.values = map;
	}

}
