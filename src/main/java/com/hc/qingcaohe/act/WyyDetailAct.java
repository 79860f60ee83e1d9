/*
 * Detail screen for one entry that arrives as a YZInfo extra under "info". init reads that extra,
 * asks the HcData singleton for the full detail record and shows a loading dialog, then sets the
 * follow button from the entry's own attent value. While resumed the activity is registered with
 * HcData, and update receives either a WyyDetailInfo, which fills the texts, follow state and
 * station list, or an RSuc from a follow request, which flips the button. Follow requests are sent
 * only for logged-in users; otherwise the login screen is opened.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.WyyDetailAdapter;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.data.WyyDetailInfo;
import com.hc.qingcaohe.data.YZInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.Observable;

/**
 * 污染源的详情界面
 */
public class WyyDetailAct extends BaseActivity implements View.OnClickListener {

    HCApplication appliation;
    @InjectView(R.id.top_left)
    Button top_left;
    @InjectView(R.id.top_right)
    Button top_right;
    @InjectView(R.id.top_title)
    TextView top_title;

    @InjectView(R.id.company_name)
    TextView company_name;
    @InjectView(R.id.wyy_detail_keep)
    TextView wyy_detail_keep;
    @InjectView(R.id.main_products)
    TextView main_products;
    @InjectView(R.id.data_sources)
    TextView data_sources;
    @InjectView(R.id.sulfur_dioxide)
    TextView sulfur_dioxide;

    @InjectView(R.id.home_wyy_detail_list)
    ListView list;

    /**
     * Created in initData and dismissed by the first update call of either kind.
     */
    private DialogUtils mDialogUtils;

    /**
     * Must be present in the extras: initData reads entcode and initView reads attent from it.
     */
    private YZInfo info;

    @Override
    protected int getLayoutId() {
        return R.layout.act_wyy_detail_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // getExtras returns null when the starting intent carried no extras, so the lookup is
        // guarded.
        Bundle bundle = getIntent().getExtras();
        appliation = (HCApplication) getApplication();

        if (bundle != null)
            info = (YZInfo) bundle.get("info");
        // initData comes first so the detail request and dialog start before the views are set;
        // the server's attent value later overrides what initView shows.
        initData();
        initView();

    }

    void initView() {
        top_title.setText("污染源详情");
        top_left.setBackgroundResource(R.drawable.icon_back);

        // Values other than 0 and 1 leave the button with whatever text and background the layout
        // gives it.
        if (info.attent == 0) {
            wyy_detail_keep.setText("关注");
            wyy_detail_keep.setBackgroundResource(R.drawable.bn_getvercode);

        } else if (info.attent == 1) {
            wyy_detail_keep.setText("取消关注");
            wyy_detail_keep.setBackgroundResource(R.drawable.wyy_qx_bg);
        }

    }

    void initData() {
        // The reply is delivered through update, which only reaches this activity once onResume
        // has registered it as an observer.
        HcData.getInstance().getWyyDetail(SettingHelper.getAccount(this), info.entcode);
        mDialogUtils = new DialogUtils(this, this.getLayoutInflater());
        mDialogUtils.setText("加载中...");
        mDialogUtils.showDialog();
    }

    /**
     * Sums the natural height of every row so a ListView nested in a scrolling parent can be sized
     * to show all rows. Example: 3 rows of 100 px with a 2 px divider give 300 + 2*2 + 30 = 334
     * px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // Zero is MeasureSpec.UNSPECIFIED with size 0, so each row reports the height it
                // wants without a width constraint.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 30;
            listView.setLayoutParams(params);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here means HcData results that arrive while the screen is paused are not
        // delivered to it.
        HcData.getInstance().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HcData.getInstance().addObserver(this);
    }

    /**
     * top_title and top_right clicks reach this method but match no branch that does anything.
     */
    @OnClick({R.id.top_left, R.id.top_right, R.id.wyy_detail_keep, R.id.top_title})
    @Override
    public void onClick(View v) {
        if (v == top_left) {
            finish();
        } else if (v == top_right) {

        } else if (v == wyy_detail_keep) {

            // Every follow or unfollow request requires a logged-in account.
            if (SettingHelper.isLogin(HCApplication.getInstance())) {

                // 0:取消关注 1:关注
                if (wyy_detail_keep.getText().toString().trim().equals("关注")) {
                    // 发送关注接口
                    HcData.getInstance().sendWyyAttent(SettingHelper.getAccount(this), info.entcode, "1");

                } else if (wyy_detail_keep.getText().toString().trim().equals("取消关注")) {
                    //发取消关注接口
                    HcData.getInstance().sendWyyAttent(SettingHelper.getAccount(this), info.entcode, "0");

                }

            } else {

                Toast.makeText(this, "您没有登录，请先登录", Toast.LENGTH_SHORT).show();

                // Req_Login identifies the login result when it returns to this activity.
                Intent intent = new Intent(new Intent(this, LoginAct.class));
                startActivityForResult(intent, CONSTANT.Req_Login);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        // Any result dismisses the loading dialog, whether it is the detail record or a follow
        // response.
        if (mDialogUtils.isShow()) {
            mDialogUtils.stopDialog();
        }
        if (data instanceof RSuc) {
            RSuc r = (RSuc) data;
            // Only status 0 changes the button; any other status leaves the label as it was.
            if (r.status == 0) {

                // The label is flipped locally instead of reloading the detail record.
                if (wyy_detail_keep.getText().toString().trim().equals("关注")) {
                    wyy_detail_keep.setText("取消关注");
                    wyy_detail_keep.setBackgroundResource(R.drawable.wyy_qx_bg);

                } else if (wyy_detail_keep.getText().toString().trim().equals("取消关注")) {
                    wyy_detail_keep.setText("关注");
                    wyy_detail_keep.setBackgroundResource(R.drawable.bn_getvercode);
                }
            }
        } else if (data instanceof WyyDetailInfo) {
            WyyDetailInfo detailInfo = (WyyDetailInfo) data;

            // The server's attent value replaces the state initView derived from the passed-in
            // YZInfo.
            if (detailInfo.getAttent() == 0) {
                wyy_detail_keep.setText("关注");
                wyy_detail_keep.setBackgroundResource(R.drawable.bn_getvercode);

            } else if (detailInfo.getAttent() == 1) {
                wyy_detail_keep.setText("取消关注");
                wyy_detail_keep.setBackgroundResource(R.drawable.wyy_qx_bg);
            }
            Log.e("WyyDetailInfo:", detailInfo + "");
            company_name.setText(detailInfo.getEntname());
            main_products.setText(detailInfo.getProduct());
            data_sources.setText(detailInfo.getSource());
            sulfur_dioxide.setText(detailInfo.getPool());
            // With no stations the adapter is not replaced, so the list keeps whatever adapter it
            // had before.
            if (detailInfo.getStations().size() > 0) {
                WyyDetailAdapter adapter = new WyyDetailAdapter(this, detailInfo.getStations());
                adapter.notifyDataSetChanged();
                list.setAdapter(adapter);
            }
        }
    }

}
