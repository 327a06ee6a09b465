package app.util;

import java.util.UUID;

import app.core.AppConfig;

/**
 * Identifier of this install: a random UUID made on first use and kept in AppConfig.
 */
public class DeviceInfo {

	/**
	 * Synchronized so concurrent first calls store a single UUID. An empty stored value counts as
	 * none.
	 */
	public static synchronized String getDeviceId() {
		String id = AppConfig.getInstance().getString("kDeviceUuid", "");
		if (id == null || id.length() == 0) {
			id = UUID.randomUUID().toString();
			AppConfig.getInstance().putString("kDeviceUuid", id);
		}
		return id;
	}
}
