/*
 * Shows another user's profile header and a paged list of their posts, with all data coming from
 * the HcData singleton acting as an Observable. init reads the profile id from the launching
 * intent, builds the views and sends two requests: one for the profile and one for a page of
 * posts. Replies reach update only while the activity is resumed, because it registers as an
 * observer in onResume and unregisters in onPause. update routes each reply by its class to fill
 * the header, append posts or stop the list indicators. Pull-to-refresh, load-more and a
 * successful return from request 108 all reuse initData, with dycId marking where paging
 * continues.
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
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Observable;

public class PersonOtherAct extends BaseActivity implements View.OnClickListener{
    private Button top_left;
    private TextView top_title;
    private Button top_right;
    ImageView img_userpic;
    TextView vFollow, vFollowOut, vJin, vJout;
    TextView vName, vAddress, vLabel, vCom, vConn, vIntro;
    LinearLayout vCCS;
    TextView vZT, vWZ, vHD, vGC;
    XListView mListView;
    MyDynamicPerAdapter mAdapter;
    ArrayList<DynamicInfo> mInfos;
    private DialogUtils mDialogUtils;
    AsyncImageLoader mAsyncImageLoader;
    DisplayImageOptions options;

    /**
     * id is the profile being viewed. dycId is the id of the last post already shown and is sent
     * as the paging cursor; it is 0 when starting over.
     */
    int id, dycId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_myactperother;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // getInt yields 0 when the key is absent, and with no extras at all id also stays 0.
            id = b.getInt("id");
        }

        mAsyncImageLoader = new AsyncImageLoader();
        // The loading and failure placeholders differ. Images are cached in memory and on disk,
        // drawn with rounded corners of radius 100, and decoded as RGB_565, which takes half the
        // memory per pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_no).showImageOnFail(R.drawable.header_no2)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100))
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


    /**
     * isGettingData is set before the requests so the list knows a fetch is underway. Every call,
     * load-more included, asks for the profile again as well as pageSize posts after dycId, and
     * builds and shows a new loading dialog.
     */
    void initData() {
        mListView.isGettingData = true;
        HcData.getInstance().sendGetHomePage(SettingHelper.getAccount(this), id);
        HcData.getInstance().getDynamic(id, SettingHelper.getAccount(this), pageSize, 1, dycId);

        mDialogUtils = new DialogUtils(this, getLayoutInflater());
        mDialogUtils.setText("加载中...");
        mDialogUtils.showDialog();
    }


    /**
     * Asks only for the header data. update calls it after certain success replies so the counts
     * and buttons are reloaded.
     */
    void refreshHomePage() {
        HcData.getInstance().sendGetHomePage(SettingHelper.getAccount(this), id);
    }

    private static final int pageSize = 10;

    private void initView() {
        top_left = (Button) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        top_right = (Button) findViewById(R.id.top_right);

        top_left.setBackgroundResource(R.drawable.icon_back);
        top_title.setText("个人主页");
        top_left.setOnClickListener(this);

        img_userpic = (ImageView) findViewById(R.id.img_userpic);
        vFollow = (TextView) findViewById(R.id.vFollow);
        vFollowOut = (TextView) findViewById(R.id.vFollowOut);
        vJin = (TextView) findViewById(R.id.vJin);
        vJout = (TextView) findViewById(R.id.vJout);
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

        vFollow.setOnClickListener(this);
        vFollowOut.setOnClickListener(this);
        vJin.setOnClickListener(this);
        vJout.setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.lvList);
        mInfos = new ArrayList<DynamicInfo>();
        mAdapter = new MyDynamicPerAdapter(this, mInfos);
        mListView.setAdapter(mAdapter);

        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 1: refresh in progress
                if (!mListView.isRunning(1)) {
                    // update only appends, so clearing the list and zeroing dycId first makes the
                    // reply replace the shown posts instead of extending them.
                    mInfos.clear();
                    dycId = 0;
                    initData();
                }
            }


            @Override
            public void onLoadMore() {
                // 2: load-more in progress
                if (!mListView.isRunning(2)) {
                    // The cursor is the id of the last post now shown. For example, with posts 40
                    // down to 31 loaded, dycId becomes 31 and the next page is asked for after it.
                    // An empty list falls back to 0, the same as a refresh.
                    if (mInfos.size() > 0) {
                        dycId = mInfos.get(mInfos.size() - 1).id;
                    } else
                        dycId = 0;
                    initData();
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 108) {
                // Passes RESULT_OK on to this screen's own caller, then reloads everything from
                // the start.
                setResult(RESULT_OK);

                mInfos.clear();
                dycId = 0;
                initData();
            }
        }
    }


    public void updateData(OrgInfo r) {
        vName.setText(r.orgname);
        vAddress.setText(r.address);
        String labels = "标签：";
        for (String lab : r.labels) {
            // Each label is followed by a space, so labels a and b give the prefix plus "a b ". An
            // empty array leaves only the prefix.
            labels += (lab + " ");
        }
        vLabel.setText(labels);
        vCom.setText("公司：" + r.company);
        vConn.setText("手机：" + r.connect);
        vIntro.setText("简介：" + r.intro);

        vZT.setText("状态(" + r.affaircnt + ")");
        vWZ.setText("文章(" + r.articlecnt + ")");
        vHD.setText("活动(" + r.activitycnt + ")");
        vGC.setText("观察(" + r.envcnt + ")");

        // An empty image url leaves the current picture in place; a url without "http:" or "https:" is treated
        // as a path on the image host.
        if (!StrUtil.isEmpty(r.imgurl)) {
            if (r.imgurl.contains("http:") || r.imgurl.contains("https:"))
                ImageLoader.getInstance().displayImage(r.imgurl, img_userpic, options);
            else
                ImageLoader.getInstance()
                        .displayImage("http://www.imagehost.example" + r.imgurl, img_userpic, options);
        }

        // A followFlg of 1 shows the unfollow button in place of follow; any other value shows
        // follow.
        if (r.followFlg == 1) {
            vFollow.setVisibility(View.GONE);
            vFollowOut.setVisibility(View.VISIBLE);
        } else {
            vFollow.setVisibility(View.VISIBLE);
            vFollowOut.setVisibility(View.GONE);
        }

        if (r.corpFlg != 1) {
            vJin.setVisibility(View.GONE);
            vJout.setVisibility(View.GONE);
        } else {
            if (r.joinFlg == 1) {
                vJin.setVisibility(View.GONE);
                vJout.setVisibility(View.GONE);
            } else {
                vJin.setVisibility(View.GONE);
                vJout.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void update(Observable observable, Object data) {
        // Any notification from HcData closes the loading dialog first, whatever type of data it
        // carries.
        if (mDialogUtils.isShow()) {
            mDialogUtils.stopDialog();
        }

        if (data instanceof ErrorData) {
            ErrorData r = (ErrorData) data;

            // Only an error for request 115 stops the list's refresh and load-more indicators; any
            // other error only closes the dialog.
            if (r.reqCode == 115) {
                mListView.stopAll();
            }

        } else if (data instanceof RSuc) {
            RSuc r = (RSuc) data;

            // Success replies with codes 130, 131 or 135 reload the header; any other success code
            // is ignored.
            if (r.reqCode == 130 || r.reqCode == 135 || r.reqCode == 131) {
                refreshHomePage();
            }

        } else if (data instanceof ROrgInfo) {
            ROrgInfo r = (ROrgInfo) data;

            updateData(r.orgInfo);

        } else if (data instanceof RDynamicList) {
            // The posts go into the same list the adapter displays, which is why the refresh paths
            // clear mInfos before requesting.
            mListView.stopAll();

            RDynamicList r = (RDynamicList) data;
            mInfos.addAll(r.dycList);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == top_left) {
            finish();


        } else if (v == vFollow) {
            // The third argument is 0 here and 1 for the unfollow button. Nothing changes on
            // screen at this point; the result arrives later through update.
            HcData.getInstance().attent(SettingHelper.getAccount(this), id, 0, 0);


        } else if (v == vFollowOut) {
            HcData.getInstance().attent(SettingHelper.getAccount(this), id, 1, 0);


        } else if (v == vJin) {
            // The last argument picks between the two join buttons, 0 here and 1 below, and the
            // reply again arrives through update.
            HcData.getInstance().joinIn(SettingHelper.getAccount(this), id, 0);


        } else if (v == vJout) {
            HcData.getInstance().joinIn(SettingHelper.getAccount(this), id, 1);


        }

    }

}
