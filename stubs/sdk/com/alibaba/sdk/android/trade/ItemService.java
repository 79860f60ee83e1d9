// Stand-in for the Alibaba Baichuan SDK's item service: opens an item's shop page.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public interface ItemService {

	void showItemDetailByItemId(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings,
			long itemId, int itemType, Map<String, String> exParams);

	void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings,
			long itemId, int itemType, Map<String, String> exParams, TaokeParams taokeParams);
}
