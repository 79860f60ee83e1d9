// Stand-in for the Umeng push SDK's agent: no push server is reached; enable() hands the local
// device token (UmengRegistrar) to the registration callback on the main thread.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	/** Counts an app start for the push statistics: there are none to keep here. */
	public void onAppStart() {
	}

	/** Registers the device and reports its token to the callback, posted to the main thread. */
	public void enable(final IUmengRegisterCallback callback) {
		final String token = UmengRegistrar.getRegistrationId(context);
		if (callback == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onRegistered(token);
			}
		});
	}
}
