/*
 * Receives datagrams on the shared socket until the receiving flag is cleared. Each payload is
 * decoded as UTF-8, and any payload that contains "smart_config" has that marker removed and is
 * trimmed, then posted to the activity's handler as a 0x1000 message.
 */
package com.velmevan.smartconfig.lib;

import android.os.Message;
import android.util.Log;

import java.io.IOException;

final class UdpReceiveThread extends Thread{
	
	final UdpSender sender;
	
	UdpReceiveThread(UdpSender sender){
		this.sender = sender;
	}
	
	@Override
	public final void run() {
		Log.i(sender.activity.logTag, "config udp receive thread start ....");
		while (sender.receiving) {
			try {
				// receive blocks, so a cleared flag is noticed only when receive returns or
				// throws; closing the socket in onStop makes it throw, which ends the loop.
				sender.socket.receive(sender.receivePacket);
				int len = sender.receivePacket.getLength();
				if (len > 0) {
					String receiveStr = new String(sender.receiveBuffer, 0, len, "UTF-8");
					Log.i(sender.activity.logTag, "receiveStr:" + receiveStr);
					if (receiveStr.contains("smart_config")) {
						Message msg = sender.activity.self.getHandler().obtainMessage();
						msg.what = 0x1000;
						msg.obj = receiveStr.replace("smart_config", "").trim();
						sender.activity.self.getHandler().sendMessage(msg);
					}
				}
			} catch (IOException e) {
					e.printStackTrace();
			}
		}
		Log.i(sender.activity.logTag, "config udp receive thread stop ....");
	}
}
