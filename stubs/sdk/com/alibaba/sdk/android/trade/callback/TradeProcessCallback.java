// Stand-in for the Alibaba Baichuan SDK's trade callback. The stand-in takes no payment, so it
// answers onFailure.
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {
	void onPaySuccess(TradeResult result);

	void onFailure(int code, String msg);
}
