/*
 * Shows a portal page in a WebView and turns the page's share links into a native share panel.
 * initView sets up the title bar, WebView settings, cookies and clients. HelloWebViewClient
 * intercepts each navigation. "share:" links become a message to mHandler, which opens the share
 * panel with the extracted text. Other links load in place, and the share icon is hidden while a
 * page whose URL is contained in Urls is loading. The return image steps back through the WebView
 * history.
 */
package com.hc.qingcaohe.act;

import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.PopUtils;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.UMShareAgent;


public class ReCommentFrag extends BaseFragment {
	private WebView mWebView;
	/**
	 * Start page loaded once by initView.
	 */
	private String Url = "http://www.portal.example/wap";
	/**
	 * Matched by substring in onPageStarted to decide when the share icon is hidden.
	 */
	private String Urls = "http://www.portal.example/wap";
	private PopUtils popUtils;
	private ImageView img_return,img_right;
	private DialogUtils mDialogUtils;
	private TextView tv_title;
	private Button btn_right;

	void initView(View v) {
		mDialogUtils = new DialogUtils(getActivity(), getActivity().getLayoutInflater());
		mDialogUtils.setText(getString(R.string.dialog_webview_ing));
		tv_title = (TextView) v.findViewById(R.id.tv_top_title);
		tv_title.setText(getString(R.string.jiankangzhan));
		img_return = (ImageView) v.findViewById(R.id.img_top_return);
		img_right = (ImageView) v.findViewById(R.id.img_top_right);
		img_right.setVisibility(View.VISIBLE);
		btn_right = (Button) v.findViewById(R.id.btn_top_right);
		btn_right.setVisibility(View.GONE);
		img_right.setImageResource(R.drawable.btn_right_share);
		img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon only asks the page to run its shareSend function; any share that
				// follows comes back through shouldOverrideUrlLoading as a "share:" link.
				if (mWebView != null) {
					mWebView.loadUrl("javascript:shareSend()");
				}
			} 
		});
		mWebView = (WebView) v.findViewById(R.id.webView1);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(false);
		// All cookies are removed and a single fixed cookie is set for one host before the first
		// page loads, so no cookie from an earlier session reaches the page.
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
		cookieSyncManager.sync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.setCookie("http://www.cookies.example","Cookie=HCGreenBox/0.01");
		CookieSyncManager.getInstance().sync();
		mWebView.loadUrl(Url);
		mWebView.setWebViewClient(new HelloWebViewClient());

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// URLs of five characters or fewer are neither loaded nor forwarded, but true is still
			// returned, so the WebView drops them.
			if (url.length() > 5) {
				// "share:" links carry "||"-separated parts; all but the first become the share text
				if (url.contains("share:")) {
					// Example: if decoding "share:a||b||c" (with the prefix removed) yields
					// "a||b||c", the split gives [a, b, c] and sb becomes "b c " with a trailing
					// space.
					String strShareMsg = url.replace("share:", "");
					String decode = StrUtil.decodeShareText(strShareMsg);
					String[] split = decode.split("\\|\\|");
					StringBuffer sb = new StringBuffer("");
					for (int i = 0; i < split.length; i++) {
						if (i != 0) {
							sb.append(split[i] + " ");
						}
					}
					// The text is handed to mHandler rather than used here, so the share panel is
					// opened from the handler's dispatch.
					Message msg = mHandler.obtainMessage();
					msg.what = 929;
					msg.obj = sb.toString();
					mHandler.sendMessage(msg);
				} else {
					view.loadUrl(url);
				}
			}
			LOG.D("webview shouldOverrideUrlLoading.url:" + url);

			// Returning true means the WebView never loads the URL on its own; non-share links are
			// loaded only by the explicit view.loadUrl above.
			return true;
		}
		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			super.onPageStarted(webView, url, favicon);
			if (Urls.contains(url)) {
				img_right.setVisibility(View.GONE);
			} else {
				img_right.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			// Called on every finished page, including redirects, to take down the loading dialog.
			mDialogUtils.stopDialog();
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Only 929 messages carrying a String open the share panel; other objects are ignored.
			case 929: {
				if (msg.obj != null && msg.obj instanceof String) {
					// 分享
					UMShareAgent umShareAgent = UMShareAgent.getInstance(getActivity());
					// The shared text goes in as the only non-empty content argument; the other
					// text fields are left empty.
					umShareAgent.oneKeyShare(getActivity(), false, "", "", ((String) msg.obj), "");
					umShareAgent.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					LOG.D(msg.obj.toString().trim());
				}
			}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected int getLayoutId() {
		return R.layout.act_web;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		// initView reads the inherited view field, so it must run after super.init.
		initView(view);
	}

	@OnClick({ R.id.img_top_return })
	public void onClick(View view) {
		// Steps back only while the WebView has history; on the first page the click does nothing.
		if (img_return == view) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
		}
	}
	
}
