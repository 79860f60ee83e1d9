// Stand-in for the Alibaba Baichuan SDK's service registry. The shop and payment service is not
// rebuilt: the one service, ItemService, is the stand-in in trade.impl.d.
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.trade.impl.d;

public class AlibabaSDK {

	/** The service of that type, or null when the stand-in has none. */
	public static <T> T getService(Class<T> type) {
		return type.isInstance(d.a_4) ? type.cast(d.a_4) : null;
	}
}
