// Stand-in for the Alibaba Baichuan SDK's trade implementation (the ItemService). The shop and
// payment service is not rebuilt: a page is opened with Android's ACTION_VIEW through
// startActivityForResult, and when the activity passes the result on (CallbackContext) the
// callback is answered unpaid, with onFailure. Nothing is paid here.
package com.alibaba.sdk.android.trade.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public class d implements ItemService {
	public static final d a_4 = new d();
	private static final String ITEM_PAGE = "https://item.taobao.com/item.htm?id=%d";
	/** The request code of the shop pages this opens. */
	private static final int REQUEST_PAGE = 0x7a31;
	/** The code onFailure gets when the page was left without paying. */
	private static final int NOT_PAID = 1;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private TradeProcessCallback pending;

	private d() {
	}

	@Override
	public void showItemDetailByItemId(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings,
			long itemId, int itemType, Map<String, String> exParams) {
		b(activity, callback, String.format(ITEM_PAGE, itemId));
	}

	@Override
	public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
			TaeWebViewUiSettings settings, long itemId, int itemType, Map<String, String> exParams,
			TaokeParams taokeParams) {
		b(activity, callback, String.format(ITEM_PAGE, itemId));
	}

	/** Opens the page for the activity; the callback is answered when its result comes back. */
	public synchronized void b(Activity activity, TradeProcessCallback callback, String url) {
		TradeProcessCallback earlier = pending;
		pending = callback;
		if (earlier != null) {
			answer(earlier, "another page was opened");
		}
		try {
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_PAGE);
		} catch (ActivityNotFoundException e) {
			pending = null;
			answer(callback, "no app can open the page");
		}
	}

	/** The result of an activity: a shop page's answers its callback, unpaid. */
	public synchronized boolean a(int requestCode) {
		if (requestCode != REQUEST_PAGE) {
			return false;
		}
		TradeProcessCallback callback = pending;
		pending = null;
		if (callback != null) {
			answer(callback, "not paid");
		}
		return true;
	}

	private void answer(final TradeProcessCallback callback, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(NOT_PAID, msg);
			}
		});
	}
}
