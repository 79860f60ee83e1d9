/*
 * Shows one carousel item in a WebView with a like counter and a share button. init takes the item
 * from the intent extras and at once asks HcData for its like state with an empty opera, then
 * initView loads the item's link. The like count, icon and opera are filled only when a
 * LiveLikeInfo reply reaches update, which happens while the activity is registered between
 * onResume and onPause. HelloWebViewClient diverts the first detail link with a numeric id to the
 * shop item screen, and onActivityResult re-arms that.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.ActLiveCarousItem;
import com.hc.qingcaohe.data.LiveLikeInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.ALShopUtil;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.UMShareAgent;

import java.util.Observable;

public class LiveDetailAct2 extends BaseActivity {
	@InjectView(R.id.live_detail_back)
	ImageView back;
	@InjectView(R.id.live_detail_title)
	TextView title;
	@InjectView(R.id.live_detail_likenum)
	TextView num;
	@InjectView(R.id.live_img_like)
	ImageView img_like;
	@InjectView(R.id.live_detail_web)
	WebView webview;
	@InjectView(R.id.live_detail_like)
	LinearLayout live_detail_like;
	@InjectView(R.id.live_detail_tit_layout)
	LinearLayout live_detail_tit_layout;
	@InjectView(R.id.live_detail_share)
	LinearLayout share;
	
	HCApplication appliation;
	private String url = "";
	private boolean isLocate = false;
	
	private ActLiveCarousItem dataItem;
	/**
	 * Stays null until the first LiveLikeInfo reply, so a like tapped before any reply sends null.
	 */
	private String opera;
	
	@Override
	protected int getLayoutId() {
		return R.layout.live_detail;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		appliation = (HCApplication) getApplication();
		Bundle bundle= this.getIntent().getExtras();
		if (bundle != null) {
			dataItem = (ActLiveCarousItem)bundle.get("data");
			if (dataItem != null) {
				
				// The opening request passes "" as opera and uses the user id when logged in, or
				// the device token otherwise.
				if (SettingHelper.isLogin(appliation)) {
					HcData.getInstance().getLiveLike(SettingHelper.getUserId(appliation).toString(), dataItem.id, "");
				} else {
					HcData.getInstance().getLiveLikeNoLogin(SettingHelper.getDevice_token(appliation), dataItem.id, "");
				}
				
			}
		}
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		HcData.getInstance().addObserver(this);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Undoes the onResume registration, so replies that arrive while paused are not shown.
		HcData.getInstance().deleteObserver(this);
	}

	void initView() {
		// 150 out of 255 leaves the title bar about 59% opaque.
		live_detail_tit_layout.getBackground().setAlpha(150);  

		// Must precede the CookieSyncManager.getInstance call below, which throws if no instance
		// was created.
		CookieSyncManager cookieSyncManager = CookieSyncManager
				.createInstance(LiveDetailAct2.this);
		cookieSyncManager.sync();

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.setCookie("http://www.shop.example", "Cookie=HCGreenBox/0.01");
		CookieSyncManager.getInstance().sync();

		WebSettings settings = webview.getSettings();

		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);  
        settings.setAllowContentAccess(true);  
        settings.setAllowFileAccessFromFileURLs(false);  
        settings.setAllowUniversalAccessFromFileURLs(false);
		webview.getSettings().setSupportZoom(true);

		// Enable JavaScript
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setBackgroundColor(0);

		// dataItem has to be non-null here, since init calls initView even when the extras carry
		// no item.
		webview.loadUrl(dataItem.link);

		webview.setWebViewClient(new HelloWebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
	}

	void initData() {
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the SDK's CallbackContext and lets the next detail link be
		// intercepted again.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
		isfist = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// 接收返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			setResult(-1);
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@OnClick({R.id.live_detail_back,R.id.live_detail_share,R.id.live_detail_like})
	public void onClick(View v) {
		if (v == back) {
			setResult(-1);
			finish();
		} else if (v == share) {
			// Sharing goes through mHandler using code 929, which dispatchMessage matches.
			Message msg = mHandler.obtainMessage();
			msg.what = 929;
			mHandler.sendMessage(msg);
		} else if (v == live_detail_like) {
			if (SettingHelper.isLogin(appliation)) {
				HcData.getInstance().getLiveLike(SettingHelper.getUserId(appliation).toString(), dataItem.id, opera);
			} else {
				HcData.getInstance().getLiveLikeNoLogin(SettingHelper.getDevice_token(appliation), dataItem.id, opera);
			}
			
		}
	}

	/**
	 * Bound to the looper of the thread that creates the activity. Only code 929 does anything in
	 * dispatchMessage.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 929:
				UMShareAgent umShareAgent = UMShareAgent
						.getInstance(LiveDetailAct2.this);
				umShareAgent.oneKeyShare(LiveDetailAct2.this, false, dataItem.title,
						dataItem.title + dataItem.link, dataItem.pic,
						dataItem.link);
				umShareAgent.showAtLocation(getWindow().getDecorView(),
						Gravity.CENTER, 0, 0);
				break;
			}
		}
	};

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof LiveLikeInfo) {
			LiveLikeInfo details = (LiveLikeInfo) data;
			num.setText(details.num + "");
			opera = details.oprea + "";
			if (details.oprea == 0) {
				img_like.setBackgroundResource(R.drawable.live_detail_like1);
				
			} else {
				img_like.setBackgroundResource(R.drawable.live_detail_like2);
			}
		}
	}
	
	

	private boolean isNOIDUrl = true;
	private boolean isfist = true;
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isfist) {
				if (url.contains("?") && url.contains("detail")) {
					// The -1 limit keeps an empty query after a trailing "?", so urls[1] exists.
					String[] urls = url.split("\\?", -1);
					String[] ss = urls[1].split("&");
					for (int j = 0; j < ss.length; j++) {
						String[] sss = ss[j].split("=");
						if (sss.length > 1) {
							if (sss[0].equals("id")) {
								isNOIDUrl = false;
								String id = sss[1];
								try {
									ALShopUtil.showItemDetailByItemId(
											Long.parseLong(id), LiveDetailAct2.this);
								} catch (NumberFormatException e) {
									// A non-numeric id ends the scan of the pairs, and the URL is
									// then loaded in place.
									break;
								}
								isfist = false;
								return true;
							}
						}
					}
					view.loadUrl(url);
				} else {
					view.loadUrl(url);
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 加载完成后的事件响应
			super.onPageFinished(view, url);
		}
	}
}
