/*
 * Reads the build's channel name from the package's own meta-data. Any failure gives an empty
 * string, and the last answer is also kept in channelName for code that reads it without a
 * Context.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Distribution channel of this build, read from the manifest meta-data "CHANNEL".
 */
public class ChannelUtil {
	public static final String XIAOMI = "xiaomi";
	public static final String HUAWEI = "huawei";
	/**
	 * An alias: comparing with HW_CHANNEL is the same as comparing with HUAWEI.
	 */
	public static final String HW_CHANNEL = HUAWEI;
	public static final String TENCENT = "tencent";
	public static final String VIVO = "vivo";
	public static final String OPPO = "oppo";

	/** The channel read by the last getChannel call. */
	public static String channelName = "";

	public static String getChannel(Context context) {
		String channel = "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// With no meta-data, or no "CHANNEL" entry in it, the result stays the empty string.
			if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
				channel = info.metaData.getString("CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The package cannot be found; the error is logged and the empty channel is returned.
			Logger2.logErrorThrowable("ChannelUtil", e);
		}
		// Overwritten on every call, with the empty string after a failure too.
		channelName = channel;
		return channel;
	}
}
