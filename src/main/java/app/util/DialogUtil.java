/*
 * Builds a loading dialog in code and shows or hides dialogs without doubling a show or a dismiss.
 * Both helpers accept null.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with a line of text, not cancelable by touch outside.
 */
public class DialogUtil {

	public static Dialog createLoadingDialog(Context context, String message) {
		Dialog dialog = new Dialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 24 dp in pixels: at density 2.0 the padding is 48 px on each side.
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		dialog.setContentView(layout);
		// The dialog can still be cancelled with the back key.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static void showDialog(Dialog dialog) {
		// Calling show on a dialog that is already showing is skipped, as is a null dialog.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismiss(Dialog dialog) {
		// Dismiss is skipped for null or hidden dialogs, so it can be called more than once.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
