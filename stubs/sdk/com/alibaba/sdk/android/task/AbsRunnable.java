// Stand-in for the Alibaba Baichuan SDK's task base: a Runnable whose work may not throw out.
package com.alibaba.sdk.android.task;

import android.util.Log;

public abstract class AbsRunnable implements Runnable {

	public abstract void runWithoutException();

	@Override
	public void run() {
		try {
			runWithoutException();
		} catch (Throwable t) {
			Log.w("AbsRunnable", "task failed", t);
		}
	}
}
