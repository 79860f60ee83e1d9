/*
 * Shows a profile page for the id taken from the launching intent: a header with text fields, four
 * counters and a round avatar, above a paged XListView of DynamicInfo entries. init builds the
 * avatar display options, binds the views, then initData sends two requests through the HcData
 * singleton and shows a loading dialog. Replies come back through update while the activity is
 * registered as an observer between onResume and onPause. An ROrgInfo reply fills the header
 * through updateData, and an RDynamicList reply is appended to mInfos. Refresh, load-more and a
 * successful return from SaveUserAct move the dycId cursor and call initData again.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MyDynamicPerAdapter;
import com.hc.qingcaohe.data.DynamicInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.OrgInfo;
import com.hc.qingcaohe.data.RDynamicList;
import com.hc.qingcaohe.data.ROrgInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Observable;

public class PersonAct extends BaseActivity implements View.OnClickListener {
    /**
     * 个人主页
     */
    private Button top_left;
    private TextView top_title;
    private Button top_right;

    XListView mListView;
    MyDynamicPerAdapter mAdapter;
    ArrayList<DynamicInfo> mInfos;
    /**
     * Number of entries asked for in each getDynamic call.
     */
    private static final int pageSize = 10;
    /**
     * Paging cursor sent with every list request: 0 asks from the start, otherwise it holds the id
     * of the last entry already shown.
     */
    int dycId;

    TextView vName, vAddress, vLabel, vCom, vConn, vIntro;
    TextView vZT, vWZ, vHD, vGC;
    TextView vUpdate;
    LinearLayout vCCS;

    ImageView img_userpic;
    AsyncImageLoader mAsyncImageLoader;
    DisplayImageOptions options;

    /**
     * Profile id read from the "id" extra; it stays 0 when the intent carries no extras.
     */
    int id;

    /**
     * Replaced with a new dialog on every initData call; update relies on it being set before any
     * reply arrives.
     */
    private DialogUtils mDialogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.act_myactper;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        mAsyncImageLoader = new AsyncImageLoader();
        // The avatar is drawn with a rounding radius of 100 and decoded as RGB_565, which uses two
        // bytes per pixel and has no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_no)
                .showImageOnFail(R.drawable.header_no2).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        HcData.getInstance().addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        HcData.getInstance().deleteObserver(this);
    }

    void initData() {
        // Marks the list as busy so the list view can tell that a request is in flight.
        mListView.isGettingData = true;
        HcData.getInstance().sendGetHomePage(
                SettingHelper.getAccount(PersonAct.this), id);
        // The page number is always 1; later pages are reached only through dycId.
        HcData.getInstance().getDynamic(id,
                SettingHelper.getAccount(PersonAct.this), pageSize, 1, dycId);
        mDialogUtils = new DialogUtils(PersonAct.this, getLayoutInflater());
        mDialogUtils.setText("加载中...");
        mDialogUtils.showDialog();
    }

    private void initView() {
        top_left = (Button) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        top_right = (Button) findViewById(R.id.top_right);
        // 设置图标及点击事件
        top_left.setBackgroundResource(R.drawable.icon_back);
        top_title.setText("个人主页");
        top_left.setOnClickListener(this);
        img_userpic = (ImageView) findViewById(R.id.img_userpic);
        // The stored avatar is shown only when an account is saved, is not empty and the login
        // flag is set; otherwise the view keeps its layout image until updateData runs.
        if (SettingHelper.getAccount(this) != null
                && !StrUtil.isEmpty(SettingHelper.getAccount(this))
                && SettingHelper.isLogin(this)) {
            String imgPath = SettingHelper.getFace(this);
            if (imgPath != null && !StrUtil.isEmpty(imgPath)
                    && !StrUtil.isEmpty(imgPath)) {
                // A path that already contains "http:" or "https:" is used as is; anything else is taken as
                // relative and prefixed with the portal host.
                if (imgPath.contains("http:") || imgPath.contains("https:"))
                    ImageLoader.getInstance().displayImage(imgPath, img_userpic, options);
                else
                    ImageLoader.getInstance().displayImage("http://www.portal.example" + imgPath, img_userpic, options);
            }

        }

        vUpdate = (TextView) findViewById(R.id.vUpdate);
        vName = (TextView) findViewById(R.id.vName);
        vAddress = (TextView) findViewById(R.id.vAddress);
        vLabel = (TextView) findViewById(R.id.vLabel);
        vCom = (TextView) findViewById(R.id.vCom);
        vConn = (TextView) findViewById(R.id.vConn);
        vIntro = (TextView) findViewById(R.id.vIntro);
        vCCS = (LinearLayout) findViewById(R.id.vCCS);
        vZT = (TextView) findViewById(R.id.vZT);
        vWZ = (TextView) findViewById(R.id.vWZ);
        vHD = (TextView) findViewById(R.id.vHD);
        vGC = (TextView) findViewById(R.id.vGC);

        vUpdate.setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.lvList);
        mInfos = new ArrayList<DynamicInfo>();
        mAdapter = new MyDynamicPerAdapter(this, mInfos);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Skipped while the list reports isRunning(1), so a second pull does not clear the
                // list under a pending request.
                if (!mListView.isRunning(1)) {
                    // Clearing before the request keeps the refreshed page from being appended
                    // after the old entries.
                    mInfos.clear();
                    mAdapter.notifyDataSetChanged();
                    dycId = 0;
                    initData();
                }
            }

            @Override
            public void onLoadMore() {
                if (!mListView.isRunning(2)) {
                    if (mInfos.size() > 0) {
                        // For example, if ten entries are shown and the last has id 57, the next
                        // request carries dycId 57 so the server continues after it.
                        dycId = mInfos.get(mInfos.size() - 1).id;
                    } else {
                        dycId = 0;
                    }
                    initData();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the SaveUserAct request triggers a reload, and setResult
        // passes RESULT_OK on to whatever started this page.
        if (resultCode == RESULT_OK && requestCode == CONSTANT.Req_UserUpdate) {
            setResult(RESULT_OK);
            mInfos.clear();
            mAdapter.notifyDataSetChanged();
            dycId = 0;
            initData();
        }
    }

    public void updateData(OrgInfo r) {
        vName.setText(r.orgname);
        vAddress.setText(r.address);
        String tmp = "标签：";
        // For labels "a" and "b" this yields "标签：a b " with a trailing space, and an empty list
        // leaves just "标签：".
        for (String s : r.labels) {
            tmp += s + " ";
        }
        vLabel.setText(tmp);
        vCom.setText("公司：" + r.company);
        vConn.setText("手机：" + r.connect);
        vIntro.setText("简介：" + r.intro);

        vZT.setText("状态(" + r.affaircnt + ")");
        vWZ.setText("文章(" + r.articlecnt + ")");
        vHD.setText("活动(" + r.activitycnt + ")");
        vGC.setText("观察(" + r.envcnt + ")");
        // Loads the avatar a second time with the other loader, replacing any image set in
        // initView with the one from the reply.
        mAsyncImageLoader.showRoundImageAsyn(img_userpic, r.imgurl,
                R.drawable.header_no2);

    }


    @Override
    public void update(Observable observable, Object data) {
        // The dialog is closed on any reply, including errors and types this page ignores.
        if (mDialogUtils.isShow())
            mDialogUtils.stopDialog();

        if (data instanceof ErrorData) {
            ErrorData error = (ErrorData) data;
            // Only errors with this request code stop the list's loading indicators; any other
            // error leaves them running.
            if (error.reqCode == 115)
            {

                mListView.stopAll();
            }
            // 否则不处理
        } else if (data instanceof ROrgInfo) {
            ROrgInfo r = (ROrgInfo) data;
            updateData(r.orgInfo);

        } else if (data instanceof RDynamicList) {
            // Stops the list's refresh and load-more indicators before the new entries are added.
            mListView.stopAll();
            RDynamicList r = (RDynamicList) data;
            // Appends rather than replaces, so a refresh depends on mInfos having been cleared
            // before the request.
            mInfos.addAll(r.dycList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == top_left) {
            finish();
        } else if (v == vUpdate) {
            Intent i = new Intent(PersonAct.this, SaveUserAct.class);
            startActivityForResult(i, CONSTANT.Req_UserUpdate);
        }

    }
}
