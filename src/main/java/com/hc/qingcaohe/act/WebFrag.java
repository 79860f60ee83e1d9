/*
 * Hosts a recommendation page from the app's assets in a WebView and bridges it to native screens.
 * initView shows a loading dialog, resets cookies, enables JavaScript and installs
 * HelloWebViewClient. That client's onPageFinished closes the dialog and pushes the base URL and a
 * list call into the page. The page talks back by navigating to special URLs: share requests
 * become a Handler message that opens the share panel, and detail or activity requests start
 * NewWebAct with a JSON payload. onResume re-sends the base URL on every resume and, while
 * needRefresh is true, first asks the page to refresh for the current account.
 */
package com.hc.qingcaohe.act;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.UMShareAgent;


import org.json.JSONException;
import org.json.JSONObject;

public class WebFrag extends BaseFragment {

	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_title)
	TextView top_title;
	@InjectView(R.id.webView1)
	WebView mWebView;
	/**
	 * Shown in initView and stopped in onPageFinished, so it stays up until a page has finished
	 * loading.
	 */
	private DialogUtils mDialogUtils;

	private String url = "file:///android_asset/tj/main.html";
	/**
	 * One-shot flag read by onResume. It is cleared before the refresh call, so setting it once
	 * produces one refresh.
	 */
	public boolean needRefresh = false;// 是否需要刷新，默认为false

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	void initView(View v) {
		mDialogUtils = new DialogUtils(getActivity(), getActivity()
				.getLayoutInflater());
		mDialogUtils.setText(getString(R.string.dialog_webview_ing));
		mDialogUtils.showDialog();
		top_title.setText("推荐");

		// CookieSyncManager is created before its getInstance is used. All cookies are cleared and
		// a single cookie is set, with a sync before and after the change.
		CookieSyncManager.createInstance(getActivity());
		CookieSyncManager.getInstance().sync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.setCookie("http://www.town-portal.example",
				"Cookie=HCGreenBox/0.01");
		CookieSyncManager.getInstance().sync();

		WebSettings webSettings = mWebView.getSettings();

		webSettings.setPluginState(WebSettings.PluginState.ON);

		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setAllowUniversalAccessFromFileURLs(true);
		webSettings.setSupportZoom(true);
		// JavaScript must be on for the javascript: calls sent later from onResume and
		// onPageFinished.
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		// 设置Web视图
		mWebView.setWebViewClient(new HelloWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		// initView writes to top_title and mWebView, so it has to run after super.init has set up
		// the fragment's view.
		initView(view);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_web;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refresh goes through the page's pullDownAction. The account is escaped by
		// JSONObject.quote, so a double quote inside it cannot end the JavaScript string argument.
		if (needRefresh) {
			needRefresh = false;
			// 刷新
			mWebView.loadUrl("javascript:pullDownAction("
					+ JSONObject.quote(String.valueOf(SettingHelper
							.getAccount(HCApplication.getInstance())))
					+ ")");

		}
		// 设置HTML的基础URL
		mWebView.loadUrl("javascript:setBaseUrl('" + CONSTANT.Url + "')");
	}

	/**
	 * Receives the share requests posted by shouldOverrideUrlLoading; 929 is the decimal form of
	 * the 0x3a1 used there. Only a String payload opens the share panel, and any other what value
	 * or payload is ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 929:
				if (msg.obj != null && msg.obj instanceof String) {

					UMShareAgent umShareAgent = UMShareAgent
							.getInstance(getActivity());
					// The share text is passed as the fourth argument with the other text
					// arguments empty, and the panel is then shown centred over the activity's
					// window.
					umShareAgent.oneKeyShare(getActivity(), false, "", "",
							(String) msg.obj, "");
					umShareAgent.showAtLocation(getActivity().getWindow()
							.getDecorView(), Gravity.CENTER, 0, 0);
					LOG.D("" + msg.obj.toString().trim());
				}
			}
		}
	};

	/**
	 * Returns true for every navigation, so the WebView never follows a link by itself and only
	 * the branches below decide what happens.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		// 重新载入页面
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs of five characters or fewer are dropped. Branches are tested in order with
			// contains, so a URL holding share: anywhere is treated as a share even if it also
			// names a detail call.
			if (url.length() > 5) {
				if (url.contains("share:")) {
					// The share: prefix is removed, the rest goes through decodeShareText and is
					// split on ||, and each piece but the first is appended with a trailing space:
					// pieces a, b, c give "b c ".
					String[] str = (StrUtil.decodeShareText(url.replace("share:", "")))
							.split("\\|\\|");
					StringBuffer sb = new StringBuffer("");
					for (int i = 0; i < str.length; i++) {
						if (i != 0)
							sb.append(str[i] + " ");
					}
					Message msg = mHandler.obtainMessage();
					msg.what = 0x3a1;
					msg.obj = sb.toString();
					mHandler.sendMessage(msg);
				} else if (url.contains("callloaddetail")) {
					// The payload is the piece after the first ?o=; without one, nothing opens. If
					// that piece is not valid JSON after URL decoding, the navigation is consumed
					// and no screen opens.
					String[] ss = url.split("\\?o=");
					if (ss.length > 1) {
						JSONObject obj = null;
						try {
							obj = new JSONObject(StrUtil.URLDecode(ss[1]));
							obj.put("account", SettingHelper
									.getAccount(HCApplication.getInstance()));
						} catch (JSONException e) {
							e.printStackTrace();
							return true;
						}
						// NewWebAct reopens the same asset page with the payload in extra o and
						// from set to recommend. The activity branch below differs only by adding
						// corpflg and using from public.
						Intent i = new Intent(getActivity(), NewWebAct.class);
						i.putExtra("url", "file:///android_asset/tj/main.html")
								.putExtra("title", "推荐详情")
								.putExtra("o", obj.toString())
								.putExtra("from", "recommend");
						getActivity().startActivity(i);
					}
				}  else if (url.contains("callloadactivity")) {
					String[] ss = url.split("\\?o=");
					if (ss.length > 1) {
						JSONObject obj = null;
						try {
							obj = new JSONObject(StrUtil.URLDecode(ss[1]));
							obj.put("account", SettingHelper
									.getAccount(HCApplication.getInstance()));
							obj.put("corpflg", SettingHelper
									.getCorpFlg(HCApplication.getInstance()));

						} catch (JSONException e) {
							e.printStackTrace();
							return true;
						}
						Intent i = new Intent(getActivity(), NewWebAct.class);
						i.putExtra("url", "file:///android_asset/tj/main.html")
								.putExtra("title", "推荐详情")
								.putExtra("o", obj.toString())
								.putExtra("from", "public");
						getActivity().startActivity(i);
					}
				} else if (WebInfoAct.isAllowedUrl(url)) {
					view.loadUrl(url);
				}
			}
			LOG.D("webview shouldOverrideUrlLoading.url:" + url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every completed load, including pages opened through the allow-list
			// branch. For each of them it stops the dialog again and sends setBaseUrl and
			// setFuc('loadinforlist', {}), since an empty JSONObject prints as {}.
			mDialogUtils.stopDialog();
			mWebView.loadUrl("javascript:setBaseUrl('" + CONSTANT.Url + "')");
			JSONObject object = new JSONObject();
			mWebView.loadUrl("javascript:setFuc('loadinforlist',"
					+ object.toString() + ")");
		}
	}

	@OnClick({ R.id.top_left })
	public void onClick(View v) {
		// The cast needs the host activity to be a MainGroupAct; a null activity, as when the
		// fragment is detached, is skipped.
		if (v == top_left) {
			MainGroupAct act = (MainGroupAct) getActivity();
			if (act != null) {
				act.openMenu();
			}
		}
	}

}
