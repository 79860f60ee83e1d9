/*
 * Receives the MAC reports that UdpReceiveThread posts. In single-device mode, the first new MAC
 * ends the attempt: the progress dialog is dismissed, the timeout is cancelled and onSuccess is
 * called. In multiple-device mode, each new MAC is counted and shown in a toast, and TimeoutTask
 * reports the total later.
 */
package com.velmevan.smartconfig.lib;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ResultHandler extends Handler {
	
	final SmartConfigActivity activity;
	
	ResultHandler(SmartConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// 0x1000 is the what value UdpReceiveThread sets on each MAC message.
		if (msg.what == 0x1000) {
			String newMac = (String) msg.obj;
			if (activity.deviceCountMode == SmartConfigActivity.DEVICE_COUNT_ONE) {
				// connectedMacs is cleared on each connect click, so within one attempt a device
				// that announces itself repeatedly is handled only once.
				if (!activity.connectedMacs.contains(newMac)) {
					ProgressHelper.getInstance(activity.self).dismiss();
					activity.handler.removeCallbacks(activity.timeoutTask);
					activity.configStatus.mac = newMac;
					activity.onSuccess(activity.configStatus);
					activity.connectedMacs.add(newMac);
				}
			} else {
				if (!activity.connectedMacs.contains(newMac)) {
					activity.configStatus.successAmount++;
					Toast.makeText(activity.self,  String.format(activity.TIP_DEVICE_CONFIG_SUCCESS, newMac),  Toast.LENGTH_SHORT).show();
					activity.connectedMacs.add(newMac);
				}
			}
		}
	}
}
