// Stand-in for the Baidu map SDK's initialiser: keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context appContext;

	public static synchronized void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	/** The context given to initialize, or null before it. */
	public static synchronized Context getContext() {
		return appContext;
	}
}
