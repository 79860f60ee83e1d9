/*
 * Broadcasts the password as a sequence of packet lengths: a header burst, then passwordRepeat
 * rounds, each made of the encoded password frame and a checksum. All the sleeps add up to
 * seconds, which is why this runs on its own thread. Interruptions are only logged, and sending
 * continues.
 */
package com.velmevan.smartconfig.lib;

import android.util.Log;

final class SendThread extends Thread {

	final ConnectClickListener owner;

	SendThread(ConnectClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		SmartConfigActivity activity = this.owner.activity;

		// 发送开始码
		byte[] bytes = SmartConfigActivity.createFilledBytes(activity.headerValue);
		// With the defaults this sends 200 packets of 76 bytes each, 10 ms apart, which takes
		// about 2 s.
		for (int i = 1; i <= activity.headerRepeat; i++) {
			activity.udpSender.send(bytes);
			try {
				Thread.sleep(activity.headerDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		String pwd = activity.password;
		Log.i(activity.logTag, "pwd length:" + pwd.length());
		// The frame is 89, then each character code plus 76, then 86; for example, "ab" becomes
		// 89, 173, 174, 86.
		int[] pwdvalue = new int[2 + pwd.length()];
		int p = 1;
		pwdvalue[0] = 89;
		for (int i = 0; i < pwd.length(); i++) {
			pwdvalue[p] = (int) pwd.charAt(i) + 76;
			p++;
		}
		pwdvalue[pwdvalue.length - 1] = 86;

		for (int i = 1; i <= activity.passwordRepeat; i++) {
			for (int j = 0; j < pwdvalue.length; j++) {
				// The first and last frame values are sent three times each, and password values
				// are sent once.
				int tmpCount = 3;
				if(j != 0 && j != pwdvalue.length - 1){
					tmpCount = 1;
				}
				
				for (int k = 1; k <= tmpCount; k++) {
					byte[] datas = SmartConfigActivity.createFilledBytes(pwdvalue[j]);
					activity.udpSender.send(datas);
					if(j != pwdvalue.length){
						try {
							Thread.sleep(activity.byteDelay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if(j != pwdvalue.length){					
					try {
						Thread.sleep(activity.byteDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				Thread.sleep(activity.roundDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Depends only on the password length; an 8-character password gives 340. It is sent
			// three times, byteDelay apart, and then checksumDelay is waited.
			int checksum = 256 + pwd.length() + 76;
			Log.i(activity.logTag, "checksum:" + checksum);
			for (int k = 1; k <= 3; k++) {
				bytes = SmartConfigActivity.createFilledBytes(checksum);
				activity.udpSender.send(bytes);
				if(k < 3){
					try {
						Thread.sleep(activity.byteDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}					
				}
			}

			try {
				Thread.sleep(activity.checksumDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
