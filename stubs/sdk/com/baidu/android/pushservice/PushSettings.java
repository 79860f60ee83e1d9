// Stand-in for the Baidu Cloud Push SDK's settings: the stand-in has no debug output to switch.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	public static void enableDebugMode(Context context, boolean debug) {
	}
}
