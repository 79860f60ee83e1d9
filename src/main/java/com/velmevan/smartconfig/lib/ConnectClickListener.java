/*
 * Starts a configuration attempt when the connect button is clicked. It forgets previously
 * reported MACs, takes the trimmed password, shows the progress dialog, starts a SendThread to
 * broadcast it, and schedules the timeout task.
 */
package com.velmevan.smartconfig.lib;

import android.view.View;

final class ConnectClickListener implements View.OnClickListener {

	final SmartConfigActivity activity;

	ConnectClickListener(SmartConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.connectedMacs.clear();

		this.activity.password = activity.pwdEt.getText().toString().trim();

		ProgressHelper.getInstance(activity.self).show(
				activity.TIP_CONFIGURING_DEVICE);

		new SendThread(this).start();

		// Removing the pending timeout first means repeated clicks leave only one timeout,
		// measured from the latest click.
		this.activity.handler.removeCallbacks(this.activity.timeoutTask);
		this.activity.handler.postDelayed(this.activity.timeoutTask,
				this.activity.SMART_CONFIG_TIMEOUT);
	}
}
