/*
 * Shows a paged list for the device passed in the "devinfos" extra, with text search and a button
 * that opens a map screen. Requests go through the HcData singleton, and results come back
 * asynchronously through update while the activity is registered as an observer, between onResume
 * and onPause. update passes each HomeComInfo to setData, which replaces or appends to mInfosCom
 * depending on loadmore. The request paths for search, pull-to-refresh and load-more therefore set
 * page, loadmore and isIslaod before calling HcData.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.HomeComAdapter2;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.HomeComInfo;
import com.hc.qingcaohe.data.YZInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.PullToRefreshLayout2;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Observable;

public class HomeWyyAct extends BaseActivity implements View.OnClickListener, PullToRefreshLayout2.OnRefreshListener {

    @InjectView(R.id.top_left)
    Button top_left;
    @InjectView(R.id.top_right)
    Button top_right;
    @InjectView(R.id.top_title)
    TextView top_title;
    @InjectView(R.id.wyy_etSearch)
    EditText etSearch;
    HCApplication appliation;
    @InjectView(R.id.home_wyy_list)
    ListView list;
    private PullToRefreshLayout2 ptrl;
    DialogUtils mDialogUtils;
    HomeComAdapter2 mAdapterCom;

     /**
      * Holds the trimmed search text while the activity is in front; onPause resets it to empty.
      */
     public static String ednam="";
    private boolean isFirstIn = true;
    // 首页真实数据集合
    private ArrayList<YZInfo> mInfosCom = new ArrayList<YZInfo>();
    private DevInfo devInfo;
    @InjectView(R.id.tv_null)
    TextView tv_null;
    private boolean refresh = false; // 刷新状态
    private boolean islaod = false; // 数据加载状态
    private boolean loadmore = false; // 加载更多(根据这个判断是否加载数据刷完再加)
    private int page = 0;
    private boolean search = false;

    /**
     * When false, update ignores incoming results. Opening the map clears it, and typing, refresh
     * and load-more set it again.
     */
    private boolean isIslaod = true;
    /**
     * Turns false after the first result is shown, so onResume starts an auto-refresh only on
     * later resumes.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.act_wyy_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        appliation = (HCApplication) getApplication();
        if (bundle != null) {
            // The search, refresh and load-more paths read devInfo fields without a null check, so
            // they expect this extra to be present.
            devInfo = (DevInfo) bundle.get("devinfos");
        }
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void initView() {
        top_title.setText("污染源详情");
        top_left.setBackgroundResource(R.drawable.icon_back);
        top_right.setText("地图");
        top_right.setTextColor(Color.parseColor("#FF5500"));
        top_right.setTextSize(17);
        ptrl = ((PullToRefreshLayout2) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        mDialogUtils = new DialogUtils(this, getLayoutInflater());
        mDialogUtils.setText("加载中...");
        // The dialog stays up until the first accepted HomeComInfo reaches update.
        mDialogUtils.showDialog();
        mAdapterCom = new HomeComAdapter2(HomeWyyAct.this, mInfosCom);
        list.setAdapter(mAdapterCom);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-enables result handling and switches to replace mode, so
                // search results overwrite the list instead of being appended.
                isIslaod = true;
                ednam=s.toString().trim();
                loadmore = false;
                // 删除
                if (s.toString().trim().length() == 0) {
                    // Clearing the box leaves search mode and asks the pull layout to start a
                    // refresh.
                    search = false;
                    ptrl.autoRefresh();
                } else {
                    search = true;
                    // A non-empty query sends a search with the fixed size argument "10". While
                    // search is true, refresh and load-more send no request.
                    HcData.getInstance().getSqHomeCom(devInfo.cityId,
                            devInfo.devlon, devInfo.devlat, "10", s.toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    @OnClick({ R.id.top_left, R.id.top_right, R.id.top_title })
    public void onClick(View v) {
        if (v == top_left) {
            finish();
        } else if (v == top_right) {
            // 进入地图界面
            if (islaod) {
                // The map opens only after setData has run at least once (islaod). It then clears
                // isIslaod, so results that arrive while the map is shown are ignored.
                Intent intent = new Intent(HomeWyyAct.this, WyyMapAct.class);
                intent.putExtra("devinfo", devInfo);
                startActivity(intent);
                isIslaod = false;
            } else {
                Toast.makeText(this, "加载数据中,请稍等...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    void initData() {
        if (devInfo != null) {
            // LocateState 0 sends zero coordinates; any other state uses the stored location
            // through LocMethod. Each page holds 15 items.
            if (devInfo.LocateState == 0) {
                HcData.getInstance().getHomeCom2(devInfo.cityId, 0.0, 0.0,
                        SettingHelper.getAccount(this), page, 15);
            } else {
                LocMethod();
            }
        }
    }

    private void LocMethod() {
        // getLoc is expected to hold two comma-separated numbers. The second part fills the first
        // coordinate argument and the first part the second, so "a,b" is sent as (b, a). An empty
        // stored value falls back to 0.0, 0.0.
        if (!"".equals(SettingHelper.getLoc(this))
                && SettingHelper.getLoc(this) != null) {
            String[] test = SettingHelper.getLoc(this).split(",");
            HcData.getInstance().getHomeCom2(devInfo.cityId,
                    Double.parseDouble(test[1]),
                    Double.parseDouble(test[0]),
                    SettingHelper.getAccount(this), page, 15);
        } else {
            HcData.getInstance().getHomeCom2(devInfo.cityId, 0.0, 0.0,
                    SettingHelper.getAccount(this), page, 15);
        }
    }

    /**
     * 下拉刷新的实现方法
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(final PullToRefreshLayout2 pullToRefreshLayout) {
        // In search mode no request is made, but the indicator is still closed by the delayed
        // message below.
        if (!search) {
            isIslaod = true;
            // With page back at 0 and loadmore false, setData clears the list before adding the
            // first page.
            page = 0;
            refresh = true;
            loadmore = false;
            if (devInfo.LocateState == 0) {
                HcData.getInstance().getHomeCom2(devInfo.cityId, 0.0, 0.0,
                        SettingHelper.getAccount(this), page, 15);
            } else {
                LocMethod();
            }
        }
        // 模拟停止动作
        new Handler() {
            // The refresh indicator closes a fixed 5000 ms after the pull, whether or not data has
            // arrived.
            @Override
            public void handleMessage(Message msg) {
                // 告诉控件刷新完毕
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout2 pullToRefreshLayout) {
        if (!search) {
            isIslaod = true;
            loadmore = true;
            // page advances before the request, so the first load-more asks for page 1, which is
            // items 15 to 29 at 15 per page.
            page++;
            if (devInfo.LocateState == 0) {
                HcData.getInstance().getHomeCom2(devInfo.cityId, 0.0, 0.0,
                        SettingHelper.getAccount(this), page, 15);
            } else {
                LocMethod();
            }
        }
        // 模拟停止动作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // As with refresh, the footer closes after a fixed 5000 ms.
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Results that arrive while the activity is paused are not delivered to it.
        HcData.getInstance().deleteObserver(this);
        ednam="";
    }

    @Override
    protected void onResume() {
        super.onResume();
        HcData.getInstance().addObserver(this);
        if (!isFirst) {
            ptrl.autoRefresh();
        }
    }

    public void setData(HomeComInfo homeComInfo) {
        // Replace mode clears the list first. A refresh that returns 15 items leaves 15 rows, and
        // a load-more that returns 15 more gives 30.
        if (!loadmore) {
            mInfosCom.clear();
        }
        if (homeComInfo.yzList.size() > 0) {
            mInfosCom.addAll(homeComInfo.yzList);
        }
        mAdapterCom.notifyDataSetChanged();
        // islaod unlocks the map button; tv_null shows only when the merged list is empty.
        islaod = true;
        if (mInfosCom.size() == 0) {
            tv_null.setVisibility(View.VISIBLE);
        } else {
            tv_null.setVisibility(View.GONE);
        }
        isFirst = false;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only HomeComInfo results are handled, and only while isIslaod is true; other
        // notifications from HcData are skipped.
        if (data instanceof HomeComInfo && isIslaod) {
            if (mDialogUtils.isShow()) {
                mDialogUtils.stopDialog();
            }
            HomeComInfo homeComInfo = (HomeComInfo) data;
            if (homeComInfo != null) {
                setData(homeComInfo);
            }
        }
    }
}
