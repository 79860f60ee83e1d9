// Stand-in for the Alibaba Baichuan SDK's activity-result hook: the activity that opened a shop
// page passes its results here, and the page's callback gets its answer.
package com.alibaba.sdk.android.callback;

import android.content.Intent;

import com.alibaba.sdk.android.trade.impl.d;

public class CallbackContext {

	/** True when the result was a shop page's. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return d.a_4.a(requestCode);
	}
}
