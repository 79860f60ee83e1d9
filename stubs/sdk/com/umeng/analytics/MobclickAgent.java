// Stand-in for the Umeng analytics SDK (session statistics): written from the app's calls, it
// records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** A screen comes to the front. Nothing is counted or sent. */
	public static void onResume(Context context) {
	}

	/** A screen leaves the front. Nothing is counted or sent. */
	public static void onPause(Context context) {
	}

	/** There is no online configuration to fetch. */
	public static void updateOnlineConfig(Context context) {
	}
}
