/*
 * Shows an AQI ranking list for one city together with a chart page rendered in a WebView from a
 * bundled asset. The city comes from the "devinfo" extra at start, or from an activity result for
 * request 103, and its name is also written to HomeFrag.cityName. initData shows a loading dialog
 * and asks the HcData singleton for data. Results reach update() because the activity registers
 * itself as an observer, and each result is appended to mInfos behind the list adapter. The
 * WebView receives its base URL and city id through JavaScript calls once its page finishes
 * loading, and the top-right button hands the current list to AqiMapAct.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.AqiRankAdapter;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.ActAQICDInfo;
import com.hc.qingcaohe.data.ActAqiCD;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Observable;

public class AqiRankAct extends BaseActivity {

    @InjectView(R.id.vCRank)
    TextView vCRank;//当前排名

    @InjectView(R.id.vCRankTotal)
    TextView vCRankTotal;//总排名
    @InjectView(R.id.vDesc)
    TextView vDesc;//描述
    @InjectView(R.id.vTop)
    LinearLayout vTop;
    @InjectView(R.id.vPTime)
    TextView vPTime;
    @InjectView(R.id.top_title)
    TextView top_title;
    @InjectView(R.id.top_left)
    Button top_left;
    @InjectView(R.id.top_right)
    Button top_right;
    @InjectView(R.id.lvList)
    ListView mListView;
    AqiRankAdapter mAdapter;
    ArrayList<ActAqiCD> mInfos;
    /**
     * Stays 0 until a city is supplied; initData only runs for a positive id.
     */
    int cityId;
    private DevInfo devInfo;
    private DialogUtils mDialogUtils;
    MyDAO dao;
    @InjectView(R.id.aqi_qst_web)
    WebView webview;
    HCApplication appliation;
    /**
     * Chart page loaded from the app's assets; this class calls its script functions setBaseUrl
     * and getAirLine.
     */
    private String url= "file:///android_asset/air/line_air.html";
    protected int getLayoutId() {
        return R.layout.act_aqirank;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        appliation=(HCApplication) getApplication();
        dao = new MyDAO(this);
        initView();

        // Without extras, cityId stays 0, so no data is requested and the list stays empty.
        Bundle b = getIntent().getExtras();
        if(b!=null){
            devInfo = (DevInfo) b.get("devinfo");//获取城市信息
            cityId = devInfo.cityId;
            top_title.setText(devInfo.cityName);
            HomeFrag.cityName = devInfo.cityName;
        }
        if(cityId>0) {
            initData();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The observer is registered on resume and kept until destroy, so a result that arrives
        // while paused is still delivered.
        HcData.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HcData.getInstance().deleteObserver(this);
    }
    /**
     * 初始化UI
     */
    void initView() {
        top_left.setBackgroundResource(R.drawable.icon_back);
        top_left.setBackgroundResource(R.drawable.icon_back);
        top_right.setText("地图");
        top_right.setTextColor(Color.parseColor("#FF5500"));
        top_right.setTextSize(17);
        mListView = (ListView) findViewById(R.id.lvList);
        mInfos = new ArrayList<ActAqiCD>();
        mAdapter = new AqiRankAdapter(this,mInfos);
        mListView.setAdapter(mAdapter);
        WebSettings mSettings=	webview.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setSaveFormData(false);
        mSettings.setSavePassword(false);
        mSettings.setSupportZoom(false);
        mSettings.setPluginState(WebSettings.PluginState.ON);
        // File and content access, including from file URLs, are enabled so the page loaded from a
        // file: URL can reach other files and origins.
        mSettings.setAllowFileAccess(true);
        mSettings.setAllowContentAccess(true);
        mSettings.setAllowFileAccessFromFileURLs(true);
        mSettings.setAllowUniversalAccessFromFileURLs(true);
        mSettings.setSupportZoom(true);

        mSettings.setJavaScriptEnabled(true);
        // Colour 0 is fully transparent, so the layout behind the chart shows through.
        webview.setBackgroundColor(0);// 设置背景色
        webview.loadUrl(url);// 载入网页

        webview.setWebViewClient(new HelloWebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

        });
    }

    /**
     * 初始化请求数据
     */
    void initData() {
        mDialogUtils = new DialogUtils(this, getLayoutInflater());
        mDialogUtils.setText("加载中...");
        mDialogUtils.showDialog();
        // The stored location is used only when it is non-empty and the device info has
        // LocateState 1; otherwise the request carries no coordinates.
        if(!"".equals(SettingHelper.getLoc(this))&&SettingHelper.getLoc(this)!=null&&devInfo.LocateState==1){
            String[] test = SettingHelper.getLoc(this).split(",");
            // The stored string is split on a comma and its two parts are passed in swapped order,
            // so "a,b" becomes getAQI2(cityId, b, a).
            HcData.getInstance().getAQI2(cityId, Double.parseDouble(test[1]),
                    Double.parseDouble(test[0]));
        }else{
            HcData.getInstance().getAQI2(cityId, null, null);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to a successful result for request code 103 that carries a positive cityId.
        if((resultCode == RESULT_OK)&&requestCode == 103){
            cityId = data.getExtras().getInt("cityId");
            if(cityId>0) {
                String cityName = data.getExtras().getString("cityName");
                top_title.setText(cityName);
                HomeFrag.cityName = cityName;
                // The list is cleared before reloading because setData appends, so the old city's
                // rows would otherwise stay above the new ones.
                mInfos.clear();
                mAdapter.notifyDataSetChanged();
                initData();
                // Redraws the chart for the new city directly, since no new page is loaded and
                // onPageFinished does not run again.
                webview.loadUrl("javascript:getAirLine('"+ cityId +"')");
            }
        }
    }



    @OnClick({R.id.top_left,R.id.top_right,R.id.vTop})
    public void onClick(View v) {
        if(v==top_left){
            finish();
        }else if(v==top_right){
            Intent intent = new Intent(this,AqiMapAct.class);
            // The current rows go to AqiMapAct under "data", where they become map markers; the
            // list is passed as a Serializable extra.
            intent.putExtra("data", mInfos);
            startActivity(intent);
        }
    }

    /**
     * 设置数据
     */
    private void setData(ActAQICDInfo aqiInfo) {
        // Appends rather than replaces, so callers clear mInfos first when they switch city.
        mInfos.addAll(aqiInfo.infos);
        mAdapter.notifyDataSetChanged();
    }

    public void update(Observable observable, Object data) {
        // Other payloads broadcast by HcData are ignored; only an ActAQICDInfo updates the list
        // and closes the loading dialog.
        if(data instanceof ActAQICDInfo){
            ActAQICDInfo aqiInfo = (ActAQICDInfo) data;
            setData(aqiInfo);
            if (mDialogUtils.isShow()) {
                mDialogUtils.stopDialog();
            }
        }
    }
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
            // Every navigation the page attempts opens PM2p5RankAct instead, and returning true
            // keeps the WebView on the chart page.
            Intent intent=new Intent(AqiRankAct.this,	PM2p5RankAct.class);
            startActivity(intent);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once the page has loaded, its scripts receive the API base URL and then the current
            // cityId, in that order; while cityId is still 0, the chart is asked for city 0.
            webview.loadUrl("javascript:setBaseUrl('"+ CONSTANT.Url+"')");
            webview.loadUrl("javascript:getAirLine('"+ cityId +"')");

        }
    }
}
