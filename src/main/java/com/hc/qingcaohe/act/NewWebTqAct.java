/*
 * Hosts a web page under a title bar, starting from a fixed site address unless the Intent
 * supplies url. init reads the extras and calls initView, which sets backgrounds, resets cookies,
 * configures the WebView and loads url; the @InjectView fields are assigned only by
 * NewWebTqAct$$ViewInjector, which must therefore run before initView. HelloWebViewClient
 * intercepts navigation: share: links become message 929 for mHandler to open the share panel,
 * callhomepage links open PersonOtherAct2, and others load in place. Tapping the title opens
 * CityListAct, and a city picked there is pushed into the current page through loadair in
 * onActivityResult.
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
import android.widget.LinearLayout;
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

public class NewWebTqAct extends BaseActivity {

    @InjectView(R.id.top_left)
    Button top_left;
    /**
     * Bound by the injector to all three title-bar views; initView later gives top_right its own
     * listener, which makes the same shareSend call.
     */
    @OnClick({R.id.top_left, R.id.top_title, R.id.top_right})
    public void onClick(View v){
        if (v == top_left) {
            if (mWebView.canGoBack()) {
                mWebView.goBack(); // goBack() 表示返回WebView的上一页面
            } else {
                finish();
            }
        }else if(v == top_title){
            Intent intent = new Intent(NewWebTqAct.this, CityListAct.class);
            // Request code 103 is matched in onActivityResult.
            startActivityForResult(intent, 103);
        }else if(v == top_right){
            if (mWebView != null) {
                    mWebView.loadUrl("javascript:shareSend()");
            }
        }
    }
    @InjectView(R.id.top_title)  TextView top_title;
    @InjectView(R.id.top_bg)   RelativeLayout top_bg;
    @InjectView(R.id.top_right)   Button top_right;

    @InjectView(R.id.webView1)
    WebView mWebView;

    private DialogUtils mDialogUtils;
    /**
     * Defaults to the fixed site address, replaced by the url extra before loading; it is not
     * updated when the page navigates.
     */
    private String url = "http://www.luweitown.com/wap";
    /**
     * Compared against each loading address in onPageStarted.
     */
    private String urls = "http://www.luweitown.com/wap";
    private String title = "健康站";

    private String from = "";
    private String o = "";
    /**
     * Passed to StrUtil.getWbg to choose the page background; stays empty without the extra.
     */
    private String weather = "";

    /**
     * Runs on the main thread after the WebView callback that posted the message returns; only
     * what 929 is handled.
     */
    Handler mHandler = new Handler() {

        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 929:
                    if (msg.obj != null && msg.obj instanceof String) {
                        //只传内容进去分享
                        UMShareAgent ushare2 = UMShareAgent.getInstance(NewWebTqAct.this);
                        // The share text goes in as the third argument, with empty strings
                        // elsewhere, and is also logged trimmed.
                        ushare2.oneKeyShare(NewWebTqAct.this, false, "" , "" , msg.obj + "" , "");
                        ushare2.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                        LOG.D(msg.obj.toString().trim());
                    }
                    break;
            }
        }

        ;
    };

    void initView() {
        // Only onPageFinished dismisses this dialog.
        mDialogUtils = new DialogUtils(this, getLayoutInflater());
        mDialogUtils.setText(getString(R.string.dialog_webview_ing));

        top_title.setText(title);

        top_left.setBackgroundResource(R.drawable.icon_back);

        top_right.setBackgroundResource(R.drawable.icon_share);
        top_right.setVisibility(View.VISIBLE);
        // Replaces the listener the injector set on top_right; both run shareSend on the page.
        top_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:shareSend()");
                }
            }
        });

        top_bg.setBackgroundResource(R.drawable.home_qing_top);

        // web_bg is looked up here rather than injected.
        web_bg = (LinearLayout) findViewById(R.id.web_bg);

        mWebView = (WebView) findViewById(R.id.webView1);
        // Color 0 is fully transparent, so whatever is drawn behind the WebView shows through the
        // page.
        mWebView.setBackgroundColor(0);


        web_bg.setBackgroundResource(StrUtil.getWbg(weather));

        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);

        cookieSyncManager.sync();
        CookieManager cookieManager = CookieManager.getInstance();

        // Removes cookies for all sites, sets one fixed cookie for the site, then syncs to persist
        // it.
        cookieManager.removeAllCookie();

        cookieManager.setCookie("http://www.luweitown.com", "Cookie=HCGreenBox/0.01");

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

        // Confirms every alert at once and returns true, so no dialog appears and the page script
        // continues as if OK were pressed.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_web;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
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
            if (b.containsKey("weather")) {
                weather = b.getString("weather");
            }
        }

        initView();
    }

    /**
     * Back walks the WebView history first and closes the screen only when none is left; returning
     * true stops the default back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack(); // goBack() 表示返回WebView的上一页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Last city id returned by CityListAct; 0 until one is picked.
     */
    int cityId;
    /**
     * Handles only RESULT_OK for request 103. A missing cityId reads as 0 and, like any id not
     * above 0, changes nothing; for id 7 the title becomes the returned cityName and the page runs
     * loadair(7) without reloading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 103:
                    cityId = data.getExtras().getInt("cityId");
                    if (cityId > 0) {
                        String cityName = data.getExtras().getString("cityName");
                        top_title.setText(cityName);

                        mWebView.loadUrl("javascript:loadair(" + cityId + ")");

                    }
                    break;
            }
        }
    }

    private class HelloWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never follows a link by itself; addresses of five
         * characters or fewer are dropped and other unmatched ones loaded through view.loadUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.length() > 5) {
                if (url.contains("share:")) {
                    // After StrUtil.decodeShareText the text is split on the literal ||, the first
                    // segment is dropped and the rest joined with a trailing space each:
                    // x||Hello||World gives "Hello World ".
                    String[] str = StrUtil.decodeShareText(url.replace("share:", "")).split("\\|\\|");
                    StringBuffer sb = new StringBuffer("");
                    for (int i = 0; i < str.length; i++) {
                        if (i != 0) {
                            sb.append(str[i] + " ");
                        }
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = 929;
                    msg.obj = sb.toString();
                    mHandler.sendMessage(msg);
                } else if (url.contains("callhomepage")) {
                    // No login check here, and PersonOtherAct2 opens for any user id. Text after
                    // ?o= goes through StrUtil.URLDecode and must parse as JSON with an integer
                    // userid; on a JSON failure the screen still opens without the id extra, and a
                    // link without ?o= opens nothing.
                    String[] ss = url.split("\\?o=");
                    if (ss.length > 1) {

                        Intent i = new Intent(NewWebTqAct.this, PersonOtherAct2.class);
                        try {
                            JSONObject json = new JSONObject(StrUtil.URLDecode(ss[1]));
                            i.putExtra("id", json.getInt("userid"));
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

            // Hides the share button when from is set or when the loading address is contained in
            // urls, for example equal to it.
            if (urls.contains(url) || !TextUtils.isEmpty(from)) {
                top_right.setVisibility(View.GONE);
            } else {
                top_right.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Runs after every finished page: stops the dialog, passes CONSTANT.Url to setBaseUrl,
         * then makes the from-specific call, in that order each time. public, dynamic and
         * recommend pass o unquoted to setFuc; tqs parses o as JSON and calls loadair with its
         * cityId, skipping it on bad JSON; other non-empty values call nothing.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mDialogUtils.stopDialog();
            mWebView.loadUrl("javascript:setBaseUrl('" + CONSTANT.Url + "')");

            if (!TextUtils.isEmpty(from)) {
                if (from.equals("public")) {
                    //调用页面js
                    mWebView.loadUrl("javascript:setFuc('loadactivity'," + o + ")");
                } else if (from.equals("dynamic")) {
                    mWebView.loadUrl("javascript:setFuc('loaddynamicdetail'," + o + ")");
                } else if (from.equals("recommend")) {
                    mWebView.loadUrl("javascript:setFuc('loaddetail'," + o + ")");
                } else if (from.equals("tqs")) {
                    //预报
                    try {
                        int cityId = new JSONObject(o).getInt("cityId");
                        mWebView.loadUrl("javascript:loadair(" + cityId + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //调用页面js
                mWebView.loadUrl("javascript:setFuc('loadinforlist')");
            }
        }
    }
    /**
     * Background container looked up in initView, not injected.
     */
    LinearLayout web_bg;


}
