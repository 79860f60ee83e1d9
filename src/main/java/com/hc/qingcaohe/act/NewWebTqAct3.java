/*
 * Shows a portal page in a WebView under a title bar and links the page to native screens. Launch
 * extras set the start URL, the title, a from mode and an o payload. When each page finishes, the
 * page is told its base URL and, depending on from, which JavaScript function to run with o.
 * Navigations are intercepted: share: links and the title-bar share button both end in a message
 * to mHandler, which opens the share panel on the main thread, and callhomepage links open another
 * user's screen.
 */
package com.hc.qingcaohe.act;

import android.app.Activity;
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

public class NewWebTqAct3 extends BaseActivity {

	@InjectView(R.id.top_left)
	Button top_left;

	@InjectView(R.id.top_title)
	TextView top_title;

	@InjectView(R.id.top_bg)
	RelativeLayout top_bg;

	@InjectView(R.id.top_right)
	Button top_right;
	
	@InjectView(R.id.webView1)
	WebView mWebView;

	/**
	 * Holds the city id from the latest RESULT_OK result with request code 103; it is stored
	 * before the positive check.
	 */
	int cityId;
	private String url = "http://www.portal-site.example/wap";
	/**
	 * Fixed portal address that onPageStarted compares each started URL against; unlike url, no
	 * extra replaces it.
	 */
	private String urls = "http://www.portal-site.example/wap";
	private String title = "";
	/**
	 * from picks the JavaScript call made in onPageFinished; o is pasted into that call as a raw
	 * argument, or parsed as JSON when from is tqs.
	 */
	private String from = "";
	private String o = "";
	
	private String ele = "";
	private String elememtname = "";
	private String elememtcname = "";
	private String elementcode = "";
	
	private boolean isfist = true;
	
