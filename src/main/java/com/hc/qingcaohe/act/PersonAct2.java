/*
 * Shows a person's profile page: a header with profile details and counts above three switchable,
 * paged lists (dynamics and two follow lists) that share one header view. Requests go out through
 * the HcData singleton, and their replies come back asynchronously to update(), which dispatches
 * on the reply's type and request code to fill the header or append to a list. Each list begins
 * with one seed item, and paging continues from the last item shown: the dynamics list by its
 * date, the follow lists by its id. Replies reach this activity only between onResume and onPause,
 * and the loading dialog from the first load is closed by any follow-list reply or any error.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.IFollowItem;
import com.hc.qingcaohe.adapter.MyDynamicPerAdapter2;
import com.hc.qingcaohe.adapter.MyFollowPerAdapter2;
import com.hc.qingcaohe.data.DynamicInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.GzMemberInfo;
import com.hc.qingcaohe.data.OrgInfo;
import com.hc.qingcaohe.data.RDynamicList;
import com.hc.qingcaohe.data.RGzMemberList;
import com.hc.qingcaohe.data.ROrgInfo;
import com.hc.qingcaohe.data.RSuc;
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

public class PersonAct2 extends BaseActivity implements
        View.OnClickListener, IFollowItem {
    /**
     * Profile id read from the launching intent's "id" extra; it stays 0 when the intent has no
     * extras. It is sent with every home-page and dynamics request.
     */
    int id;

    LinearLayout vCCS;
    TextView vName, vAddress,vLabel, vCom, vConn, vIntro, vZT, vWZ, vHD, vGC,tvName, vUpdate;
    ImageView img_userpic, vSex;
    DisplayImageOptions options;
    private Button top_left, top_right;
    private TextView top_title;
    XListView mListView, mListView1, mListView2;
    MyDynamicPerAdapter2 mAdapter;
    MyFollowPerAdapter2 mAdapter1;
    MyFollowPerAdapter2 mAdapter2;
    /**
     * Page size for every list request. Paging itself goes by cursor (refertime, mygzid, gzedid),
     * not by page number.
     */
    private static final int pageSize = 10;
    ArrayList<DynamicInfo> mInfos;// 动态
    ArrayList<GzMemberInfo> mInfos1;// 我关注的
    ArrayList<GzMemberInfo> mInfos2; // 关注我的
    /**
     * Cursor for the dynamics list: empty asks for the first page, otherwise it holds the date of
     * the last item shown.
     */
    String refertime = "";// 动态时间
    /**
     * Cursor for the list in mListView1: 0 for the first page, otherwise the id of its last item.
     * gzedid plays the same role for mListView2.
     */
    int mygzid;
    int gzedid;
    RadioGroup rgAFF;
    RadioButton rbDync;
    RadioButton rbFollow;
    RadioButton rbFollowed;
    View headerView;
    AsyncImageLoader mAsyncImageLoader;
    private DialogUtils mDialogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.act_myactper2;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            id = b.getInt("id");
        }
        mAsyncImageLoader = new AsyncImageLoader(); // 异步图片加载类

        initView();
        initData(); //初始化数据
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
     * Sends the home-page request and the first request for each of the three lists with the
     * current cursors, then shows the loading dialog. The dialog object is created here, and
     * update() uses it, so this must run in init before any reply can arrive.
     */
    void initData() {
        mListView.isGettingData = true;
        mListView1.isGettingData = true;
        mListView2.isGettingData = true;

        HcData.getInstance().sendGetHomePage(
                SettingHelper.getAccount(PersonAct2.this), id);
        HcData.getInstance().getDynamic(id,
                SettingHelper.getAccount(PersonAct2.this), pageSize, 1,
                refertime);
        // The two follow-list requests differ in the third argument (0 for mListView1, 1 for
        // mListView2) and in which cursor they pass.
        HcData.getInstance().getFollowMembers(
                SettingHelper.getAccount(PersonAct2.this), 0, 0, mygzid,
                pageSize);
        HcData.getInstance().getFollowMembers(
                SettingHelper.getAccount(PersonAct2.this), 0, 1, gzedid,
                pageSize);

        mDialogUtils = new DialogUtils(this, getLayoutInflater());
        mDialogUtils.setText("加载中...");
        mDialogUtils.showDialog();
    }

    /**
     * Reloads the header and one list: type 0 for dynamics, 1 for mListView1, 2 for mListView2.
     * Any other type refreshes only the header. It reads the cursor fields as they are, so callers
     * must set them first.
     */
    void initData(int type) {
        HcData.getInstance().sendGetHomePage(
                SettingHelper.getAccount(PersonAct2.this), id);

        if (type == 0) {
            mListView.isGettingData = true;
            HcData.getInstance().getDynamic(id,
                    SettingHelper.getAccount(PersonAct2.this), pageSize, 1,
                    refertime);
        } else if (type == 1) {
            mListView1.isGettingData = true;
            HcData.getInstance().getFollowMembers(
                    SettingHelper.getAccount(PersonAct2.this), 0, 0, mygzid,
                    pageSize);
        } else if (type == 2) {
            mListView2.isGettingData = true;
            HcData.getInstance().getFollowMembers(
                    SettingHelper.getAccount(PersonAct2.this), 0, 1, gzedid,
                    pageSize);
        }
    }

    private void initView() {
        // Builds round avatars: RoundedBitmapDisplayer(100) rounds the corners with a 100-pixel
        // radius, and RGB_565 stores 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_no) // resource or drawable
                .showImageOnFail(R.drawable.header_no2)
                // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        top_left = (Button) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);

        top_right = (Button) findViewById(R.id.top_right);
        top_right.setVisibility(View.VISIBLE);
        top_left.setBackgroundResource(R.drawable.icon_back);
        top_title.setText("个人主页");
        top_right.setText("编辑");
        top_left.setOnClickListener(this);

        // Inflated once with no parent and passed to all three adapters, so the same header
        // appears above whichever list is visible.
        headerView = getLayoutInflater().inflate(R.layout.v_myactper2, null);
        img_userpic = (ImageView) headerView.findViewById(R.id.img_userpic);
        vUpdate = (TextView)headerView.findViewById(R.id.vUpdate);
        vName = (TextView) headerView.findViewById(R.id.vName);
        tvName = (TextView) headerView.findViewById(R.id.tvName);
        vSex = (ImageView) headerView.findViewById(R.id.vSex);
        vAddress = (TextView) headerView.findViewById(R.id.vAddress);
        vLabel = (TextView) headerView.findViewById(R.id.vLabel);
        vCom = (TextView) headerView.findViewById(R.id.vCom);
        vConn = (TextView) headerView.findViewById(R.id.vConn);
        vIntro = (TextView) headerView.findViewById(R.id.vIntro);
        vCCS = (LinearLayout) headerView.findViewById(R.id.vCCS);
        vZT = (TextView) headerView.findViewById(R.id.vZT);
        vWZ = (TextView) headerView.findViewById(R.id.vWZ);
        vHD = (TextView) headerView.findViewById(R.id.vHD);
        vGC = (TextView) headerView.findViewById(R.id.vGC);
        rgAFF = (RadioGroup) headerView.findViewById(R.id.rgAFF);
        rbDync = (RadioButton) headerView.findViewById(R.id.rbDync);
        rbFollow = (RadioButton) headerView.findViewById(R.id.rbFollow);
        rbFollowed = (RadioButton) headerView.findViewById(R.id.rbFollowed);

        top_right.setOnClickListener(this);
        vUpdate.setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.lvList);
        mListView1 = (XListView) findViewById(R.id.lvList1);
        mListView2 = (XListView) findViewById(R.id.lvList2);

        // Only one of the three lists is visible at a time, chosen by the checked radio button; an
        // unknown id leaves visibility unchanged.
        rgAFF.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbDync) {
                    mListView.setVisibility(View.VISIBLE);
                    mListView1.setVisibility(View.GONE);
                    mListView2.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbFollow) {
                    mListView.setVisibility(View.GONE);
                    mListView1.setVisibility(View.VISIBLE);
                    mListView2.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbFollowed) {
                    mListView.setVisibility(View.GONE);
                    mListView1.setVisibility(View.GONE);
                    mListView2.setVisibility(View.VISIBLE);
                }
            }
        });
        // Checking here fires the listener above, so the dynamics list starts visible.
        rgAFF.check(R.id.rbDync);

        mInfos = new ArrayList<DynamicInfo>();
        mInfos1 = new ArrayList<GzMemberInfo>();
        mInfos2 = new ArrayList<GzMemberInfo>();

        // Each list gets one seed item, built with argument 1, before any real data. Every reset
        // in this class restores the seed right after clearing.
        mInfos.add(new DynamicInfo(1));// 动态列表
        mAdapter = new MyDynamicPerAdapter2(this, mInfos, headerView);
        mListView.setAdapter(mAdapter);

        mListView.setPullLoadEnable(true);

        // isRunning: 1 = refreshing, 2 = loading more
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh is ignored while one is already running. Otherwise it restores the
                // seed, clears the date cursor and asks for the first page again.
                if (!mListView.isRunning(1)) {
                    mInfos.clear();
                    mInfos.add(new DynamicInfo(1));// 动态列表
                    mAdapter.notifyDataSetChanged();
                    refertime = "";
                    initData(0);
                }
            }

            @Override
            public void onLoadMore() {
                if (!mListView.isRunning(2)) {
                    if (mInfos.size() > 0) {
                        // Example: with [seed, d1, d2, d3] shown, refertime becomes d3.date and
                        // the next request continues from that date. With only the seed shown, the
                        // seed's own date is used.
                        refertime = mInfos.get(mInfos.size() - 1).date;
                    } else {
                        refertime = "";
                    }
                    initData(0);
                }
            }
        });

        mInfos1.add(new GzMemberInfo(1));
        mAdapter1 = new MyFollowPerAdapter2(this, mInfos1, headerView, 1);
        mListView1.setAdapter(mAdapter1);

        mListView1.setPullLoadEnable(true);

        mListView1.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (!mListView1.isRunning(1)) {
                    mInfos1.clear();
                    mInfos1.add(new GzMemberInfo(1));
                    mAdapter1.notifyDataSetChanged();
                    mygzid = 0;
                    initData(1);
                }
            }

            @Override
            public void onLoadMore() {
                if (!mListView1.isRunning(2)) {
                    if (mInfos1.size() > 0) {
                        // Same scheme keyed by member id: with [seed, m1 … m10] shown, mygzid
                        // becomes m10.id before the request.
                        mygzid = mInfos1.get(mInfos1.size() - 1).id;
                    } else {
                        mygzid = 0;
                    }
                    initData(1);
                }
            }
        });

        mInfos2.add(new GzMemberInfo(1));// 关注我的人列表
        mAdapter2 = new MyFollowPerAdapter2(this, mInfos2, headerView, 2);
        mListView2.setAdapter(mAdapter2);

        mListView2.setPullLoadEnable(true);

        mListView2.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (!mListView2.isRunning(1)) {
                    mInfos2.clear();
                    mInfos2.add(new GzMemberInfo(1));// 关注我的人列表
                    mAdapter2.notifyDataSetChanged();
                    gzedid = 0;
                    initData(2);
                }
            }

            @Override
            public void onLoadMore() {
                if (!mListView2.isRunning(2)) {
                    if (mInfos2.size() > 0) {
                        // Follower-list cursor: the id of the last item shown, here taken from
                        // mInfos2.
                        gzedid = mInfos2.get(mInfos2.size() - 1).id;
                    } else {
                        gzedid = 0;
                    }
                    initData(2);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from SaveUserAct started with Req_UserUpdate counts. The result
        // is then passed on to this activity's own caller before everything reloads.
        if (resultCode == RESULT_OK && requestCode == CONSTANT.Req_UserUpdate) {
            setResult(RESULT_OK);
            mInfos.clear();
            mInfos.add(new DynamicInfo(1));
            mAdapter.notifyDataSetChanged();
            refertime = "";
            mInfos1.clear();
            mInfos1.add(new GzMemberInfo(1));
            mAdapter1.notifyDataSetChanged();
            mygzid = 0;
            mInfos2.clear();
            mInfos2.add(new GzMemberInfo(1));// 关注我的人列表
            mAdapter2.notifyDataSetChanged();
            gzedid = 0;
            // A full reload of the header and all three lists; each list is reset to its seed
            // and first page first.
            initData();
        }
    }

    /**
     * Fills the header from a profile reply. What is hidden depends on the stored corp flag: 0
     * hides address and phone, 1 hides the sex icon, any other value hides nothing. This method
     * never makes those views visible again.
     */
    public void updateData(OrgInfo r) {
        if (SettingHelper.getCorpFlg(PersonAct2.this) == 0) {
            vAddress.setVisibility(View.GONE);
            vConn.setVisibility(View.GONE);
        } else if (SettingHelper.getCorpFlg(PersonAct2.this) == 1) {
            vSex.setVisibility(View.GONE);
        }
        vName.setText(r.orgname);

        // sex 1 shows the female icon. Any other value, 0 included, shows the male icon.
        if(r.sex==1){
            vSex.setImageResource(R.drawable.i_female);
        }else{
            vSex.setImageResource(R.drawable.i_male);
        }
        if (SettingHelper.getCorpFlg(PersonAct2.this) == 0) {
            tvName.setText(r.orgname);
        } else {
            tvName.setText(r.orgname);
        }
        vAddress.setText(r.address);

        // Each label is followed by a space, so ["a","b"] gives "标签：a b " with a trailing space.
        String labels = "标签：";
        for (String s : r.labels) {
            labels += s + " ";
        }
        vLabel.setText(labels);

        vCom.setText("公司：" + r.company);
        vConn.setText("手机：" + r.phoneNum);
        vIntro.setText("简介：" + r.subcontext);
        vZT.setText("状态(" + r.affaircnt + ")");
        vWZ.setText("文章(" + r.articlecnt + ")");
        vHD.setText("活动(" + r.activitycnt + ")");
        vGC.setText("观察(" + r.envcnt + ")");
        // When imgurl is empty, the avatar keeps whatever image it already shows.
        if (!StrUtil.isEmpty(r.imgurl)) {
            // A URL containing "http:" or "https:" is used as is; otherwise it is treated as a
            // path and prefixed with the image host.
            if(r.imgurl.contains("http:") || r.imgurl.contains("https:")){
                ImageLoader.getInstance().displayImage(r.imgurl, img_userpic, options);
            }else{
                ImageLoader.getInstance().displayImage("http://www.images.example" + r.imgurl, img_userpic, options);
            }
        }

        // Each tab shows its count above its caption, split by the newline. The dynamics tab
        // reuses affaircnt, the same count as the status line.
        rbDync.setText(r.affaircnt + "\n动态");
        rbFollow.setText(r.followCnt + "\n已关注");
        rbFollowed.setText(r.followedCnt + "\n被关注");
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof ErrorData) {
            ErrorData r = (ErrorData) data;
            // Error 115 stops the dynamic list, 133 and 134 those of the two follow lists; any
            // failure, the home page's too, closes the dialog.
            if (r.reqCode == 115) {
                mListView.stopAll();
            } else if (r.reqCode == 133) {
                mListView1.stopAll();
            } else if (r.reqCode == 134) {
                mListView2.stopAll();
            }
            if(mDialogUtils.isShow()){
                mDialogUtils.stopDialog();
            }
        } else if (data instanceof ROrgInfo) {
            // A profile reply only refreshes the header; it leaves the loading dialog open.
            ROrgInfo r = (ROrgInfo) data;
            updateData(r.orgInfo);
        } else if (data instanceof RDynamicList) {
            // A dynamics page is appended to what is already shown. A refresh therefore depends on
            // the list having been reset to its seed before its request; this branch does not
            // close the dialog.
            mListView.stopAll();
            RDynamicList r = (RDynamicList) data;
            mInfos.addAll(r.dycList);
            mAdapter.notifyDataSetChanged();
        } else if (data instanceof RGzMemberList) {
            // Follow-list replies are routed by request code: 133 to mListView1 and 134 to
            // mListView2, the same codes their errors use. Either reply closes the dialog, even
            // while other first-load requests are still pending.
            RGzMemberList r = (RGzMemberList) data;
            if (r.reqCode == 133) {
                mListView1.stopAll();
                mInfos1.addAll(r.members);
                mAdapter1.notifyDataSetChanged();
            } else if (r.reqCode == 134) {
                mListView2.stopAll();
                mInfos2.addAll(r.members);
                mAdapter2.notifyDataSetChanged();
            }
            if(mDialogUtils.isShow()){
                mDialogUtils.stopDialog();
            }
        } else if (data instanceof RSuc) {
            // Reply codes and data2 values other than those below are ignored.
            RSuc r = (RSuc) data;
            // A successful follow or unfollow (reply 130 or 135) reloads only the list named by
            // data2: 1 for the following list, 2 for the followers list. Other values change
            // nothing. The seed is restored and that list's cursor is reset to the first page.
            if (r.reqCode == 130 || r.reqCode == 135) {
                if (r.data2 == 1) {
                    mInfos1.clear();
                    mInfos1.add(new GzMemberInfo(1));
                    mAdapter1.notifyDataSetChanged();
                    mygzid = 0;
                    initData(1);
                } else if (r.data2 == 2) {
                    mInfos2.clear();
                    mInfos2.add(new GzMemberInfo(1));// 关注我的人列表
                    mAdapter2.notifyDataSetChanged();
                    gzedid = 0;
                    initData(2);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity. The edit button and vUpdate both open SaveUserAct for a
        // result, which onActivityResult handles.
        if (v == top_left) {
            finish();
        } else if (v==vUpdate) {
            Intent i = new Intent(PersonAct2.this, SaveUserAct.class);
            startActivityForResult(i, CONSTANT.Req_UserUpdate);
        }else if (v==top_right) {
            Intent i = new Intent(PersonAct2.this, SaveUserAct.class);
            startActivityForResult(i, CONSTANT.Req_UserUpdate);
        }
    }

    /**
     * Sends a request for member id through HcData.attent. onFollow and onFollowOut differ only in
     * the third argument, 0 here and 1 there, and both pass type through unchanged.
     */
    @Override
    public void onFollow(int id, int type) {
        HcData.getInstance().attent(
                SettingHelper.getAccount(PersonAct2.this), id, 0, type);
    }

    @Override
    public void onFollowOut(int id, int type) {
        HcData.getInstance().attent(
                SettingHelper.getAccount(PersonAct2.this), id, 1, type);
    }
}
