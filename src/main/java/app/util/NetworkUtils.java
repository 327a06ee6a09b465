/*
 * Reports the device's network state through ConnectivityManager, obtained from the application
 * context, and lists its local IP addresses. getNetworkTypeName turns the active, connected
 * network into a name. parseNetworkTypeCode maps that name to a small integer, which
 * getNetworkTypeCode and isWifiConnected build on. getLocalIpAddress walks the network interfaces
 * on its own and logs failures through Logger2, which must already be initialised.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.core.AppContext;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class NetworkUtils {

	private static final String TAG = "NetworkUtils";

	public static String excludedIpAddress = "10.128.225.118";

	/**
	 * Skips point-to-point, loopback and down interfaces, as well as any whose display name
	 * contains "tun" or "dummy". It then collects every non-loopback address, IPv4 and IPv6 alike.
	 */
	public static String getLocalIpAddress() {

		List<String> ipList = new ArrayList<String>();
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				if ((intf.isPointToPoint()) || (intf.isLoopback()) || (!intf.isUp()))
					continue;
				if (intf.getDisplayName().indexOf("tun") != -1)
					continue;
				if (intf.getDisplayName().indexOf("dummy") != -1)
					continue;
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ipList.add(inetAddress.getHostAddress());
					}
				}
			}
		} catch (SocketException ex) {
			Logger2.logError(TAG, ex.toString());
		}
		Collections.sort(ipList);

		StringBuilder sb = new StringBuilder();
		Iterator<String> ipListIterator = ipList.iterator();
		while (ipListIterator.hasNext()) {
			String ip = ipListIterator.next();
			// 排除排除的IP
			if (!ip.contains(excludedIpAddress)) {
				sb.append(ip);
			}
		}
		return sb.toString();
	}

	public static int getNetworkTypeCode() {
		return parseNetworkTypeCode(getNetworkTypeName());
	}

	public static String getSubtypeName(int networkType) {
		return "WIFI";
	}

	/**
	 * The checks run in order and stop at the first match, so a name containing "WIFI" gives 1
	 * before any other test. For example, "MOBILE_HIPRI" reaches the "MOBILE" test and gives 3.
	 * "VPN", "ETHERNET", "UNKNOWN", null and empty all give 0.
	 */
	private static int parseNetworkTypeCode(String networkTypeName) {
		int code = 0;
		if (TextUtils.isEmpty(networkTypeName))
			return code;
		if (networkTypeName.contains("WIFI"))
			code = 1;
		else if (networkTypeName.contains("2G_"))
			code = 2;
		else if (networkTypeName.contains("3G_"))
			code = 3;
		else if (networkTypeName.contains("4G_"))
			code = 4;
		else if (networkTypeName.contains("WIMAX"))
			code = 5;
		else if (networkTypeName.contains("MOBILE"))
			code = 3;
		else
			code = 0;

		return code;
	}

	/**
	 * Returns "UNKNOWN" when there is no service, no active network, or the network is unavailable
	 * or not connected. It also returns "UNKNOWN" for any exception and for type values not listed
	 * below.
	 */
	public static String getNetworkTypeName() {
		String type = "UNKNOWN";
		try {
			ConnectivityManager cm = (ConnectivityManager) AppContext
					.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null)
				return type;

			NetworkInfo ni = cm.getActiveNetworkInfo();
			if ((ni != null) && (ni.isAvailable())
					&& (ni.getState() == NetworkInfo.State.CONNECTED)) {
				switch (ni.getType()) {
					case ConnectivityManager.TYPE_VPN :
						type = "VPN";
						break;
					case ConnectivityManager.TYPE_ETHERNET :
						type = "ETHERNET";
						break;
					case ConnectivityManager.TYPE_DUMMY :
						type = "DUMMY";
						break;
					case ConnectivityManager.TYPE_BLUETOOTH :
						type = "BLUETOOTH";
						break;
					case ConnectivityManager.TYPE_WIMAX :
						type = "WIMAX";
						break;
					case ConnectivityManager.TYPE_MOBILE :
						// Falls back to the generic mobile name only if the subtype name comes
						// back empty.
						type = getSubtypeName(ni.getSubtype());
						if (TextUtils.isEmpty(type))
							type = "MOBILE";
						break;
					case ConnectivityManager.TYPE_MOBILE_HIPRI :
						type = getSubtypeName(ni.getSubtype());
						if (TextUtils.isEmpty(type))
							type = "MOBILE_HIPRI";
						break;
					case ConnectivityManager.TYPE_MOBILE_DUN :
						type = getSubtypeName(ni.getSubtype());
						if (TextUtils.isEmpty(type))
							type = "MOBILE_DUN";
						break;
					case ConnectivityManager.TYPE_MOBILE_SUPL :
						type = getSubtypeName(ni.getSubtype());
						if (TextUtils.isEmpty(type))
							type = "MOBILE_SUPL";
						break;
					case ConnectivityManager.TYPE_MOBILE_MMS :
						type = getSubtypeName(ni.getSubtype());
						if (TextUtils.isEmpty(type))
							type = "MOBILE_MMS";
						break;
					// As the last case it needs no break.
					case ConnectivityManager.TYPE_WIFI :
						type = "WIFI";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return type;
	}

	/**
	 * This is looser than getNetworkTypeName: it checks only isConnected, not isAvailable.
	 */
	public final static boolean isNetworkConnected() {
		// 获得网络状态管理器
		ConnectivityManager connectivityManager = (ConnectivityManager) AppContext
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static boolean isWifiConnected() {
		if (getNetworkTypeCode() == 1) {
			return true;
		} else {
			return false;
		}
	}
}
