package com.sq.cpt.http.utils;

import android.util.Log;

public final class LOG {
	private static final String TAG = "Sqcpt_Http";// 信息提示
	/**
	 * With D true every call logs; MYTAG picks the caller's tag over TAG in the two-argument form.
	 */
	private static final boolean D = true;// 是否显示LOG
	private static final boolean MYTAG = true;// 是否显示TAG

	public static final void D(String debug) {
		if (D) {
			Log.d(TAG, debug);
		}
	}

	public static final void D(String debug, String tag) {
		if (D) {
			if (MYTAG) {
				Log.d(tag, debug);
			} else {
				Log.d(TAG, debug);
			}
		}
	}

	/**
	 * Both branches log identically under TAG, so MYTAG has no effect here.
	 */
	public static final void D_uri(String debug) {
		if (D) {
			if (MYTAG) {
				Log.d(TAG, "&&&http req uri-->"+debug);
			} else {
				Log.d(TAG, "&&&http req uri-->"+debug);
			}
		}
	}
}
