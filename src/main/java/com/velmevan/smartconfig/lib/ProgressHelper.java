/*
 * Keeps at most one spinner ProgressDialog for the whole process. getInstance rebinds the shared
 * instance to the latest activity, so show builds the new dialog on that activity, and show
 * dismisses any previous dialog first.
 */
package com.velmevan.smartconfig.lib;

import android.app.Activity;
import android.app.ProgressDialog;

public final class ProgressHelper {
	private ProgressDialog dialog;
	private Activity activity;
	private static ProgressHelper instance;

	private ProgressHelper(Activity activity) {
		this.activity = activity;
	}

	public static ProgressHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new ProgressHelper(activity);
		} else {
			instance.activity = activity;
		}
		return instance;
	}

	public void dismiss() {
		// The reference is cleared only for a dialog that is still showing; a dialog the user
		// cancelled stays referenced until the next call.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public void show(String progressContent) {
		dismiss();
		dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(progressContent);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.show();
	}
}