	View view;
	private Bitmap shotBitmap;
	/**
	 * Set when a capture starts and cleared by mHandler once the share panel is shown, so share
	 * taps in between are ignored.
	 */
	private boolean isShotting = false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_web;
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// An extra overrides its default only when present, so a missing url keeps the portal
		// address and a missing from keeps the empty string that selects the default list mode.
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
				o = b.getString("o");
			}
			
		}
		// Must run after the extras are read, because initView uses title and loads url.
		initView();
	}
	
	private DialogUtils mDialogUtils;
	
	void initView(){
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText(getString(R.string.dialog_webview_ing));
		top_title.setText(title);
		top_title.setVisibility(View.GONE);
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_right.setVisibility(View.GONE);
		
		// The root view covers the whole window, so the drawing cache taken on a share tap
		// captures the full screen, not just the button.
		view = top_right.getRootView();
		
		// This replaces the debounced listener the injector put on top_right, so tapping that
		// button runs this capture-and-share path.
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// capture the screen once, then show the share panel
				if (!isShotting)
				{
					isShotting = true;
					view.setDrawingCacheEnabled(true);
					view.buildDrawingCache();
					shotBitmap = view.getDrawingCache();
					// The background thread only posts an empty message; the share panel itself
					// opens on the thread that owns mHandler.
					new Thread(r).start();
				}
			}

		});
		
		top_bg.setBackgroundResource(R.drawable.home_qing_top);
	
		mWebView = (WebView) findViewById(R.id.webView1);
		
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		// All stored cookies are removed before the one client cookie is set for the portal host.
		CookieManager.getInstance().removeAllCookie();
		
        CookieManager.getInstance().setCookie("http://www.portal-site.example", "Cookie=HCGreenBox/0.01");
        CookieSyncManager.getInstance().sync();
		
		WebSettings ws = mWebView.getSettings();
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setAllowFileAccess(true);
		ws.setAllowContentAccess(true);
		ws.setAllowFileAccessFromFileURLs(false);
		ws.setAllowUniversalAccessFromFileURLs(false);
		ws.setSupportZoom(true);
		ws.setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new HelloWebViewClient());
		// Every alert is confirmed at once and true is returned, so the WebView shows no alert
		// dialog and page script goes on immediately.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				super.onJsAlert(view, url, message, result);
				result.confirm();
				return true;
			}
		});
	}
	
	/**
	 * Overriding dispatchMessage means every message opens the share panel, whatever its what
	 * code. A String obj from a share: link becomes the share text; the button's empty message has
	 * no obj, so the fixed fallback text is used. Afterwards the share guard is reset and the
	 * drawing cache is released.
	 */
	Handler mHandler = new Handler()
	{
		public void dispatchMessage(android.os.Message msg) {
			UMShareAgent umShareAgent = UMShareAgent.getInstance(NewWebTqAct3.this);
			umShareAgent.oneKeyShare(
					NewWebTqAct3.this,
					false,
					"空气塔-家用智能空气监测设备\n实时检测室内CO2、甲醛、PM颗粒物、温度、湿度，守护家人健康迫不及待",
					msg.obj instanceof String ? (String) msg.obj : "空气塔-家用智能空气监测设备（来自示例应用）http://store-front.example",
					"", "");
			umShareAgent.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			isShotting = false;
			view.setDrawingCacheEnabled(false);
		}
	};
	
	/**
	 * Code posted by both share paths; the handler never tests it.
	 */
	private static final int h_showshare = 929;
	
	Runnable r = new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(h_showshare);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back never walks the WebView history; it opens MainGroupAct and closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent(this, MainGroupAct.class);
    		startActivity(it);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	
	@OnClick({ R.id.top_left,R.id.top_title, R.id.top_right })
	public void onClick(View v) {
		if (v == top_left) {
			Intent it = new Intent(this, MainGroupAct.class);
    		startActivity(it);
			finish();
		}
		else if (v == top_title) {
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 103) {
			cityId = data.getExtras().getInt("cityId");
			// A positive id, for example 12, updates the title and runs javascript:loadair(12) in
			// the current page; zero or negative ids change nothing.
			if(cityId>0){
				String cityName = data.getExtras().getString("cityName");
				top_title.setText(cityName);
				
				mWebView.loadUrl("javascript:loadair("+cityId+")");
				
			}
		}
	}
	
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The method always returns true, so the WebView never navigates on its own. URLs of
			// five characters or fewer are only logged. Any other URL without share: or
			// callhomepage is loaded into the same view by hand.
			if(url.length()>5){
				if(url.contains("share:")){
					// segments are separated by "||"; the first one is skipped
					String jsonRes = url.replace("share:", "");
					// If the decoded text is a||b||c, the split yields three segments and the
					// message text becomes "b c " with a trailing space; text with no || yields an
					// empty string.
					String sharestr = StrUtil.decodeShareText(jsonRes);
					String[] str = sharestr.split("\\|\\|");
					StringBuffer sb = new StringBuffer("");
					for(int i=0;i<str.length;i++){
						if(i!=0){
							sb.append(str[i]+" ");
						}
					}
					Message msg = mHandler.obtainMessage();
					msg.what = h_showshare;
					msg.obj = sb.toString();
					mHandler.sendMessage(msg);
				}
				else if(url.contains("callhomepage")){
					// The part after the first ?o= is URL-decoded and parsed as JSON, and its
					// userid becomes the id extra. If parsing fails, the screen still starts
					// without that extra. A URL with no ?o= opens nothing.
					String backs[] = url.split("\\?o=");
					if(backs.length > 1){
						Intent i = new Intent(NewWebTqAct3.this, PersonOtherAct2.class);
						try {
							JSONObject obj = new JSONObject(StrUtil.URLDecode(backs[1]));
							i.putExtra("id", obj.getInt("userid"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(i);
					}
				}
				else{
					view.loadUrl(url);
				}
			}
			LOG.D("webview shouldOverrideUrlLoading.url:"+url);
			return true;
		}

		@Override
		public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
			super.onPageStarted(arg0, arg1, arg2);
			// The share button appears only in the default mode (from empty) and only for pages
			// whose URL is not contained in urls; otherwise it is hidden.
			if(!urls.contains(arg1) && TextUtils.isEmpty(from)){
				top_right.setVisibility(View.VISIBLE);
			}else{
				top_right.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageFinished(WebView arg0, String arg1) {
			super.onPageFinished(arg0, arg1);
			mDialogUtils.stopDialog();
			// The base URL is set before any mode call, so that call already sees it.
			mWebView.loadUrl("javascript:setBaseUrl('"+ CONSTANT.Url +"')");
			// from public with o 5 gives javascript:setFuc('loadactivity',5). For tqs, o must be
			// JSON with an integer cityId; on a parse error only the base-URL call has been made.
			// An unknown non-empty from gets no further call.
			if(!TextUtils.isEmpty(from)){
				if(from.equals("public")){
					mWebView.loadUrl("javascript:setFuc('loadactivity',"+o+")");
				}else if(from.equals("dynamic")){
					mWebView.loadUrl("javascript:setFuc('loaddynamicdetail',"+o+")");
				}else if(from.equals("recommend")){
					mWebView.loadUrl("javascript:setFuc('loaddetail',"+o+")");
				}else if(from.equals("tqs")){
					try {
						JSONObject j = new JSONObject(o);
						int city = j.getInt("cityId");
						mWebView.loadUrl("javascript:loadair("+city+")");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				mWebView.loadUrl("javascript:setFuc('loadinforlist')");
			}
		}
	}

}
