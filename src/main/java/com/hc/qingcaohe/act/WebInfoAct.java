/*
 * Shows a history page for one monitored element, loaded from the app's assets into a WebView.
 * init reads the devcode and elementcode extras from the launching intent, configures the WebView
 * and loads the page. When the page finishes, HelloWebViewClient sends the base URL, a data
 * request for those codes and a start call into it. isAllowedUrl is the navigation filter shared
 * with WebFrag: URLs that are not file: URLs pass, and file: URLs must stay under the asset
 * folder.
 */
package com.hc.qingcaohe.act;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.LOG;

import org.json.JSONObject;

public class WebInfoAct extends BaseActivity implements View.OnClickListener {
	private final String Url = "file:///android_asset/tj/line.html";
	private Button top_left;
	private TextView top_title;
	private WebView mWebView;
	/**
	 * Empty strings remain only when the intent carries no extras; a key missing from extras that
	 * are present sets the field to null.
	 */
	private String ele = "";
	private String elememtname = "";
	private String elememtcname = "";
	private String elementcode = "";

	@Override
	protected int getLayoutId() {
		return R.layout.act_webinfo;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ele = bundle.getString("devcode");
			elememtname = bundle.getString("elememtname");
			elememtcname = bundle.getString("elememtcname");
			elementcode = bundle.getString("elementcode");
		}

		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("监测因子历史数据");
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_left.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webView1);
		WebSettings mSettings = mWebView.getSettings();
		mSettings.setJavaScriptEnabled(true);
		mSettings.setSaveFormData(false);
		mSettings.setSavePassword(false);
		// Zoom is set twice, and the later setSupportZoom(true) is the value in effect.
		mSettings.setSupportZoom(false);
		mSettings.setPluginState(WebSettings.PluginState.ON);
		mSettings.setAllowFileAccess(true);
		mSettings.setAllowContentAccess(true);
		mSettings.setAllowFileAccessFromFileURLs(true);
		mSettings.setAllowUniversalAccessFromFileURLs(true);
		mSettings.setSupportZoom(true);
		mSettings.setJavaScriptEnabled(true);

		mWebView.loadUrl(Url);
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
	public void onClick(View v) {
		if (v == top_left) {
			finish();
		}
	}

	/** A file: address is followed only inside the app's assets; any other address is. */
	static boolean isAllowedUrl(String url) {
		Uri uri = Uri.parse(url);
		if (!"file".equalsIgnoreCase(uri.getScheme())) {
			return true;
		}
		String path = uri.getPath();
		return path != null && path.startsWith("/android_asset/")
				&& !path.contains("..");
	}

	// Web视图
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A rejected URL is consumed with true and not loaded. An accepted one loads in this
			// same WebView rather than being passed to another app.
			if (!isAllowedUrl(url)) {
				return true;
			}
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// str1 is only logged. The page receives setBaseUrl, then getBaseData with the two
			// codes quoted by JSONObject.quote and a fixed 1, then start(), issued in that order.
			// With ele X and elementcode Y the call is getBaseData("X","Y",1), and a null code
			// becomes the text "null" through String.valueOf.
			String str1 = "javascript:getUrl('" + CONSTANT.Url + "')";
			String str2 = "javascript:getBaseData("
					+ JSONObject.quote(String.valueOf(ele)) + ","
					+ JSONObject.quote(String.valueOf(elementcode)) + ",1)";
			LOG.D(str1 + "\n" + str2);
			mWebView.loadUrl("javascript:setBaseUrl('" + CONSTANT.Url + "')");
			mWebView.loadUrl(str2);
			mWebView.loadUrl("javascript:start()");
		}
	}

}
