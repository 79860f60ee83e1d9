/*
 * Shows a web page in a WebView and connects it to native screens. init reads the intent extras
 * and then calls initView, which sets up the header, the share button, one cookie and the web
 * settings before loading url. The page client catches each navigation. "share:" links open the
 * share panel through mHandler, "callhomepage" links start PersonOtherAct2, and other links reload
 * in the same view. Each finished page gets JavaScript calls chosen by from. The back key and
 * top_left step back through the page history, or close the screen when there is none.
 */
package com.hc.qingcaohe.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.UMShareAgent;


import org.json.JSONException;
import org.json.JSONObject;

public class NewWebTqAct1 extends BaseActivity {

	@InjectView(R.id.webView1)
	WebView mWebView;
	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_title)
	TextView top_title;
	@InjectView(R.id.top_bg)
	RelativeLayout top_bg;
	@InjectView(R.id.top_right)
	Button top_right;
	private Bitmap shotBitmap;
	private DialogUtils mDialogUtils;
	private String url = "http://www.webportal.example/wap";
	private String urls = "http://www.webportal.example/wap";
	private String title = "";
	/**
	 * Set from the "from" extra; when non-empty it hides the share button and picks the JavaScript
	 * call made in onPageFinished.
	 */
	private String from = "";
	/**
	 * Raw "o" extra, spliced unquoted into JavaScript calls, so it must already be a valid script
	 * literal such as a JSON object.
	 */
	private String extraData = "";
	private String ele = "";
	private String elememtname = "";
	private String elememtcname = "";
	private String elementcode = "";
	int cityId;
	View view;
	/**
	 * Set on a share tap and cleared once the panel is shown, so repeat taps before then are
	 * ignored.
	 */
	private boolean isShotting = false;
	private static final int h_showshare = 0x3a1;
	/**
	 * 显示分享窗口
	 */
	Handler mHandler = new Handler() {
		// dispatchMessage is overridden, so every message sent to this handler, whatever its what,
		// opens the share panel. A String obj replaces the default share text.
		@Override
		public void dispatchMessage(Message msg) {
			UMShareAgent umShareAgent = UMShareAgent.getInstance(NewWebTqAct1.this);
			String sharetitle = "空气塔-家用智能空气监测设备\n实时检测室内CO2、甲醛、PM颗粒物、温度、湿度，守护家人健康迫不及待";
			String sharetarget = "空气塔-家用智能空气监测设备（来自示例应用）http://shop.example";
			String url = "";
			String img = "";
			if (msg.obj instanceof String) {
				sharetarget = (String) msg.obj;
			}
			umShareAgent.oneKeyShare(NewWebTqAct1.this, false, sharetitle, sharetarget, url, img);
			umShareAgent.showAtLocation(NewWebTqAct1.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			isShotting = false;
			view.setDrawingCacheEnabled(false);
		};
	};
	/**
	 * The new thread only posts a message; the panel itself is built on the thread that owns
	 * mHandler.
	 */
	Runnable shotRunnable = new Runnable() {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(h_showshare);
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	void initView() {
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText(getString(R.string.dialog_webview_ing));
		top_title.setText(title);
		top_title.setVisibility(View.GONE);
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_right.setBackgroundResource(R.drawable.icon_share);
		top_right.setVisibility(View.VISIBLE);
		view = top_right.getRootView();
		// This replaces the listener the injector put on top_right, so its taps no longer reach
		// onClick.
		top_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isShotting) {
					isShotting = true;
					
					view.setDrawingCacheEnabled(true);
					view.buildDrawingCache();
					shotBitmap = view.getDrawingCache(); 
					
					new Thread(shotRunnable).start();
				}
			}
		});
		top_bg.setBackgroundResource(R.drawable.home_qing_top);
		mWebView = (WebView) findViewById(R.id.webView1);
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
		cookieSyncManager.sync();
		CookieManager cookieManager = CookieManager.getInstance();
		// All stored cookies are cleared before the single portal cookie is set, and the sync
		// pushes that state before the first load.
		cookieManager.removeAllCookie();
		cookieManager.setCookie("http://www.webportal.example", "Cookie=HCGreenBox/0.01");
		CookieSyncManager.getInstance().sync();
		WebSettings settings = mWebView.getSettings();
		// 启用插件支持
		settings.setPluginState(WebSettings.PluginState.ON);
		// 启用本地文件访问权限
		settings.setAllowFileAccess(true);
		// 启用内容URL访问权限
		settings.setAllowContentAccess(true);
		// 禁用本地文件的跨域资源利用访问
		settings.setAllowFileAccessFromFileURLs(false);
		// 禁用本地文件对所有URL的跨域资源利用访问
		settings.setAllowUniversalAccessFromFileURLs(false);
		// 启用缩放支持
		settings.setSupportZoom(true);
		// 启用 JavaScript
		settings.setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new HelloWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				super.onJsAlert(view, url, message, result);
				return false;
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_web;
	}

	/**
	 * Web视图
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs of five characters or fewer are logged but not loaded. Since true is always
			// returned, the WebView never navigates by itself, and ordinary links load only
			// through the else branch.
			if (url.length() > 5) {
				if (url.contains("share:")) {
					String str = StrUtil.decodeShareText(url.replace("share:", ""));
					// After "share:" is stripped and the rest decoded, the first "||" segment is
					// skipped and the others are joined with trailing spaces. For example,
					// "t||a||b" becomes "a b ".
					String[] array = str.split("\\|\\|");
					StringBuffer sb = new StringBuffer("");
					for (int i = 0; i < array.length; i++) {
						if (i != 0) {
							sb.append(array[i] + " ");
						}

					}
					Message msg = mHandler.obtainMessage();
					msg.what = h_showshare;
					msg.obj = sb.toString();
					mHandler.sendMessage(msg);
				} else if (url.contains("callhomepage")) {
					String[] urlarray = url.split("\\?o=");
					if (urlarray.length > 1) {
						Intent i = new Intent(NewWebTqAct1.this, PersonOtherAct2.class);
						try {
							// The text after "?o=" is URL-decoded JSON. If parsing fails, the
							// activity still starts, just without the id extra.
							JSONObject o = new JSONObject(StrUtil.URLDecode(urlarray[1]));
							i.putExtra("id", o.getInt("userid"));

						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(i);
					}
				} else {
					view.loadUrl(url);
				}
			}
			LOG.D("webview shouldOverrideUrlLoading.url:" + url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (urls.contains(url) || !TextUtils.isEmpty(from)) {
				top_right.setVisibility(View.GONE);
			} else {
				top_right.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mDialogUtils.stopDialog();
			// The base URL is pushed into the page before any of the from-specific calls below.
			mWebView.loadUrl("javascript:setBaseUrl('" + CONSTANT.Url + "')");

			if (!TextUtils.isEmpty(from)) {
				if (from.equals("public")) {
					mWebView.loadUrl("javascript:setFuc('loadactivity'," + extraData + ")");
				} else if (from.equals("dynamic")) {
					mWebView.loadUrl("javascript:setFuc('loaddynamicdetail'," + extraData + ")");
				} else if (from.equals("recommend")) {
					mWebView.loadUrl("javascript:setFuc('loaddetail'," + extraData + ")");
				}

				else if (from.equals("tqs")) {
					try {
						JSONObject object = new JSONObject(extraData);
						// This local shadows the cityId field, which stays unchanged here.
						int cityId = object.getInt("cityId");
						mWebView.loadUrl("javascript:loadair(" + cityId + ")");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				// With no from extra, the page is told to load its information list.
				mWebView.loadUrl("javascript:setFuc('loadinforlist')");
			}

		}

	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// The extras must be read before initView, which uses title and url.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("url")) {
				url = b.getString("url");

			}
			if (b.containsKey("title")) {
				title = b.getString("title");
			}
			if (b.containsKey("from")) {
				from = b.getString("from");
			}

			if (b.containsKey("o")) {
				extraData = b.getString("o");
			}
		}
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			// The back key is always consumed here, so the base class never sees it.
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	};

	@OnClick({ R.id.top_left, R.id.top_title, R.id.top_right })
	public void onClick(View v) {
		if (v == top_left) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
		} else if (v == top_title) {

		}
	}

	/**
	 * 切换地区
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only an OK result for request 103 is handled. A cityId of zero or less leaves the title
		// and page unchanged.
		if (resultCode == RESULT_OK && requestCode == 103) {
			cityId = data.getExtras().getInt("cityId");
			if (cityId > 0) {
				String cityName = data.getExtras().getString("cityName");
				top_title.setText(cityName);
				mWebView.loadUrl("javascript:loadair(" + cityId + ")");
			}
		}
	}

}
