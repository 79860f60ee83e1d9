/*
 * Shows a web page under a title bar with back and share buttons, and connects page links to
 * native sharing and profile screens. init reads url, title, from and o from the launching Intent,
 * then calls initView, which resets cookies, configures the WebView and loads url.
 * HelloWebViewClient intercepts each navigation: share: links are decoded and posted to mHandler,
 * which opens the share panel; callhomepage links open a profile screen after a login check; other
 * links load in place. onPageStarted keeps url, the title and the share button in step with the
 * loading page, and onPageFinished calls a page JavaScript function chosen by from, with o as its
 * argument.
 */
package com.hc.qingcaohe.act;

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
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.UMShareAgent;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NewWebAct extends BaseActivity  implements View.OnClickListener{

	/**
	 * Message what value for the mHandler branch that shares the current title and url.
	 */
	private static final int h_showshare=0;

	private static final String urls = "http://www.luweitown.com/wap";

	private WebView mWebView;
	private DialogUtils mDialogUtils;
	/**
	 * Address of the page now shown: set from the url extra, then overwritten in onPageStarted on
	 * each load, so the share button check and message 929 use the current page.
	 */
	private String url = "";
	private String title = "";
	private Button top_left,top_right;
	private TextView top_title;

	/**
	 * Picks which page function onPageFinished calls; any non-empty value also hides the share
	 * button on every page.
	 */
	private String from = "";
	/**
	 * Spliced unquoted into the page script by onPageFinished, so it must already be JavaScript
	 * value text such as a JSON object; for from "tqs" it is parsed as JSON and must hold an
	 * integer cityId.
	 */
	private String o = "";

	/**
	 * Created with the activity, so messages run on the main thread after the WebView callback
	 * that posted them has returned; dispatchMessage is overridden, so a Runnable posted to this
	 * Handler is not run.
	 */
	Handler mHandler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			// Passes title as the first two strings and the current url as the link.
			case h_showshare:
				UMShareAgent ushare = UMShareAgent.getInstance(NewWebAct.this);

				//默认参数分享新闻
				ushare.oneKeyShare(NewWebAct.this, false, title, title, url, "");
				ushare.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				break;
			// Sent by shouldOverrideUrlLoading for share: links; the assembled text goes in as the
			// first two strings, null as the third and the current url as the fourth.
			case 929:
				if (msg.obj != null && msg.obj instanceof String) {
					//只传内容进去分享
					UMShareAgent ushare2 = UMShareAgent.getInstance(NewWebAct.this);
					ushare2.oneKeyShare(NewWebAct.this, false, msg.obj.toString(), msg.obj.toString(), null ,url);
					ushare2.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
				break;
			}
		};
	};

	/**
	 * Shows the loading dialog before anything loads; only onPageFinished dismisses it. Uses title
	 * and url, so it must run after the extras are read.
	 */
	void initView(){
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText(getString(R.string.dialog_webview_ing));
		mDialogUtils.showDialog();
		
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (Button) findViewById(R.id.top_right);
		
		top_title.setText(title);
		
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_left.setOnClickListener(this);
		
		top_right.setBackgroundResource(R.drawable.icon_share);
		top_right.setVisibility(View.VISIBLE);
		top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(mWebView != null){
					// The page's shareSend function runs only on addresses with one of these
					// substrings; the share panel opens only if the page then navigates to a
					// share: link.
					if(url.contains("caculate.html") || url.contains("result.html") 
							|| url.contains("http://www.luweitown.com/wap")
							|| url.contains("templateAction.action")){
						mWebView.loadUrl("javascript:shareSend()");
					}
				}
			}
		});
		
		
		mWebView=(WebView) findViewById(R.id.webView1); 
		// Syncs, removes every stored cookie for all sites, sets one fixed cookie for the site and
		// syncs again to persist it.
		CookieSyncManager cookieSyncManager=CookieSyncManager.createInstance(this);

		cookieSyncManager.sync();
		CookieManager cookieManager = CookieManager.getInstance(); 
		
		cookieManager.removeAllCookie();

		cookieManager.setCookie("http://www.luweitown.com","Cookie=HCGreenBox/0.01");

		 CookieSyncManager.getInstance().sync(); 
		
		WebSettings setting = mWebView.getSettings();
		setting.setPluginState(WebSettings.PluginState.ON);
		// Pages may read files and content providers, but a page loaded from a file URL cannot
		// read other files or other origins.
		setting.setAllowFileAccess(true);
		setting.setAllowContentAccess(true);
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
		setting.setSupportZoom(true);  
		setting.setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new HelloWebViewClient()); 

		mWebView.setWebChromeClient(new WebChromeClient(){
			  @Override  
			  public boolean onJsAlert(WebView view, String url, String message,JsResult result) { 
			    return super.onJsAlert(view, url, message, result); 
			  }  
			});


	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_web;
	}

	/**
	 * Each extra is read only when its key exists, so missing extras keep the empty-string
	 * defaults.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if(b != null){
			if(b.containsKey("url")){
				url = b.getString("url");
			}
			if(b.containsKey("title")){
				title = b.getString("title");
			}
			if(b.containsKey("from")){
				from = b.getString("from");
			}
			if(b.containsKey("o")){
				o = b.getString("o");
			}
		}

		initView();
	}

    /**
     * Back first walks the WebView history and closes the screen only when none is left; returning
     * true stops the default back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
            if (mWebView.canGoBack()) { 
                mWebView.goBack(); // goBack() 表示返回WebView的上一页面 
            }else{ 
            	finish();
            } 
            return true; 
        } 
        return super.onKeyDown(keyCode, event); 
    } 
    
			/**
			 * Only the back button is routed here; the share button has its own listener.
			 */
			@Override
			public void onClick(View v) {
				if(v == top_left){
					if (mWebView.canGoBack()) { 
	                    mWebView.goBack(); // goBack() 表示返回WebView的上一页面 
	                }else{ 
	                	finish();
	                } 
				}
			}
    
			/**
			 * Returns true after starting LoginAct with request code 104 when no user is logged
			 * in; the caller then drops the link.
			 */
			private boolean needLogin() {
				if(!SettingHelper.isLogin(this)){
					startActivityForResult(new Intent(this,LoginAct.class), 104);
					return true;
				}
				return false;
			}

			private class HelloWebViewClient extends WebViewClient {

				/**
				 * Always returns true, so the WebView never follows a link by itself: ordinary
				 * links are loaded explicitly through view.loadUrl, and addresses of five
				 * characters or fewer are dropped.
				 */
				@Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
					
					if(url.length()>5){
						if(url.contains("share:")){
							try {

								// Escapes each % not followed by two hex digits as %25, then each
								// + as %2B, so URLDecoder neither throws on a stray % nor turns +
								// into a space: share:a||50%+off becomes share:a||50%25%2Boff and
								// decodes to a||50%+off.
								url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
								url = url.replaceAll("\\+", "%2B");
								
								// Splits on the literal ||, drops the first segment and joins the
								// rest, each followed by a space: a||Hello||World gives "Hello
								// World ".
								String[] str =  URLDecoder.decode(url.replace("share:", ""),"utf-8").split("\\|\\|");
								StringBuffer sb = new StringBuffer("");
								for(int i=0;i<str.length;i++){
									if(i!=0){
										sb.append(str[i] + " ");
									}
								}

								// Posting to mHandler opens the share panel only after this
								// callback has returned.
								Message msg = mHandler.obtainMessage();
								msg.what = 929;
								msg.obj = sb.toString();
								mHandler.sendMessage(msg);




							} catch (Exception e) {
								// A decoding error skips the share; the method still returns true.
								e.printStackTrace();
							}
						}else if(url.contains("callhomepage")){
							// Without a login the link is dropped once the login screen starts.
							if(!needLogin()){
								// Text after ?o= goes through StrUtil.URLDecode and must parse as
								// JSON with an integer userid; a link without ?o= opens nothing.
								String[] ss = url.split("\\?o=");
								if(ss.length>1){

									Intent i = new Intent();
									try {
										int id = new JSONObject(StrUtil.URLDecode(ss[1])).getInt("userid");
										i.putExtra("id", id);
										// PersonAct2 opens only for a positive id equal to the
										// logged-in user's id, otherwise PersonOtherAct2; a JSON
										// failure opens nothing.
										if(id>0 && id == SettingHelper.getUserId(NewWebAct.this)){ //id>0 && 是为了防止意外
											i.setClass(NewWebAct.this, PersonAct2.class);
										}else{
											i.setClass(NewWebAct.this, PersonOtherAct2.class);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										return true;
									}

									startActivity(i);
								}
							}


						}else{
							view.loadUrl(url);
						}
					}

					// Logs every address, including short and intercepted ones.
					LOG.D("webview shouldOverrideUrlLoading.url:" + url);

					
					return true; 
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					
				    // Updates the outer url, not this parameter, so later share actions see the
				    // loading page.
				    NewWebAct.this.url = url;
				    // Hides the share button when from is set or when the loading address is
				    // contained in the fixed site address string, for example equal to it;
				    // otherwise shows it.
				    if("http://www.luweitown.com/wap".contains(url) || !TextUtils.isEmpty(from)){
				    	top_right.setVisibility(View.GONE);
				    }else{
				    	top_right.setVisibility(View.VISIBLE);
				    }
				    
				    // Pages matching neither pattern keep the previous title.
				    if(url.contains("caculate.html") || url.contains("result.html")){
				    	title = "雾霾计算器";
				    	top_title.setText(title);
					}else if(url.contains("http://www.luweitown.com/wap")){
						title = "健康";
				    	top_title.setText(title);
					}
					
				    
				}
				
				/**
				 * Runs after every finished page, including links followed in place, so the
				 * from-specific call repeats each time. public, dynamic and recommend pass o to
				 * setFuc; tqs passes the parsed cityId to loadair and skips it on bad JSON; any
				 * other non-empty from calls nothing.
				 */
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					mDialogUtils.stopDialog();
					
					if(!TextUtils.isEmpty(from)){
						if(from.equals("public")){
							//调用页面js
							mWebView.loadUrl("javascript:setFuc('loadactivity',"+o+")");
						}else if(from.equals("dynamic")){
							mWebView.loadUrl("javascript:setFuc('loaddynamicdetail',"+o+")");
						}else if(from.equals("recommend")){
							mWebView.loadUrl("javascript:setFuc('loaddetail',"+o+")");
						}else if(from.equals("tqs")){
							//预报
							try {
								int cityId = new JSONObject(o).getInt("cityId");
								mWebView.loadUrl("javascript:loadair("+cityId+")");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else{
						//调用页面js
						mWebView.loadUrl("javascript:setFuc('loadinforlist')");
					}
				}
			}
			
			


}
