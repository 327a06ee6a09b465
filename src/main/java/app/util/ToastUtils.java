/*
 * Shows a short toast with the given text in the given context.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
