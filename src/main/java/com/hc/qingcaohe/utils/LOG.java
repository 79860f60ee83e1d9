/*
 * Sends debug text to Android's Log, under the fixed tag qingcaohe or under a caller-supplied tag,
 * and to standard output. D and MYTAG are compile-time switches, and turning D off silences all
 * three methods.
 */
package com.hc.qingcaohe.utils;

import android.util.Log;

public final class LOG {

	private static final String TAG = "qingcaohe";
	private static final boolean D = true;
	private static final boolean MYTAG = true;

	/**
	 * 打印 Debug信息
	 * 
	 * @param debug
	 */
	public static final void D(String debug) {
		if (D) {
			Log.d(TAG, debug);
		}
	}

	/**
	 * 打印 Debug信息:指定tag
	 * 
	 * @param debug
	 */
	public static final void D(String debug, String tag) {
		if (D && MYTAG) {
			Log.d(tag, debug);
		}
	}

	/**
	 * 实时输出
	 * */
	public static final void SYSTEM_OUT(String str) {
		if (D)
			System.out.println(str);
	}
}
