/*
 * Runs when the configuration timeout expires: it dismisses the progress dialog, then reports the
 * collected status in multiple-device mode or signals a failed single-device attempt.
 */
package com.velmevan.smartconfig.lib;

final class TimeoutTask implements Runnable {

	final SmartConfigActivity activity;

	TimeoutTask(SmartConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ProgressHelper.getInstance(activity.self).dismiss();

		if (activity.deviceCountMode == SmartConfigActivity.DEVICE_COUNT_MULTIPLE) {
			activity.self.onSuccess(activity.configStatus);
		} else if (activity.deviceCountMode == SmartConfigActivity.DEVICE_COUNT_ONE) {
			activity.self.onSingleConfigTimeout();
		}
	}
}
