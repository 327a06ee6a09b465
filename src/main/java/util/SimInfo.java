package util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

import app.core.AppContext;

/**
 * Carrier and locale of the device; the carrier fields are empty without a SIM.
 */
public class SimInfo {

	private static String operator() {
		TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		// A missing service or operator becomes an empty string, so callers never see null.
		return operator == null ? "" : operator;
	}

	/** Mobile country code: the first three digits of the SIM operator. */
	public static String getMmc() {
		String operator = operator();
		// "12345" gives "123"; anything shorter than three characters gives "".
		return operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	/** Mobile network code: the digits after the country code. */
	public static String getMnc() {
		String operator = operator();
		// "12345" gives "45"; exactly three characters gives "" rather than an empty substring
		// call.
		return operator.length() > 3 ? operator.substring(3) : "";
	}

	public static String getCarrierName() {
		TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getSimOperatorName();
		// Same null handling as operator, so no SIM gives "".
		return name == null ? "" : name;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
