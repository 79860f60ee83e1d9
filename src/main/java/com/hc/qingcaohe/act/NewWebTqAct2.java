/*
 * Shows a web page in a WebView under a title bar, loading the URL from the launching intent's
 * extras and then driving the page through JavaScript calls once each page finishes. The inner
 * WebViewClient handles every navigation itself. "share:" links open a share panel through
 * mHandler, "callhomepage" links open a profile screen, and the first "detail" link with a numeric
 * id goes to ALShopUtil instead of the WebView. The right title-bar button enables the root view's
 * drawing cache and starts a thread that posts to mHandler, which shows the share panel and clears
 * the capture state. The back key and back button step back through web history, or open
 * MainGroupAct and finish.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.utils.ALShopUtil;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.UMShareAgent;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewWebTqAct2 extends BaseActivity {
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
    
    private DialogUtils mDialogUtils;
    /**
     * url is what gets loaded when the intent has no "url" extra, while urls is only tested in
     * onPageStarted, where the share button stays hidden if urls contains the loaded address.
     */
    private String url = "http://www.webapp.example/wap";
    private String urls = "http://www.webapp.example/wap";
    private String title = "";
    private String from = "";
    /**
     * Raw text of the "o" extra, passed to page functions in onPageFinished, or parsed for cityId
     * when from is "tqs".
     */
    private String extraJson = "";
    private String ele = "";
    private String elememtname = "";
    private String elememtcname = "";
    private String elementcode = "";
    View view;
    int cityId;
    private static final int h_showshare = 929;
    /**
     * Blocks repeat taps on the share button until mHandler has shown the panel and reset it.
     */
    private boolean isShotting = false;
    private Bitmap shotBitmap;
    /**
     * While true, ordinary links are handled by the else branch; once a detail link opens a shop
     * item it becomes false, and it stays false until onActivityResult sets it back.
     */
    private boolean isfist = true;
    private boolean isNOIDUrl = true;
    Handler mHandler = new Handler() {
        // dispatchMessage ignores msg.what, so every message opens the share panel; msg.obj is the
        // share text only when it is a String, so the empty message from shareRunnable gets the
        // fixed default text.
        @Override
        public void dispatchMessage(Message msg) {
        	UMShareAgent umShareAgent = UMShareAgent.getInstance(NewWebTqAct2.this);
        	umShareAgent.oneKeyShare(NewWebTqAct2.this, false, "空气塔-家用智能空气监测设备\n实时检测室内CO2、甲醛、PM颗粒物、温度、湿度，守护家人健康迫不及待", msg.obj instanceof String ? (String) msg.obj : "空气塔-家用智能空气监测设备（来自示例应用）http://shop.example", "", "");
        	umShareAgent.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        	isShotting = false;
        	// Turns off the drawing cache that the top_right click turned on, so the next capture
        	// builds it again.
        	view.setDrawingCacheEnabled(false);
        }
    };
    
    /**
     * Runs on a new thread and only posts to mHandler, which was created with the activity and so
     * shows the panel on the main thread.
     */
    Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
        	mHandler.sendEmptyMessage(h_showshare);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_web;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Each extra replaces its default only when its key is present; with no extras at all
        // every default is kept.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("url")) {
                url = bundle.getString("url");
            }

            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            
            if (bundle.containsKey("from")) {
            	from = bundle.getString("from");
            }
            
            if (bundle.containsKey("o")) {
            	extraJson = bundle.getString("o");
            }
        }
        
        initView();
    }
    
    void initView() {
        mDialogUtils = new DialogUtils(this, getLayoutInflater());
        mDialogUtils.setText(getString(R.string.dialog_webview_ing));
        
        top_title.setText(title);
        top_title.setVisibility(View.GONE);
        top_left.setBackgroundResource(R.drawable.icon_back);
        
        top_right.setVisibility(View.GONE);
        
        // The root view is captured, so the drawing cache covers the whole window and not just the
        // button.
        view = top_right.getRootView();
        top_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isShotting) {
					isShotting = true;
					view.setDrawingCacheEnabled(true);
					view.buildDrawingCache();
					shotBitmap = view.getDrawingCache();
					new Thread(shareRunnable).start();
				}
			}
		});
        
        top_bg.setBackgroundResource(R.drawable.home_qing_top);
        
        mWebView = (WebView) findViewById(R.id.webView1);

        // createInstance must come before getInstance; the cookie is set after removeAllCookie so
        // the removal does not clear it, and sync is called again afterwards.
        CookieSyncManager.createInstance(this);

        CookieSyncManager.getInstance().sync();

        CookieManager.getInstance().removeAllCookie();

        CookieManager.getInstance().setCookie( "http://www.webapp.example", "Cookie=HCGreenBox/0.01");

        CookieSyncManager.getInstance().sync();


        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);//支持插件
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new HelloWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                super.onJsAlert(view, url, message, result);
                result.confirm();
                return true;
            }
        });
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// URLs of five characters or fewer fall through untouched, and the method returns true
        	// for every URL, so a page loads only where a branch calls view.loadUrl.
        	if (url.length() > 5) {
        		if (url.contains("share:")) {
        			String decoded = StrUtil.decodeShareText(url.replace("share:", ""));
        			// Example: decoded "a||b||c" splits into a, b and c; the first piece is
        			// skipped, so the share text becomes "b c ".
        			String[] str = decoded.split("\\|\\|");
					StringBuffer sb = new StringBuffer("");
        			for (int i = 0; i < str.length; i++) {
        				if (i != 0) {
        					sb.append(str[i] +" ");
        				}
    				}
                    Message msg = mHandler.obtainMessage();
                    msg.what = h_showshare;
                    msg.obj = sb.toString();
                    mHandler.sendMessage(msg);
        		} else if (url.contains("callhomepage")) {
        			// Example: "...callhomepage?o=%7B%22userid%22%3A5%7D" decodes to {"userid":5},
        			// giving id 5; if the JSON fails to parse, the screen still opens without an
        			// id.
        			String[] str = url.split("\\?o=");
        			if (str.length > 1) {
        				Intent intent = new Intent(NewWebTqAct2.this, PersonOtherAct2.class);
        				try {
        					int userId = new JSONObject(StrUtil.URLDecode(str[1])).getInt("userid");
        					intent.putExtra("id", userId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
        				startActivity(intent);
        			}
        		} else{
        			if (isfist) {
        				if (url.contains("?") && url.contains("detail")) {
        					// Takes the text after the first "?" and splits it into pairs; for
        					// "detail?id=123&x=1" the pair id=123 opens shop item 123, a
        					// non-numeric id loads the URL instead, and a query with no id pair
        					// loads nothing.
        					String[] str = url.split("\\?", -1)[1].split("&");
        					for (int j = 0; j < str.length; j++) {
        						String[] s = str[j].split("=");
        						if (s.length > 1) {
           							if (s[0].equals("id")) {
    									try {
    										long itemId = Long.parseLong(s[1]);
    										isNOIDUrl  = false;
    										ALShopUtil.showItemDetailByItemId(itemId,NewWebTqAct2.this);
    										isfist = false;
    									} catch (NumberFormatException e) {
    										view.loadUrl(url);
    									}
    									// Only the first "id" pair is used.
    									break;
    								}
        						}
        						
    						}
        				} else {
        					view.loadUrl(url);
        				}
					}
        		}
        	}

            LOG.D("webview shouldOverrideUrlLoading." + "url:" + url);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	// A non-empty from keeps the share button hidden on every page.
        	if (urls.contains(url) || !TextUtils.isEmpty(from)) {
        		top_right.setVisibility(View.GONE);
			} else {
				top_right.setVisibility(View.VISIBLE);
			}
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            mDialogUtils.stopDialog();
            // setBaseUrl runs on every finished page, before the from-specific call.
            NewWebTqAct2.this.mWebView.loadUrl("javascript:setBaseUrl('" + CONSTANT.Url + "')");
            // from picks the page function: "public", "dynamic" and "recommend" pass extraJson as
            // a literal to setFuc, "tqs" calls loadair with cityId (for {"cityId":101} that is
            // loadair(101), and bad JSON skips the call), and an empty from calls loadinforlist.
            if (!TextUtils.isEmpty(from)) {
            	if (from.equals("public")) {
					mWebView.loadUrl("javascript:setFuc('loadactivity'," + jsonLiteral(extraJson) + ")");
				} else if (from.equals("dynamic")) {
					mWebView.loadUrl("javascript:setFuc('loaddynamicdetail'," + jsonLiteral(extraJson) + ")");
				} else if (from.equals("recommend")) {
					mWebView.loadUrl("javascript:setFuc('loaddetail'," + jsonLiteral(extraJson) + ")");
				} else if (from.equals("tqs")) {
					try {
						int cityId = new JSONObject(extraJson).getInt("cityId");
						mWebView.loadUrl("javascript:loadair(" + cityId + ")");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				mWebView.loadUrl("javascript:setFuc('loadinforlist')");
			}
        }
    }

    /**
     * Turns extra text into a JavaScript literal: objects and arrays are serialized again, for
     * example {"id":3} stays {"id":3}, a JSON string such as "hi" is re-quoted, numbers and
     * booleans go through String.valueOf, text that fails to parse becomes null, and empty or null
     * input is returned as it is.
     */
    private String jsonLiteral(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value.toString();
            }
            if (value instanceof String) {
                return JSONObject.quote((String) value);
            }
            return String.valueOf(value);
        } catch (JSONException e) {
            e.printStackTrace();
            return "null";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, returning true, so the framework's default finish never runs;
        // other keys go to the superclass.
        boolean returned = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                Intent intent = new Intent(NewWebTqAct2.this, MainGroupAct.class);
                startActivity(intent);
                finish();
            }
        } else {
            returned = super.onKeyDown(keyCode, event);
        }
        return returned;
    }

    @OnClick({R.id.top_left, R.id.top_title, R.id.top_right})
    public void onClick(View view) {
        // Mirrors the back-key handling; the top_title branch does nothing.
        if (view == top_left) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                Intent intent = new Intent(NewWebTqAct2.this, MainGroupAct.class);
                startActivity(intent);
                finish();
            }
        } else if (view == top_title) {
        }
    }
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Passes the result to the Alibaba SDK callback and sets isfist back to true, so the next
        // detail link can open a shop item again.
        CallbackContext.onActivityResult(requestCode, resultCode, data);  
        isfist = true;
    }  
}
