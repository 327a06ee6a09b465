/*
 * Gives the device's current local time as text down to milliseconds, using a new formatter on
 * each call.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	public static String currentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
	}
}
